/*
 * Names the platform a Content targets. Each constant also accepts its lower-case spelling in JSON
 * through @JsonNames.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.AudienceSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class Audience {
    @JsonNames("all")
    ALL,

    @JsonNames("android")
    ANDROID,

    @JsonNames("ios")
    IOS
    ;

    companion object {
        /**
         * serializer() below goes through AudienceSerializer and does not read this cached field.
         */
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(Audience::class.java)

        fun serializer(): KSerializer<Audience> = AudienceSerializer().serializer()
    }
}
