package co.syvitro.opal.sdk.database

import co.syvitro.opal.sdk.util.helper.UtilitiesHelper
import org.json.JSONObject

/**
 * An analytics event as the Opal events API takes it, stamped with the time it was made.
 */
class Event(
    val name: String,
    val properties: JSONObject?,
    val category: String,
    val sourceType: String,
    val sourceId: String,
    val value: String?
) {
    /**
     * Seconds, taken when the event is made, not when it is sent.
     */
    private val timestamp = UtilitiesHelper.currentTimeSeconds()

    /**
     * A null properties is sent as an empty object. A null value leaves the "value" key out.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("name", name)
        .put("properties", properties ?: JSONObject())
        .put("category", category)
        .put("sourceType", sourceType)
        .put("sourceId", sourceId)
        .putOpt("value", value)
        .put("timestamp", timestamp)
}
