package co.syvitro.opal.sdk.inapp.layout.button

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class ButtonAction : java.io.Serializable {
    /**
     * No default is given, so decoding fails when "type", "eventName" or "value" is absent.
     */
    lateinit var type: ButtonActionType
    lateinit var eventName: String
    lateinit var value: ButtonActionValue

    companion object
}
