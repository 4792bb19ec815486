/*
 * Tests how the in-app kit fetches, stores and replaces its campaign list. It covers the list
 * fetched from the stub storage at app open, the conditional request on the next open, failed
 * fetches, and notifications that show a test campaign, apply a gzipped list or ask for a refetch.
 * It also checks the presented, clicked and dismissed events posted to the events API. The stub
 * serves active.json from the temp directory, while the kit keeps its own copy in KEY_in_app.json.
 */
package co.syvitro.opal.sdk

import android.util.Base64
import androidx.work.WorkManager
import co.syvitro.opal.sdk.database.InAppCampaign
import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.job.OPImagePrefetchJob
import co.syvitro.opal.sdk.notification.OPBaseNotification
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.nio.file.Files
import java.util.zip.GZIPOutputStream

class FetchTest : OpalTestBase() {

    /**
     * Writes only the stub's file, unlike serve(), which also writes the kit's local copy, so the
     * kit sees this list only after a fetch.
     */
    private fun storage(vararg campaigns: String) =
        Files.writeString(files.resolve("active.json"), "[" + campaigns.joinToString(",") + "]")

    /**
     * The first start with no other started activity counts as an app open in the lifecycle
     * callbacks. Stopping the activity brings the count back to zero, so the next call opens the
     * app again.
     */
    private fun openApp() {
        val main = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        main.pause().stop()
    }

    private fun active() = InAppManager.activeCampaigns.map { it.id }.sorted()

    /**
     * As these tests use it, contentType 1 shows a test campaign, 2 applies a list and 3 fetches
     * again.
     */
    private fun notify(contentType: Int, data: Map<String, String>) =
        kit.handleNotification(OPBaseNotification("n1", OPBaseNotification.Type.IN_APP, null, data, contentType))

    @Test
    fun appOpenFetchesTheListAndAppliesIt() {
        val old = campaign("old", extra = noDelay)
        loadCampaigns(old)
        val config = InAppConfig.getOrCreateInAppConfig()
        listOf("old", "gone").forEach { InAppCampaign.getOrCreate(config, it) }
        // The fetched list adds a paused campaign, one for the ios audience and one needing
        // Android version 2. Afterwards only "old" is active, the ios entry is left out of the
        // stored file, and the database keeps only the row for "old", dropping "gone".
        storage(old, campaign("new", extra = ""","paused":true"""), campaign("ios").replace("\"android\"", "\"ios\""),
            campaign("v2").replace("\"android\":1", "\"android\":2"))

        // the campaign of the list at hand shows while the fetch goes out
        assertEquals("old", shows { openApp() })
        waitFor("the fetched list") { File(app.filesDir, "KEY_in_app.json").readText().contains("\"new\"") }
        settle()
        assertEquals(listOf("old"), active())
        assertTrue("\"ios\"" !in File(app.filesDir, "KEY_in_app.json").readText())
        val stored = InAppConfig.getOrCreateInAppConfig()
        // The stored lastModified must equal the stub file's modification time, in milliseconds.
        assertEquals(Files.getLastModifiedTime(files.resolve("active.json")).toMillis(), stored.lastModified)
        TBOpalBaseDatabaseObject.getDb().rawQuery("SELECT campaignID FROM InAppCampaign", null).use {
            assertEquals(listOf("old"), generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList())
        }
        // Applying the list schedules exactly one image prefetch work item.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(OPImagePrefetchJob.TAG).get().size)

        // the next open asks with the stored ETag and time; the 304 keeps the list
        assertEquals("old", shows { openApp() })
        waitFor("the second fetch") { stub.campaignRequests.size == 2 }
        // The stub records each request's conditional values as "eTag | date". The date is the
        // stored lastModified in HTTP date form, GMT, so 0 ms would read "Thu, 01 Jan 1970
        // 00:00:00 GMT".
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
        assertEquals("${stored.eTag} | ${date.format(Date(stored.lastModified!!))}", stub.campaignRequests[1])
        settle()
        assertEquals(listOf("old"), active())
    }

    @Test
    fun failedFetchesKeepTheList() {
        loadCampaigns(campaign("kept"))
        // The first fetch gets a JSON object instead of a list; the second gets a 404 once the
        // file is deleted.
        Files.writeString(files.resolve("active.json"), """{"not":"a list"}""")
        openApp()
        waitFor("the fetch") { stub.campaignRequests.size == 1 }
        Files.delete(files.resolve("active.json"))
        // This frees the screen the first open may have taken, as shows() does.
        InAppManager.isPresenting = false
        openApp()
        // served counts answered requests per path, so a sum of two means the second request was
        // answered.
        waitFor("the 404") { stub.served.values.sum() >= 2 }
        settle()
        assertEquals(listOf("kept"), active())
    }

    @Test
    fun notificationsShowATestCampaignApplyAListOrFetchAgain() {
        // A single campaign marked test in +content is shown directly from the notification.
        notify(1, mapOf("+content" to campaign("t", extra = ""","test":true""")))
        assertEquals("t", shows { })

        // Gzips the text and encodes it with Base64.DEFAULT, which also breaks long output into
        // lines, as a pushed list arrives.
        fun gzip(text: String) = Base64.encodeToString(ByteArrayOutputStream().also { out ->
            GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray(), Base64.DEFAULT)
        // +extra carries the etag and timestamp that are stored along with the applied list.
        notify(2, mapOf("+content" to gzip("[" + campaign("pushed") + "]"), "+extra" to """{"etag":"e2","timestamp":"123"}"""))
        settle()
        assertEquals(listOf("pushed"), active())
        assertEquals("e2", InAppConfig.getOrCreateInAppConfig().eTag)

        // without +extra, with bad Base64, or with a campaign that does not decode, the list stays
        notify(2, mapOf("+content" to gzip("[" + campaign("other") + "]")))
        notify(2, mapOf("+content" to "not base64!", "+extra" to """{"etag":"e3","timestamp":"1"}"""))
        // A campaign with only an id fails to decode.
        notify(2, mapOf("+content" to gzip("""[{"id":"broken"}]"""), "+extra" to """{"etag":"e4","timestamp":"1"}"""))
        settle()
        assertEquals(listOf("pushed"), active())
        // None of the rejected payloads may surface as a logged IllegalStateException.
        assertTrue(ShadowLog.getLogs().none { it.throwable is IllegalStateException })

        storage(campaign("fetched"))
        // A refetch notification needs no data and makes the kit fetch the storage list again.
        notify(3, emptyMap())
        waitFor("the refetched list") { active() == listOf("fetched") }
    }

    @Test
    fun presentedClickedAndDismissedEventsReachTheEventsApi() {
        loadCampaigns(campaign("c", onScreen(), column(button("Go", "no_action"))))
        kit.triggerScreen("s")
        click(presented()!!, "Go")
        stopActivities()
        // noDelay lets "d" show right after "c" was presented, and stopActivities has already
        // closed c's screen.
        loadCampaigns(campaign("d", onScreen(), extra = noDelay))
        kit.triggerScreen("s")
        presented()!!.onBackPressedDispatcher.onBackPressed()
        waitFor("four event batches") { stub.eventBatches.size == 4 }
        val events = stub.eventBatches.map { JSONObject(it).getJSONArray("events").getJSONObject(0) }
            .map { listOf(it.getString("name"), it.getString("sourceId"), it.getJSONObject("properties").optString("source")) }
        // Batches are compared as a set because their arrival order is not fixed. Only the
        // back-dismissal carries a "source" property.
        assertEquals(setOf(
            listOf("+INAPP_CAMPAIGN_PRESENTED", "c", ""), listOf("click_Go", "c", ""),
            listOf("+INAPP_CAMPAIGN_PRESENTED", "d", ""), listOf("+INAPP_CAMPAIGN_DISMISSED", "d", "back")
        ), events.toSet())
    }
}
