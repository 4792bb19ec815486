/*
 * Describes a gradient for a layout background: an optional list of color strings, an optional
 * gradient type and a tile mode that defaults to CLAMP. Decoding goes through a constructor driven
 * by a bitmask of present fields. Encoding goes through write$Self, which passes values and
 * defaults to writeElements in field order. Unlike Background it has no JsonIgnoreUnknownKeys, so
 * unknown keys follow the Json instance's settings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTileMode
import inapp.serializers.GradientDataSerializer
import inapp.serializers.GradientDataSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker

@Serializable
class GradientData : java.io.Serializable {

    var gradientColors: Array<String>? = null
    var gradientType: OPGradientType? = null
    var tileMode: OPTileMode = OPTileMode.CLAMP

    constructor()

    /**
     * Bits of seen: 1 gradientColors, 2 gradientType, 4 tileMode. With seen = 6, gradientType and
     * tileMode are assigned and gradientColors stays null.
     */
    internal constructor(
        seen: Int, gradientColors: Array<String>?, gradientType: OPGradientType?, tileMode: OPTileMode?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        if (seen and 1 != 0) this.gradientColors = gradientColors
        if (seen and 2 != 0) this.gradientType = gradientType
        // tileMode is non-null, so a set bit with a null value fails here.
        if (seen and 4 != 0) this.tileMode = tileMode!!
    }

    companion object {
        @JvmField
        val `$childSerializers` =
            childSerializers({ ArraySerializer(String.serializer()) }, { OPGradientType.serializer() }, { OPTileMode.serializer() })

        fun serializer(): KSerializer<GradientData> = GradientDataSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self`(self: GradientData, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, GradientDataSerializer,
            listOf(self.gradientColors, self.gradientType, self.tileMode), listOf(null, null, OPTileMode.CLAMP)
        )
    }
}
