/*
 * Tests what each in-app button action type does when clicked. Each test loads one campaign shown
 * on screen "s" with a single "Go" button, starts the in-app screen through Robolectric and clicks
 * the button. It then checks the intent that was started, the permission request, the push kit's
 * state, the custom data emitted, or the event batches that reach the stub server. Most cases also
 * check that the screen finishes after the click.
 */
package co.syvitro.opal.sdk

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import co.syvitro.opal.sdk.util.helper.OPCoreNotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ButtonActionTest : OpalTestBase() {

    /**
     * The android argument becomes the action's value, null meaning none. With test set, the
     * campaign gets a top-level "test":true field. The !! throws if the kit did not ask for the
     * in-app screen.
     */
    private fun clickButton(type: String, android: String?, test: Boolean = false): OpalInAppActivity {
        loadCampaigns(campaign("b", onScreen(), column(button("Go", type, android)),
            extra = if (test) ""","test":true""" else ""))
        kit.triggerScreen("s")
        val activity = presented()!!
        click(activity, "Go")
        return activity
    }

    @Test
    fun urlOpensAViewIntentInANewTaskAndLogsTheClick() {
        val activity = clickButton("url", "https://example.com/offer")
        // A url action must yield a view intent for the exact URL with FLAG_ACTIVITY_NEW_TASK set.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/offer", intent.dataString)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(activity.isFinishing)
        // The click event reaches the stub over the network, so the test polls for a batch naming
        // both "click_Go" and the campaign id "b".
        waitFor("the clicked event") { stub.eventBatches.any { "click_Go" in it && "\"b\"" in it } }
    }

    @Test
    fun deeplinkOpensWithinTheTask() {
        val activity = clickButton("deeplink", "myapp://offer")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("myapp://offer", intent.dataString)
        // Unlike a url action, a deeplink must not set FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun urlWithNoAppToOpenItStillCloses() {
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, and the screen must still close.
        shadowOf(app).checkActivities(true)
        assertTrue(clickButton("url", "https://example.com").isFinishing)
    }

    @Test
    fun noActionCloses() {
        assertTrue(clickButton("no_action", null).isFinishing)
    }

    @Test
    fun appReviewRunsTheReviewFlowAndCloses() {
        val activity = clickButton("app_review", null)
        // The review flow ends asynchronously, so this waits for the finish instead of asserting
        // it at once.
        waitFor("the review flow to end") { activity.isFinishing }
    }

    @Test
    fun pushPromptEnablesPushAndAsksForThePermission() {
        // The stub push kit records that push was enabled, and the screen asks for
        // POST_NOTIFICATIONS.
        val activity = clickButton("push_prompt", null)
        assertTrue(push.pushEnabled)
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushPromptWithoutThePushKitStillAsksForThePermission() {
        // Once "OPAL_PUSH" is removed from the kit registry, the push kit no longer counts as
        // available, yet the permission is still requested.
        removePushKit()
        val activity = clickButton("push_prompt", null)
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun pushPromptOpensTheBlockedChannelsSettings() {
        // The permission is already granted and the channel exists with IMPORTANCE_NONE, which
        // isNotificationChannelEnabled reports as blocked. The prompt must then open the app's
        // notification settings.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        app.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(OPCoreNotificationHelper.channelId, "Opal", NotificationManager.IMPORTANCE_NONE))
        val activity = clickButton("push_prompt", null)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun customEmitsItsDataToCollectors() {
        var received: Map<String, String>? = null
        // On Dispatchers.Unconfined the collector runs at once on this thread until it suspends,
        // so it is listening before the click and first() takes the single emission.
        CoroutineScope(Dispatchers.Unconfined).launch { received = OpalInApp.inAppDataFlow.first() }
        val activity = clickButton("custom", """{"coupon":"SAVE10"}""")
        waitFor("the emitted data") { received != null }
        assertEquals(mapOf("coupon" to "SAVE10"), received)
        // The state flow must hold the same map the shared flow emitted.
        assertEquals(received, OpalInApp.inAppDataStateFlow.value)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun customWithoutDataEmitsNothingAndCloses() {
        // The value is read before the click and compared afterwards, rather than checked against
        // null.
        val before = OpalInApp.inAppDataStateFlow.value
        val activity = clickButton("custom", null, test = true)
        assertTrue(activity.isFinishing)
        assertEquals(before, OpalInApp.inAppDataStateFlow.value)
        // a test campaign's click is not reported
        Thread.sleep(300)
        // The click report would arrive over the network, so the test pauses and settles before
        // checking that no batch holds it.
        settle()
        assertTrue(stub.eventBatches.none { "click_Go" in it })
    }
}
