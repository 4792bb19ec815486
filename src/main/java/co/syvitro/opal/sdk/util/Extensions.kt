package co.syvitro.opal.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object Extensions {
    /** True when this process is the application's main one, named after its package. */
    fun isInMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // With no process list, or no entry for this pid, the process counts as the main one.
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return true
        // A process declared as ":name" is called "package:name", so it fails this equality.
        return process.processName == context.packageName
    }
}

object Statics {
    // Initial delay of a retried job, in milliseconds
    const val EXPONENTIAL_BACKOFF = 30_000L
}
