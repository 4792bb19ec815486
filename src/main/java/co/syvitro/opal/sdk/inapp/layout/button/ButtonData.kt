package co.syvitro.opal.sdk.inapp.layout.button

import co.syvitro.opal.sdk.inapp.layout.Background
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class ButtonData : java.io.Serializable {
    /**
     * Every field is optional; missing keys decode to null, so callers must handle null.
     */
    var border: Float? = null
    var borderBackground: Background? = null
    var action: ButtonAction? = null

    companion object
}
