/*
 * Holds one Volley RequestQueue for the core, built on first use from Opal.ctx, so nothing may be
 * queued before Opal.start sets ctx or the !! throws. logEventsInOpal puts the events and the
 * application key into one JSON body and posts it to BASE_URL/events. Success and failure are only
 * logged.
 */
package co.syvitro.opal.sdk.io

import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.database.Event
import co.syvitro.opal.sdk.util.helper.Logger
import co.syvitro.opal.sdk.util.helper.TBOpalConfig
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Owns the core's Volley queue and posts analytics events to the Opal events API.
 */
class RequestManager private constructor() {

    /**
     * lazy builds and starts the queue once, even under concurrent first calls. Its disk cache
     * sits in a volley folder under the app's cache directory.
     */
    private val queue by lazy {
        RequestQueue(DiskBasedCache(File(Opal.ctx!!.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }
    }

    fun addToMultipleRequestQueue(request: Request<*>) {
        queue.add(request)
    }

    fun logEventsInOpal(events: ArrayList<Event>) {
        val body = JSONObject()
            .put("applicationKey", TBOpalConfig.APPLICATION_KEY)
            .put("events", JSONArray(events.map { it.toJson() }))
        // BASE_URL is read at send time, so a change to it applies to later posts. For example,
        // two events give one POST whose events array has two objects.
        addToMultipleRequestQueue(JsonObjectRequest(Request.Method.POST, "${TBOpalConfig.BASE_URL}/events", body,
            { Logger.internal().d(TAG, "logged ${events.size} events") },
            { Logger.internal().logVolleyError(TAG, it) }))
    }

    companion object {
        private const val TAG = "RequestManager"

        @JvmField
        val instance = RequestManager()

        fun getInstance() = instance
    }
}
