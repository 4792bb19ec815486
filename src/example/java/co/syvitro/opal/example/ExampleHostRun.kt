package co.syvitro.opal.example

import android.os.Looper
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import co.syvitro.opal.stubs.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.nio.file.Path

/**
 * Runs the example host under Robolectric against the stub server: the app is opened, which
 * fetches the campaign list, then opened again, which shows its ON_APP_OPEN campaign. Prints the
 * kit's log and the texts of the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleHostRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        openApp("first open: the kit fetches the campaign list")
        openApp("second open: the kit shows the ON_APP_OPEN campaign")
        val intent = shadowOf(app).nextStartedActivity ?: return println("The kit showed nothing")
        val screen = Robolectric.buildActivity(OpalInAppActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        println("The kit shows ${intent.component?.shortClassName} with the texts:")
        val texts = mutableListOf<String>()
        fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
            node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.forEach { texts += it.text }
            node.children.forEach { walk(it) }
        }
        val root = generateSequence(listOf(screen.get().window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().first()
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        texts.forEach { println("  | $it") }
    }

    private fun openApp(what: String) {
        println("== $what")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 5_000
        while (stub.served.keys.none { it.endsWith("active.json.gz") } && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        main.pause().stop()
    }

    companion object {
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            ShadowLog.stream = System.out
            stub = StubServer(0, Path.of("src/example/campaigns.json"), Path.of("src/example"))
            System.setProperty("opal.storage", stub.url())
            System.setProperty("opal.api", stub.url() + "/api")
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
