package co.syvitro.opal.sdk.inapp.layout.button

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class ButtonActionValue : java.io.Serializable {
    /**
     * Both are optional in JSON and stay null when the key is absent.
     */
    val android: String? = null
    val ios: String? = null

    companion object
}
