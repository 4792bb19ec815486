/*
 * Maps the decoration named in JSON (none, underline or line_through) to a Compose TextDecoration.
 * serializer() returns the serializer from TextDecorationSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.text.style.TextDecoration
import inapp.serializers.TextDecorationSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * A line drawn with a text; a text may combine several.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPTextDecoration : java.io.Serializable {
    @JsonNames("none") NONE,
    @JsonNames("underline") UNDERLINE,
    @JsonNames("line_through") LINE_THROUGH;

    val textDecoration: TextDecoration
        get() = when (this) {
            // TextDecoration.None draws no line. Combining it with Underline or LineThrough leaves
            // the other decoration unchanged, so NONE adds nothing to a set.
            NONE -> TextDecoration.None
            UNDERLINE -> TextDecoration.Underline
            LINE_THROUGH -> TextDecoration.LineThrough
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPTextDecoration::class.java)

        fun serializer(): KSerializer<OPTextDecoration> = TextDecorationSerializer().serializer()
    }
}
