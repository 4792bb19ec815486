/*
 * Checks which campaign a trigger presents, through the shows helper, which gives the shown
 * campaign's id or null. Campaigns are built from JSON fragments. rule gives one attribute
 * condition, and the extra argument appends fields such as priority, frequency and trigger
 * metadata. The tests cover in-app triggers, performed events and visited screens, then the
 * matching rules, ordering, limits and presenting state that decide between campaigns.
 */
package co.syvitro.opal.sdk

import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class TriggerTest : OpalTestBase() {

    /**
     * Builds one attribute condition; value is written as a JSON string in every call here, even
     * for number, boolean and date types.
     */
    private fun rule(type: String, key: String, operator: String, value: String) =
        """{"type":"$type","key":"$key","operator":"$operator","value":"$value"}"""

    @Test
    fun inAppTriggerShowsTheCampaignWhoseAttributesMatch() {
        loadCampaigns(
            campaign("gold", """{"type":"on_in_app_trigger","attributes":[${rule("string", "plan", "=", "gold")}]}""", extra = noDelay),
            campaign("silver", """{"type":"on_in_app_trigger","attributes":[${rule("string", "plan", "=", "silver")}]}""", extra = noDelay)
        )
        assertEquals("gold", shows { OpalInApp.triggerInApp(hashMapOf("plan" to "gold")) })
        // A value that matches no campaign presents nothing, and so does a call with no data at
        // all.
        assertNull(shows { OpalInApp.triggerInApp(hashMapOf("plan" to "bronze")) })
        assertNull(shows { OpalInApp.triggerInApp(hashMapOf()) })
    }

    @Test
    fun performedEventShowsCampaignsForThatActionWithMatchingData() {
        loadCampaigns(campaign("buy", """{"type":"on_performed_event","target":"purchase",
            "attributes":[${rule("number", "amount", ">", "10")}]}""", extra = noDelay))
        // Only purchase with amount 20 passes: 5 fails the > 10 rule and refund is another event.
        assertEquals("buy", shows { kit.triggerEvent("purchase", hashMapOf("amount" to 20)) })
        assertNull(shows { kit.triggerEvent("purchase", hashMapOf("amount" to 5)) })
        assertNull(shows { kit.triggerEvent("refund", hashMapOf("amount" to 20)) })
    }

    @Test
    fun visitedScreenShowsCampaignsForThatScreen() {
        loadCampaigns(campaign("home", onScreen("home")))
        assertNull(shows { kit.triggerScreen("cart") })
        val screen = run { kit.triggerScreen("home"); presented() }
        assertNotNull(screen)
        assertEquals(listOf("Hello home"), texts(screen!!))
    }

    @Test
    fun attributeOperatorsForEachValueType() {
        val rules = listOf(
            rule("string", "s", "!=", "a"), rule("number", "n", "<=", "5.0"),
            rule("boolean", "b", "=", "true"), rule("date", "d", ">=", "1000")
        )
        loadCampaigns(campaign("all", """{"type":"on_performed_event","target":"e","attributes":[${rules.joinToString(",")}]}""", extra = noDelay))
        fun check(data: HashMap<String, Any>) = shows { kit.triggerEvent("e", data) }

        // Traced: s passes as b but not as a. n passes as 5 or the string 4.5 but not as 6, so <=
        // includes 5.0. b passes as true or "true" but not "TRUE". d passes as the Long 1000 or a
        // Date but not as 999, so >= includes its bound.
        assertEquals("all", check(hashMapOf("s" to "b", "n" to 5, "b" to "true", "d" to Date(1_000_000))))
        assertEquals("all", check(hashMapOf("s" to "b", "n" to "4.5", "b" to true, "d" to 1000L)))
        assertNull(check(hashMapOf("s" to "a", "n" to 5, "b" to true, "d" to 1000L)))
        assertNull(check(hashMapOf("s" to "b", "n" to 6, "b" to true, "d" to 1000L)))
        assertNull(check(hashMapOf("s" to "b", "n" to 5, "b" to "TRUE", "d" to 1000L)))
        assertNull(check(hashMapOf("s" to "b", "n" to 5, "b" to true, "d" to 999L)))
        // values that don't parse, and a missing key, fail the campaign
        assertNull(check(hashMapOf("s" to "b", "n" to "five", "b" to true, "d" to 1000L)))
        assertNull(check(hashMapOf("s" to "b", "n" to 5, "b" to true, "d" to "soon")))
        assertNull(check(hashMapOf("s" to "b", "n" to 5, "b" to true)))
    }

    @Test
    fun higherPriorityWinsAndEachPresentationIsRecorded() {
        loadCampaigns(campaign("low", onScreen("home"), extra = ""","priority":1"""), campaign("high", onScreen("home"), extra = ""","priority":5"""))
        // For the same screen, priority 5 wins over priority 1, and the winner's presentationCount
        // becomes 1.
        assertEquals("high", shows { kit.triggerScreen("home") })
        TBOpalBaseDatabaseObject.getDb().rawQuery("SELECT presentationCount FROM InAppCampaign WHERE campaignID = ?", arrayOf("high")).use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
    }

    @Test
    fun frequencyAndDelayRules() {
        fun meta(delay: Long) = ""","trigger_metadata":{"last_in_app_delay":$delay}"""
        loadCampaigns(campaign("once", onScreen(), extra = ""","frequency":{"type":"once"}""" + meta(0)))
        // once shows on the first trigger and is refused on the second.
        assertEquals("once", shows { kit.triggerScreen("s") })
        assertNull(shows { kit.triggerScreen("s") })

        loadCampaigns(campaign("twice", onScreen(), extra = ""","frequency":{"type":"multiple_times","details":{"times":2,"gap":0}}""" + meta(0)))
        // times 2 with gap 0 allows two shows back to back and refuses the third.
        assertEquals("twice", shows { kit.triggerScreen("s") })
        assertEquals("twice", shows { kit.triggerScreen("s") })
        assertNull(shows { kit.triggerScreen("s") })

        loadCampaigns(campaign("gap", onScreen(), extra = ""","frequency":{"type":"multiple_times","details":{"times":5,"gap":3600}}""" + meta(0)))
        // With gap 3600 the second show straight after the first is refused, even though times
        // allows five.
        assertEquals("gap", shows { kit.triggerScreen("s") })
        assertNull(shows { kit.triggerScreen("s") })

        // another campaign was just shown: a delay of an hour holds this one back, no delay set needs none
        loadCampaigns(campaign("late", onScreen(), extra = meta(3600)), campaign("unset", onScreen()))
        // late waits because a campaign was shown just before; unset has no trigger_metadata and
        // shows at once.
        assertEquals("unset", shows { kit.triggerScreen("s") })
    }

    @Test
    fun aCampaignShowsWithoutAnInAppConfigRow() {
        // With the InAppConfig row deleted there is no stored status, and campaigns still show.
        TBOpalBaseDatabaseObject.getDb().delete("InAppConfig", null, null)
        loadCampaigns(campaign("c", onScreen()))
        assertEquals("c", shows { kit.triggerScreen("s") })
    }

    @Test
    fun pushPromptIsSkippedWhileNotificationsAreOn() {
        loadCampaigns(campaign("prompt", onScreen(), extra = ""","trigger_metadata":{"push_prompt":true}"""))
        push.pushEnabled = true
        // While push is enabled the prompt campaign is skipped; turning push off lets it show.
        assertNull(shows { kit.triggerScreen("s") })
        push.pushEnabled = false
        assertEquals("prompt", shows { kit.triggerScreen("s") })
        // an app without the push kit gets the prompt too
        removePushKit()
        assertEquals("prompt", shows { kit.triggerScreen("s") })
    }

    @Test
    fun oneScreenAtATimeUntilItIsDestroyed() {
        loadCampaigns(campaign("c", onScreen(), extra = noDelay + ""","test":true"""))
        kit.triggerScreen("s")
        val screen = presented()!!
        kit.triggerScreen("s")
        settle()
        // The second trigger while c is on screen starts no new activity.
        assertNull(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)
        screen.finish()
        stopActivities()
        // After finish and stop the presenter is free again, so the same campaign shows once more.
        assertFalse(InAppManager.isPresenting)
        assertEquals("c", shows { kit.triggerScreen("s") })
        // a test campaign is shown but not reported
        Thread.sleep(300)
        settle()
        assertEquals(emptyList<String>(), stub.eventBatches)
    }
}
