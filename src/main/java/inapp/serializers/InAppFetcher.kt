/*
 * Requests the in-app configuration from InAppKit.IN_APP_URL, using conditional headers taken from
 * a stored InAppConfig, and passes accepted results to InAppManager.scheduleUpdate. fetchInApp
 * only queues an InAppConfigRequest. Volley later calls handleResponse with the JSONObject that
 * request builds, or calls logError on failure.
 */
package inapp.serializers

import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.io.RequestManager
import co.syvitro.opal.sdk.util.helper.Logger
import com.android.volley.Response
import com.android.volley.VolleyError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object InAppFetcher {
    @JvmField
    var retryCount: Int = 0

    val logTag: String = "InAppFetcher"

    fun fetchInApp(config: InAppConfig) {
        Logger.internal().d(logTag, "fetchInAppFromOpal")

        val errorListener = Response.ErrorListener { error ->
            logError(error)
        }

        val responseListener = Response.Listener<JSONObject> { response ->
            handleResponse(config, response)
        }

        // parameters
        val headers = mutableMapOf<String, String>().apply {
            // An empty or missing eTag sends an empty If-None-Match. InAppConfigRequest replaces
            // that value with config.eTag whenever config.eTag is not null.
            val eTag = config.eTag
            if (!eTag.isNullOrEmpty()) {
                put("If-None-Match", eTag)
            } else {
                put("If-None-Match", "")
            }

            // lastModified is read as epoch milliseconds and written as an HTTP date in GMT, so 0
            // becomes Thu, 01 Jan 1970 00:00:00 GMT. A null value sends an empty header.
            val ifModifiedSinceHeader = config.lastModified?.let { lastModified ->
                val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                dateFormat.format(Date(lastModified))
            } ?: ""

            put("If-Modified-Since", ifModifiedSinceHeader)
        }

        // volley configuration
        val request = InAppConfigRequest(
            config.eTag,
            InAppKit.IN_APP_URL,
            responseListener,
            errorListener,
            headers,
        )

        // This only queues the request; the listeners run later, once the response or the error
        // arrives.
        request.also { RequestManager.instance.addToMultipleRequestQueue(it) }
    }

    fun logError(error: VolleyError) {
        // A JSONException thrown while logging is only printed, and nothing else happens for the
        // failed request here.
        try {
            Logger.internal().logVolleyError(logTag, error)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun handleResponse(config: InAppConfig, response: JSONObject) {
        try {
            val statusCode = response.getInt("statusCode")

            Logger.internal().d(logTag, "statusCode: $statusCode")

            // Non-2xx codes, such as 304, end here without scheduling an update.
            if (statusCode < 200 || statusCode >= 300) {
                return
            }

            val headers = response.getJSONObject("headers")
            // The headers JSON is case-sensitive, so x-goog-meta-timestamp and ETag must appear in
            // exactly this case. If either is missing, the resulting JSONException ends the call
            // before scheduleUpdate runs.
            val lastModified = headers.getLong("x-goog-meta-timestamp")
            val remoteEtag = headers.getString("ETag")

            // A response without a body still schedules an update, using an empty array.
            val json = response.optJSONArray("data") ?: JSONArray()

            InAppManager.scheduleUpdate (
                json,
                config,
                remoteEtag,
                lastModified,
            )

            Logger.internal().d(logTag, "Local ETAG: " + config.eTag)
            Logger.internal().d(logTag, "Remote ETAG: $remoteEtag")

            Logger.internal().d(logTag, "Local Last Modified: " + config.lastModified)
            Logger.internal().d(logTag, "Remote Last Modified: $lastModified")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
