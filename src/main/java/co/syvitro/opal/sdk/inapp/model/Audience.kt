package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * Decoding accepts lowercase or uppercase names; encoding writes the uppercase constant name.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class Audience {
    @JsonNames("all")
    ALL,

    @JsonNames("android")
    ANDROID,

    @JsonNames("ios")
    IOS
}
