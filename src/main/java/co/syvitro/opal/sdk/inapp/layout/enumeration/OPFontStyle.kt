/*
 * Maps the font style named in JSON, normal or italic, to a Compose FontStyle. serializer()
 * returns the serializer from FontStyleSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.text.font.FontStyle
import inapp.serializers.FontStyleSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * A text's font style.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPFontStyle : java.io.Serializable {
    @JsonNames("normal") NORMAL,
    @JsonNames("italic") ITALIC;

    /**
     * The when is exhaustive over both constants, so adding a style without mapping it here will
     * not compile.
     */
    val fontStyle: FontStyle
        get() = when (this) {
            NORMAL -> FontStyle.Normal
            ITALIC -> FontStyle.Italic
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPFontStyle::class.java)

        fun serializer(): KSerializer<OPFontStyle> = FontStyleSerializer().serializer()
    }
}
