package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.ContentModeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * How an image fills its bounds: cropped to fill them, or scaled to fit inside them.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPContentMode : java.io.Serializable {
    /**
     * JSON names are lower case; decoding goes through ContentModeSerializer.
     */
    @JsonNames("crop") CROP,
    @JsonNames("fit") FIT;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPContentMode::class.java)

        fun serializer(): KSerializer<OPContentMode> = ContentModeSerializer().serializer()
    }
}
