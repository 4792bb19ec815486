package co.syvitro.opal.sdk.job

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** A background job of the core, run by WorkManager. */
abstract class TBOpalJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    companion object {
        /**
         * Inlined into callers at compile time, so changing it means rebuilding them.
         */
        const val PREFIX = "OPAL_JOB_"
    }
}
