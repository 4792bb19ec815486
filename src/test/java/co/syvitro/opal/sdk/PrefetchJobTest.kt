/*
 * Tests the image prefetch that applying a campaign list schedules. The list of image views is
 * passed through InAppManager.scheduleUpdate, WorkManager runs the job synchronously as the base
 * setup configures, and the tests check that each image reaches ImageLoadManager's cache. A
 * missing image must only be logged while the others still load.
 */
package co.syvitro.opal.sdk

import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.inapp.InAppManager
import inapp.serializers.ImageLoadManager
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files
import java.nio.file.Path

class PrefetchJobTest : OpalTestBase() {

    private fun applyListWithImages(vararg names: String): List<String> {
        // Every image served is a copy of the error drawable.
        val png = Files.readAllBytes(Path.of("src/main/res/drawable/image_error.png"))
        // a name starting with "missing" has no file on the stub
        val urls = names.map { if (!it.startsWith("missing")) Files.write(files.resolve(it), png); "${stub.url()}/$it" }
        val images = urls.map { """{"viewType":"IMAGE","imageData":{"url":"$it"}}""" }
        InAppManager.scheduleUpdate(JSONArray("[" + campaign("img", view = column(*images.toTypedArray())) + "]"),
            InAppConfig.getOrCreateInAppConfig(), "e1", 1L)
        return urls
    }

    private fun cached(url: String) = ImageLoadManager.getInstance(app).getCacheStatus(url).isCached

    @Test
    fun theJobLoadsEachUncachedImageIntoTheCache() {
        val urls = applyListWithImages("a.png", "b.png")
        waitFor("both images cached") { urls.all { cached(it) } }
        // Each image must be fetched from the stub exactly once.
        assertEquals(1, stub.served["/a.png"])
        assertEquals(1, stub.served["/b.png"])
    }

    @Test
    fun aFailingImageIsLoggedAndTheOthersStillLoad() {
        val urls = applyListWithImages("missing.png", "c.png")
        waitFor("the image that loads") { cached(urls[1]) }
        // The failure is logged as "ImageError" followed by the failing URL.
        waitFor("the failure logged") { ShadowLog.getLogs().any { "ImageError ${urls[0]}" in it.msg } }
        assertFalse(cached(urls[0]))
    }
}
