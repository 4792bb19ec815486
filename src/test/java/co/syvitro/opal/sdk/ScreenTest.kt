package co.syvitro.opal.sdk

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import co.syvitro.opal.sdk.helper.createFont
import co.syvitro.opal.sdk.helper.createFontFamily
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenTest : OpalTestBase() {

    private val screen = """{"type":"on_visited_screen","target":"s"}"""
    private val noDelay = ""","trigger_metadata":{"last_in_app_delay":0}"""

    private fun show(id: String, type: String, view: String = column(text("Hello $id")), meta: String = "\"show_close_button\":true"): OpalInAppActivity {
        loadCampaigns(campaign(id, screen, view, type, noDelay, meta))
        kit.triggerScreen("s")
        return presented()!!
    }

    private fun click(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun dismissedSources() = stub.eventBatches.filter { "DISMISSED" in it }
        .map { org.json.JSONObject(it).getJSONArray("events").getJSONObject(0).getJSONObject("properties").getString("source") }

    @Test
    fun eachRootTypeRendersItsLayout() {
        File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").takeIf { it.exists() }
            ?.let { OpalInApp.setFontFamily(createFontFamily(createFont(it))) }
        val image = """{"viewType":"IMAGE","width":40,"height":40,"imageData":{"url":"${stub.url()}/missing.png"}}"""
        val row = """{"viewType":"ROW","children":[${text("left")},${text("right")}],
            "background":{"backgroundType":"GRADIENT","gradientData":{"gradientColors":["#FF0000FF","#0000FFFF"],"gradientType":"HORIZONTAL_GRADIENT"}}}"""
        for (type in listOf("FULLSCREEN", "DIALOG", "TOP", "BOTTOM")) {
            val activity = show(type, type, column(text("Title $type"), image, row, button("OK", "no_action")))
            waitFor("the sheet to slide in") { "OK" in texts(activity) }
            assertEquals(listOf("Title $type", "left", "right", "OK"), texts(activity))
            activity.finish()
            stopActivities()
        }
    }

    @Test
    fun backClosesTheScreenAndLogsItsSource() {
        val activity = show("c", "DIALOG")
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(activity.isFinishing)
        waitFor("the dismissed event") { dismissedSources() == listOf("back") }
    }

    @Test
    fun outsideTapAndCloseButtonDismiss() {
        fun clickables(activity: OpalInAppActivity) = nodes(activity)
            .filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config && it.children.isEmpty() }
        // a tap outside does nothing when the campaign is not dismissable on tap
        var activity = show("fixed", "DIALOG", meta = "\"dismissable_on_tap\":false")
        assertTrue(SemanticsProperties.Disabled in nodes(activity).first { SemanticsActions.OnClick in it.config }.config)
        activity.finish()
        stopActivities()

        activity = show("tap", "DIALOG")
        click(nodes(activity).first { SemanticsActions.OnClick in it.config })
        assertTrue(activity.isFinishing)
        stopActivities()

        activity = show("close", "FULLSCREEN")
        click(clickables(activity).single())
        assertTrue(activity.isFinishing)
        stopActivities()
        assertFalse(InAppManager.isPresenting)
        waitFor("both dismissed events") { dismissedSources().sorted() == listOf("close_button", "outside_tap") }
    }
}
