/*
 * Maps the overflow behaviour named in JSON (clip, ellipsis or visible) to a Compose TextOverflow.
 * serializer() returns the serializer from TextOverflowSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.text.style.TextOverflow
import inapp.serializers.TextOverflowSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * What a text shows when it does not fit.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPTextOverflow : java.io.Serializable {
    @JsonNames("clip") CLIP,
    @JsonNames("ellipsis") ELLIPSIS,
    @JsonNames("visible") VISIBLE;

    val textOverflow: TextOverflow
        get() = when (this) {
            // CLIP cuts the text at its bounds. ELLIPSIS ends the last line that fits with an
            // ellipsis. VISIBLE lets the text draw past its bounds.
            CLIP -> TextOverflow.Clip
            ELLIPSIS -> TextOverflow.Ellipsis
            VISIBLE -> TextOverflow.Visible
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPTextOverflow::class.java)

        fun serializer(): KSerializer<OPTextOverflow> = TextOverflowSerializer().serializer()
    }
}
