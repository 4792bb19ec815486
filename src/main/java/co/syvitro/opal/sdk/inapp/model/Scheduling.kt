package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Scheduling : java.io.Serializable {
    /**
     * Both bounds are optional; null means that side is left open.
     */
    var start: Long? = null
    var stop: Long? = null
}
