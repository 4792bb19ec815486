/*
 * Writes Android log lines tagged with the logger's prefix and then the caller's tag, so internal
 * and external traces can be told apart. The one-argument forms pass the prefix as the tag too, so
 * d("x") on internal() logs under "Opal Opal".
 */
package co.syvitro.opal.sdk.util.helper

import android.util.Log
import com.android.volley.VolleyError

/**
 * The core's log: internal() for the SDK's own traces, external() for what the host developer
 * is meant to read.
 */
class Logger private constructor(private val prefix: String) {

    fun d(message: String) = d(prefix, message)
    fun d(tag: String, message: String) = Log.d("$prefix $tag", message)
    fun w(tag: String, message: String) = Log.w("$prefix $tag", message)
    fun e(message: String) = e(prefix, message)
    fun e(tag: String, message: String) = Log.e("$prefix $tag", message)
    fun e(tag: String, message: String, throwable: Throwable?) = Log.e("$prefix $tag", message, throwable)

    /**
     * Without a network response the status slot stays empty, and a null message falls back to the
     * error's class name, giving e.g. "Volley error  TimeoutError".
     */
    fun logVolleyError(tag: String, error: VolleyError) {
        val response = error.networkResponse
        e(tag, "Volley error ${response?.statusCode ?: ""} ${error.message ?: error.javaClass.simpleName}")
    }

    companion object {
        private val internal = Logger("Opal")
        private val external = Logger("OpalSDK")

        fun internal() = internal
        fun external() = external
    }
}
