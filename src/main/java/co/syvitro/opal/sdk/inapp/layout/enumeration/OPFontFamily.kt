/*
 * Reads a text's font family from JSON as default, sans_serif, serif, monospace or cursive. The
 * enum has no Compose mapping of its own, and serializer() returns the serializer from
 * FontFamilySerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.FontFamilySerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * A text's font family. The screen draws text in the family set with OpalInApp.setFontFamily.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPFontFamily : java.io.Serializable {
    @JsonNames("default") DEFAULT,
    @JsonNames("sans_serif") SANS_SERIF,
    @JsonNames("serif") SERIF,
    @JsonNames("monospace") MONOSPACE,
    @JsonNames("cursive") CURSIVE;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPFontFamily::class.java)

        fun serializer(): KSerializer<OPFontFamily> = FontFamilySerializer().serializer()
    }
}
