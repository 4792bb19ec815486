/*
 * Reads a layout node's kind from JSON as text, image, button, row or column. The enum maps to no
 * Compose type itself, and serializer() returns the serializer that ViewTypeSerializer builds.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.ViewTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * The kind of a layout node: what the screen draws for it.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPViewType : java.io.Serializable {
    @JsonNames("text") TEXT,
    @JsonNames("image") IMAGE,
    @JsonNames("button") BUTTON,
    @JsonNames("row") ROW,
    @JsonNames("column") COLUMN;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPViewType::class.java)

        fun serializer(): KSerializer<OPViewType> = ViewTypeSerializer().serializer()
    }
}
