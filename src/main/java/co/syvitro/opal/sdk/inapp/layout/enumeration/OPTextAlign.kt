/*
 * Maps the text alignment named in JSON to a Compose TextAlign. serializer() returns the
 * serializer from TextAlignSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.text.style.TextAlign
import inapp.serializers.TextAlignSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * How a text's lines are aligned within its bounds.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPTextAlign : java.io.Serializable {
    @JsonNames("left") LEFT,
    @JsonNames("right") RIGHT,
    @JsonNames("center") CENTER,
    @JsonNames("justify") JUSTIFY,
    @JsonNames("start") START,
    @JsonNames("end") END;

    val textAlign: TextAlign
        get() = when (this) {
            // LEFT and RIGHT are fixed sides. START and END follow the text's direction, so in
            // right-to-left text START aligns to the right and END to the left.
            LEFT -> TextAlign.Left
            RIGHT -> TextAlign.Right
            CENTER -> TextAlign.Center
            JUSTIFY -> TextAlign.Justify
            START -> TextAlign.Start
            END -> TextAlign.End
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPTextAlign::class.java)

        fun serializer(): KSerializer<OPTextAlign> = TextAlignSerializer().serializer()
    }
}
