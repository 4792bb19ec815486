package co.syvitro.opal.sdk.util

import co.syvitro.opal.sdk.util.helper.Logger
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** A named task of the core; a failure is logged with its tag and name. */
class TBOpalRunnable(private val tag: String, private val name: String, private val block: () -> Unit) : Runnable {
    override fun run() {
        try {
            block()
        } catch (e: Exception) {
            Logger.internal().e(tag, name, e)
        }
    }
}

/** The core's single background thread: tasks run one at a time, in the order submitted. */
object TBOpalExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    fun submit(runnable: TBOpalRunnable): Future<*> = executor.submit(runnable)
}
