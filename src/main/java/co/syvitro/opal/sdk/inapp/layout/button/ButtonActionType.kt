/*
 * Lists the kinds of action a button can trigger; through @JsonNames, JSON decoding accepts the
 * lowercase snake_case alias of each constant as well as the constant name, and the companion
 * hands out this enum's serializer.
 */
package co.syvitro.opal.sdk.inapp.layout.button

import inapp.serializers.ButtonActionTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class ButtonActionType : java.io.Serializable {
    @JsonNames("url")
    URL,

    @JsonNames("deeplink")
    DEEPLINK,

    @JsonNames("no_action")
    NO_ACTION,

    @JsonNames("app_review")
    APP_REVIEW,

    @JsonNames("push_prompt")
    PUSH_PROMPT,

    @JsonNames("custom")
    CUSTOM,
    ;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(ButtonActionType::class.java)

        fun serializer(): KSerializer<ButtonActionType> = ButtonActionTypeSerializer().serializer()
    }
}
