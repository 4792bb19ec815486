package co.syvitro.opal.example

import android.os.Looper
import co.syvitro.opal.sdk.OpalTestBase
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import co.syvitro.opal.sdk.util.TBOpalExecutor
import co.syvitro.opal.sdk.util.TBOpalRunnable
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
 * fetches the campaign list, closed, then opened again, which shows its ON_APP_OPEN campaign.
 * Prints the kit's log and the texts of the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleHostRun {
    private var logged = 0

    @Test
    fun run() {
        println("== first open: the kit fetches the campaign list")
        openApp().pause().stop()
        println("== second open: the kit shows the ON_APP_OPEN campaign")
        openApp()
        // If the kit started no activity, the run prints a note and ends without failing.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return println("The kit showed nothing")
        val screen = Robolectric.buildActivity(OpalInAppActivity::class.java, intent).setup().get()
        // Drains the main looper so the screen's posted work runs before its texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        printLog()
        println("== the kit shows ${intent.component?.shortClassName} with the texts:")
        OpalTestBase.texts(screen).forEach { println("  | $it") }
    }

    /**
     * Opens the host screen, then waits up to 5 seconds for a new campaign request to reach the
     * stub before letting the answer be applied.
     */
    private fun openApp() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        // the fetch is answered on the main thread, then applied on the core's executor
        val end = System.currentTimeMillis() + 5_000
        val asked = stub.campaignRequests.size
        while (stub.campaignRequests.size == asked && System.currentTimeMillis() < end) Thread.sleep(50)
        // The extra 300 ms lets the stub's answer reach the main looper before it is drained.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Waits for an empty task on the core's executor, so the work queued there has had its
        // turn before the log is read.
        TBOpalExecutor.submit(TBOpalRunnable("example", "wait") {}).get()
        printLog()
    }

    private fun printLog() {
        val logs = ShadowLog.getLogs()
        // logged counts the entries already seen, so each call prints only the new lines tagged
        // "Opal...".
        logs.drop(logged).filter { it.tag.startsWith("Opal") }.forEach { println("${it.tag}: ${it.msg}") }
        logged = logs.size
    }

    companion object {
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // Port 0 lets the stub take a free port. The properties are set before the application
            // is created, since ExampleApp reads them in onCreate.
            stub = StubServer(0, Path.of("src/example/campaigns.json"), null)
            System.setProperty("opal.storage", stub.url())
            System.setProperty("opal.api", stub.url() + "/api")
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
