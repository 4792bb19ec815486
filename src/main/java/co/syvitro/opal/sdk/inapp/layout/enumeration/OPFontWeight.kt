/*
 * Turns the weight named in JSON, from thin to black, into a Compose FontWeight. serializer()
 * returns the serializer from FontWeightSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.text.font.FontWeight
import inapp.serializers.FontWeightSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * A text's font weight.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPFontWeight : java.io.Serializable {
    @JsonNames("thin") THIN,
    @JsonNames("extra_light") EXTRA_LIGHT,
    @JsonNames("light") LIGHT,
    @JsonNames("normal") NORMAL,
    @JsonNames("medium") MEDIUM,
    @JsonNames("semi_bold") SEMI_BOLD,
    @JsonNames("bold") BOLD,
    @JsonNames("extra_bold") EXTRA_BOLD,
    @JsonNames("black") BLACK;

    /**
     * Each constant maps to the Compose weight of the same name. Those weights run from 100 to 900
     * in steps of 100, and the constants are declared in that order: THIN is 100, NORMAL 400, BOLD
     * 700 and BLACK 900.
     */
    val fontWeight: FontWeight
        get() = when (this) {
            THIN -> FontWeight.Thin
            EXTRA_LIGHT -> FontWeight.ExtraLight
            LIGHT -> FontWeight.Light
            NORMAL -> FontWeight.Normal
            MEDIUM -> FontWeight.Medium
            SEMI_BOLD -> FontWeight.SemiBold
            BOLD -> FontWeight.Bold
            EXTRA_BOLD -> FontWeight.ExtraBold
            BLACK -> FontWeight.Black
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPFontWeight::class.java)

        fun serializer(): KSerializer<OPFontWeight> = FontWeightSerializer().serializer()
    }
}
