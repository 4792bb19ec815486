package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.RootTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * How a campaign screen is presented: full screen, as a dialog, or as a sheet at the top or the
 * bottom.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class RootType : java.io.Serializable {
    /**
     * JSON names are lower case, and decoding goes through RootTypeSerializer.
     */
    @JsonNames("fullscreen") FULLSCREEN,
    @JsonNames("dialog") DIALOG,
    @JsonNames("top") TOP,
    @JsonNames("bottom") BOTTOM;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(RootType::class.java)

        fun serializer(): KSerializer<RootType> = RootTypeSerializer().serializer()
    }
}
