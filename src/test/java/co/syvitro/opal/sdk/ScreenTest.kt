/*
 * Renders in-app screens in a Robolectric run with native graphics and checks what they show and
 * how they close. Each test shows a campaign through show. It then reads the resulting activity's
 * Compose semantics tree with the nodes and texts helpers. Dismissal sources come back in event
 * batches the stub server receives, so they are awaited with waitFor. Every screen is finished and
 * the activities stopped before the next show, because a screen still presenting blocks the next
 * one.
 */
package co.syvitro.opal.sdk

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import co.syvitro.opal.sdk.helper.createFont
import co.syvitro.opal.sdk.helper.createFontFamily
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenTest : OpalTestBase() {

    /**
     * Loads one campaign with no delay, fires screen s and returns the activity it started; the
     * default meta asks for a close button.
     */
    private fun show(id: String, type: String, view: String = column(text("Hello $id")), meta: String = "\"show_close_button\":true"): OpalInAppActivity {
        loadCampaigns(campaign(id, onScreen(), view, type, noDelay, meta))
        kit.triggerScreen("s")
        return presented()!!
    }

    private fun click(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * Reads only the first event of each batch that mentions DISMISSED, so the dismissal must be
     * the first event in its batch.
     */
    private fun dismissedSources() = stub.eventBatches.filter { "DISMISSED" in it }
        .map { org.json.JSONObject(it).getJSONArray("events").getJSONObject(0).getJSONObject("properties").getString("source") }

    @Test
    fun eachRootTypeRendersItsLayout() {
        val family = createFontFamily(createFont(File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")))
        OpalInApp.setFontFamily(family)
        // The stub server has no missing.png, so the image load fails and the placeholder with
        // description pic appears instead.
        val image = """{"viewType":"IMAGE","width":40,"height":40,"imageData":{"url":"${stub.url()}/missing.png","contentDescription":"pic"}}"""
        val row = """{"viewType":"ROW","children":[${text("left")},${text("right")}],
            "background":{"backgroundType":"GRADIENT","gradientData":{"gradientColors":["#FF0000FF","#0000FFFF"],"gradientType":"HORIZONTAL_GRADIENT"}}}"""
        for (type in listOf("FULLSCREEN", "DIALOG", "TOP", "BOTTOM")) {
            val activity = show(type, type, column(text("Title $type"), image, row, button("OK", "no_action")))
            waitFor("the sheet to slide in") { "OK" in texts(activity) }
            // Texts come in layout order: the title, the row's two texts, then the button label;
            // the image adds none.
            assertEquals(listOf("Title $type", "left", "right", "OK"), texts(activity))
            // the image that fails to load shows the error placeholder; each text is in the host's font family
            if (type == "FULLSCREEN") {
                waitFor("the placeholder") { nodes(activity).any { it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } == listOf("pic") } }
                val layouts = mutableListOf<TextLayoutResult>()
                // Each text node's layout action appends its TextLayoutResult to the list, so the
                // four texts give four entries to compare with the family.
                nodes(activity).filter { SemanticsProperties.Text in it.config }.forEach { it.config[SemanticsActions.GetTextLayoutResult].action!!(layouts) }
                assertEquals(List(4) { family }, layouts.map { it.layoutInput.style.fontFamily })
            }
            activity.finish()
            stopActivities()
        }
    }

    @Test
    fun backClosesTheScreenAndLogsItsSource() {
        val activity = show("c", "DIALOG")
        // Back goes through the dispatcher, so the screen's own back handling closes it and logs
        // back as the source.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(activity.isFinishing)
        waitFor("the dismissed event") { dismissedSources() == listOf("back") }
    }

    /** Drags a finger up over the screen, as a swipe on the sheet does. */
    private fun swipeUp(activity: OpalInAppActivity) {
        repeat(20) { settle() }
        val view = activity.window.decorView
        val down = SystemClock.uptimeMillis()
        val finger = arrayOf(MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_FINGER })
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 1, finger,
            arrayOf(MotionEvent.PointerCoords().apply { x = 160f; this.y = y; pressure = 1f }), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        // Worked drag: the finger goes down at y 110. Twenty moves, each 5 pixels and 16 ms apart,
        // end at y 10 after 320 ms. The finger then lifts, for a 100-pixel upward swipe at x 160.
        send(MotionEvent.ACTION_DOWN, 110f)
        for (step in 1..20) {
            // Giving each move a later event time gives the drag a speed; idling the looper lets
            // each move be handled before the next is sent.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, 110f - 5 * step)
            shadowOf(Looper.getMainLooper()).idle()
        }
        send(MotionEvent.ACTION_UP, 10f)
        repeat(10) { settle() }
    }

    @Test
    fun outsideTapCloseButtonAndSwipeDismiss() {
        fun clickables(activity: OpalInAppActivity) = nodes(activity)
            .filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config && it.children.isEmpty() }
        // a tap outside does nothing when the campaign is not dismissable on tap
        var activity = show("fixed", "DIALOG", meta = "\"dismissable_on_tap\":false")
        assertTrue(SemanticsProperties.Disabled in nodes(activity).first { SemanticsActions.OnClick in it.config }.config)
        activity.finish()
        stopActivities()

        activity = show("tap", "DIALOG")
        // Tapping is allowed here, so clicking the first clickable node, the outside area,
        // finishes the screen.
        click(nodes(activity).first { SemanticsActions.OnClick in it.config })
        assertTrue(activity.isFinishing)
        stopActivities()

        activity = show("close", "FULLSCREEN")
        click(clickables(activity).single())
        assertTrue(activity.isFinishing)
        stopActivities()

        activity = show("swipe", "TOP", """{"viewType":"COLUMN","isContent":true,"width":-1,"height":120,"children":[${text("Hello swipe")}]}""")
        waitFor("the sheet to slide in") { "Hello swipe" in texts(activity) }
        swipeUp(activity)
        assertTrue(activity.isFinishing)
        stopActivities()
        assertFalse(InAppManager.isPresenting)
        // The fixed screen was finished directly and logs nothing; the tap gives outside_tap, and
        // the close button and the swipe each give close_button.
        waitFor("the dismissed events") { dismissedSources().sorted() == listOf("close_button", "close_button", "outside_tap") }
    }
}
