/*
 * A Volley GET request whose result reaches the listener as one JSONObject. That object wraps the
 * status code, the notModified flag, the response headers and, when there is a body, the body
 * parsed as a JSON array. The request sends the caller's headers plus an If-None-Match header
 * taken from eTag.
 */
package inapp.serializers

import co.syvitro.opal.sdk.util.helper.Logger
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InAppConfigRequest(
    private val eTag: String?,
    url: String,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener,
    private val requestHeaders: Map<String, String> = emptyMap()
) : JsonObjectRequest(Method.GET, url, null, listener, errorListener) {

    /**
     * Any JSONException, such as a body that is not a JSON array, becomes a ParseError for the
     * error listener instead of a success.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            val result = JSONObject()
            result.put("statusCode", response.statusCode)
            result.put("notModified", response.notModified)
            // Null headers become an empty map, so the JSONObject conversion below still works.
            val headers = if (response.headers != null) response.headers else HashMap()
            val headersPayload = JSONObject(headers)
            result.put("headers", headersPayload)
            Logger.internal().d( "Headers", headersPayload.toString())
            if (method == Method.GET && response.data != null) {
                // The charset comes from the Content-Type header, with utf-8 when that header
                // names none.
                val jsonString = String(
                    response.data,
                    Charset.forName(
                        HttpHeaderParser.parseCharset(
                            response.headers,
                            "utf-8"
                        )
                    )
                )
                result.put("data", JSONArray(jsonString))
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (je: JSONException) {
            return Response.error(ParseError(je))
        }
    }

    override fun getHeaders(): MutableMap<String, String> {
        var headers = super.getHeaders()
        // An empty map from the parent is replaced by a HashMap, so putAll below has a map that
        // accepts new entries.
        if (headers == null || headers == emptyMap<Any, Any>()) {
            headers = HashMap()
        }
        headers.putAll(requestHeaders)
        // This is set after putAll, so a non-null eTag overrides any If-None-Match in
        // requestHeaders. When eTag is null, the caller's value stays.
        if (eTag != null) {
            headers["If-None-Match"] = eTag
        }
        return headers
    }
}
