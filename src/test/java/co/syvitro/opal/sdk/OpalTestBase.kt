package co.syvitro.opal.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.RuntimeEnvironment
import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import co.syvitro.opal.sdk.inapp.model.Content
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.lifecycle.TBOpalActivityLifecycleCallbacks
import co.syvitro.opal.sdk.util.TBOpalExecutor
import co.syvitro.opal.sdk.util.TBOpalRunnable
import co.syvitro.opal.sdk.util.helper.TBOpalConfig
import co.syvitro.opal.stubs.StubPushKit
import co.syvitro.opal.stubs.StubServer
import inapp.serializers.ImageLoadManager
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.nio.file.Files
import java.time.Duration
import java.nio.file.Path

/**
 * Starts the stub server and the Opal core with the in-app kit and the stand-in push kit, as a
 * host app does, and gives the tests a few ways to drive and read the kit.
 */
@RunWith(RobolectricTestRunner::class)
abstract class OpalTestBase {
    lateinit var app: Application
    lateinit var stub: StubServer
    lateinit var files: Path
    lateinit var push: StubPushKit
    private val activities = mutableListOf<ActivityController<*>>()

    @Before
    fun startOpal() {
        app = RuntimeEnvironment.getApplication()
        // frames come only as settle() advances the clock, so a spinning progress indicator can't hold the looper
        ShadowChoreographer.setPaused(true)
        // 16 ms is about 60 frames a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        files = Files.createTempDirectory("stub")
        stub = StubServer(0, files.resolve("active.json"), files)
        // These are static and outlive a test, so each is reset before Opal starts again.
        TBOpalBaseDatabaseObject.db = null
        InAppKit.instance = null
        InAppManager.isPresenting = false
        InAppManager.activeCampaigns = emptyList()
        ImageLoadManager.instance = null
        // The count is private; setting it to zero makes the first activity a test starts count as
        // an app open.
        TBOpalActivityLifecycleCallbacks::class.java.getDeclaredField("startedActivities")
            .apply { isAccessible = true }.setInt(TBOpalActivityLifecycleCallbacks.getInstance(), 0)
        // Campaign lists and images are both fetched from the stub.
        TBOpalConfig.IN_APP_STORAGE_URL = stub.url()
        // With SynchronousExecutor, scheduled work runs inline rather than on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        push = StubPushKit()
        Opal.start(app, "KEY", stub.url() + "/api") { listOf(OpalInApp.init(), push) }
        // a running app has its InAppConfig from the app-open fetch
        InAppConfig.getOrCreateInAppConfig()
    }

    @After
    fun stopStub() {
        stopActivities()
        stub.stop()
    }

    fun stopActivities() {
        // A screen may already be finished or destroyed; one controller failing must not keep the
        // others running.
        activities.forEach { runCatching { it.pause().stop().destroy() } }
        activities.clear()
        // Destroy handlers run here; for example, they clear InAppManager.isPresenting.
        settle()
    }

    val kit get() = TBOpalKit.getKitByName("OPAL_IN_APP") as InAppKit

    /** Leaves the app without the push kit, as a host that does not include it. */
    fun removePushKit() = (TBOpalKit::class.java.getDeclaredField("kits").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).remove("OPAL_PUSH")

    /** Runs what is queued on the core's executor and the main looper, until both are still. */
    fun settle() {
        // Three rounds let work the executor posts to the main looper, and work the main looper
        // submits back, run through.
        repeat(3) {
            TBOpalExecutor.submit(TBOpalRunnable("test", "settle") {}).get()
            // The looper and frames are paused, so this advances the clock 50 ms, about three
            // frames, and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Waits up to ten seconds for a condition that network answers make true. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Throws IllegalStateException with the message once ten seconds have passed.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Network answers come on other threads, so the loop sleeps between checks as well as
            // settling.
            Thread.sleep(20)
            settle()
        }
    }

    /** Writes the campaign list the stub serves and loads it the way the kit does at app open. */
    fun loadCampaigns(vararg campaigns: String) {
        serve(*campaigns)
        InAppManager.loadCampaigns()
    }

    fun serve(vararg campaigns: String) {
        val list = "[" + campaigns.joinToString(",") + "]"
        Files.writeString(files.resolve("active.json"), list)
        // Mode 0 is MODE_PRIVATE and replaces the file; its name carries the app key given to
        // Opal.start.
        app.openFileOutput("KEY_in_app.json", 0).use { it.write(list.toByteArray()) }
    }

    /** Runs a trigger and tells which campaign the kit asked to show, then frees the screen. */
    fun shows(trigger: () -> Unit): String? {
        trigger()
        settle()
        // nextStartedActivity takes the intent off the queue; null means the kit asked for no
        // screen.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        // The screen is never started here, so the flag is cleared by hand or the next trigger
        // would be blocked.
        InAppManager.isPresenting = false
        return (intent.getSerializableExtra("in_app_content") as Content).id
    }

    /** The in-app screen the kit asked for last, started through Robolectric, or null. */
    fun presented(): OpalInAppActivity? {
        settle()
        val intent: Intent = shadowOf(app).nextStartedActivity ?: return null
        // An activity started for another reason is not an in-app screen.
        if (intent.component?.className != OpalInAppActivity::class.java.name) return null
        val controller = Robolectric.buildActivity(OpalInAppActivity::class.java, intent).setup()
        activities.add(controller)
        settle()
        return controller.get()
    }

    /** Clicks the innermost enabled clickable node that holds the text, as a tap on it would. */
    fun click(activity: OpalInAppActivity, text: String) {
        // tree() lists a parent before its children, so the last match is the innermost one.
        val node = nodes(activity).last { n ->
            SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config &&
                tree(n).any { c -> c.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    companion object {
        // No delay after an earlier presentation, so a check sees only its own rule
        const val noDelay = ""","trigger_metadata":{"last_in_app_delay":0}"""

        fun onScreen(target: String = "s") = """{"type":"on_visited_screen","target":"$target"}"""

        /**
         * Depth-first, the node first and then each child's subtree.
         */
        fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

        /** The semantics nodes of the in-app screen's Compose content. */
        fun nodes(activity: Activity): List<SemanticsNode> =
            findCompose(activity.window.decorView)?.let { tree(it.semanticsOwner.unmergedRootSemanticsNode) } ?: emptyList()

        fun texts(activity: Activity) =
            nodes(activity).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

        /**
         * Depth-first, returning the first Compose root found.
         */
        private fun findCompose(view: View): ViewRootForTest? = when (view) {
            is ViewRootForTest -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCompose(view.getChildAt(it)) }
            else -> null
        }

        /** A campaign as the storage serves it; extra holds more top-level fields. */
        fun campaign(
            id: String,
            trigger: String = """{"type":"on_app_open"}""",
            view: String = column(text("Hello $id")),
            type: String = "DIALOG",
            extra: String = "",
            meta: String = "\"show_close_button\":true"
        ) = """{"id":"$id","audience":"android","version":{"android":1},"trigger":$trigger,
            "content_metadata":{"background_color":"#00000080","type":"$type",$meta},
            "view":$view$extra}"""

        fun column(vararg children: String) =
            """{"viewType":"COLUMN","isContent":true,"width":-1,"children":[${children.joinToString(",")}]}"""

        fun text(text: String) = """{"viewType":"TEXT","textData":{"text":"$text","color":"#000000FF"}}"""

        /**
         * The android value becomes a JSON string with inner quotes escaped (for example, a"b
         * becomes "a\"b"), or null when absent.
         */
        fun button(label: String, type: String, android: String? = null) =
            """{"viewType":"BUTTON","buttonData":{"action":{"type":"$type","eventName":"click_$label",
            "value":{"android":${android?.let { "\"" + it.replace("\"", "\\\"") + "\"" } ?: "null"}}}},
            "children":[${text(label)}]}"""
    }
}
