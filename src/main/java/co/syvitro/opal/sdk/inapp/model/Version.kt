package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Version : java.io.Serializable {
    /**
     * Defaults to 1 when the payload omits the android field.
     */
    var android: Int = 1
}
