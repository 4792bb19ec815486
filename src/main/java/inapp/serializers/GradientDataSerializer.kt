/*
 * Reads and writes GradientData, which has three optional elements: a nullable array of color
 * strings, a nullable OPGradientType and an OPTileMode. The element serializers come from
 * GradientData.$childSerializers, a lazily built array that both deserialize and childSerializers
 * use, so its order must match descriptor indexes 0 to 2. deserialize records each element it
 * reads as a bit in bitMask0 and passes the mask to the model's constructor. serialize leaves
 * property output to GradientData.write$Self.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.GradientData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTileMode
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object GradientDataSerializer : GeneratedSerializer<GradientData> {
    override fun deserialize(decoder: Decoder): GradientData {
        var bitMask0 = 0
        var gradientColors: Array<String>? = null
        var gradientType: OPGradientType? = null
        // Starts as null even though the element is not nullable. If input omits tileMode, it
        // stays null here and bit 2 (value 4) stays clear in the mask.
        var tileMode: OPTileMode? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each entry is a Lazy, so .value builds that element serializer on first use, and the
        // casts give each decode call the element type it needs.
        val lazySerializers = GradientData.`$childSerializers`
        if (compositeDecoder.decodeSequentially()) {
            // sequential decoding protocol
            gradientColors = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, lazySerializers[0].value as
                    DeserializationStrategy<Array<String>>, gradientColors)
            bitMask0 = bitMask0 or 1
            gradientType = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as
                    DeserializationStrategy<OPGradientType>, gradientType)
            bitMask0 = bitMask0 or 2
            // tileMode uses decodeSerializableElement rather than the nullable variant, which
            // matches the non-nullable entry at index 2 in childSerializers.
            tileMode = compositeDecoder.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as
                    DeserializationStrategy<OPTileMode>, tileMode)
            bitMask0 = bitMask0 or 4
        } else {
            var index: Int
            READ_ALL@ do {
                // reading
                index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@READ_ALL
                    }

                    0 -> {
                        // gradientColors
                        gradientColors = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, lazySerializers[0].value as
                                DeserializationStrategy<Array<String>>, gradientColors)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // gradientType
                        gradientType = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as
                                DeserializationStrategy<OPGradientType>, gradientType)
                        bitMask0 = bitMask0 or 2
                    }

                    // Element 2 is tileMode. Input that holds only gradientType and tileMode sets
                    // bits 2 and 4, giving a mask of 6.
                    2 -> {
                        tileMode = compositeDecoder.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as
                                DeserializationStrategy<OPTileMode>, tileMode)
                        bitMask0 = bitMask0 or 4
                    }

                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            } while (true)
        }
        compositeDecoder.endStructure(descriptor)
        // the mask of read elements lets the model fill in defaults for missing ones
        return GradientData(bitMask0, gradientColors, gradientType, tileMode, null)
    }

    override fun serialize(encoder: Encoder, value: GradientData) {
        encoder.beginStructure(descriptor).apply {
            GradientData.`write$Self`(value, this, descriptor)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = GradientData.`$childSerializers`
        // Indexes 0 and 1 are wrapped in .nullable to match the nullable decode calls, while index
        // 2 stays non-null.
        return arrayOf<KSerializer<*>>(lazySerializers[0].value.nullable, lazySerializers[1].value.nullable,
                lazySerializers[2].value)
    }

    /**
     * This descriptor pushes no JsonIgnoreUnknownKeys, so unknown keys in a GradientData object
     * are skipped only when the Json instance is set to ignore them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "co.syvitro.opal.sdk.inapp.layout.GradientData", this, 3).apply {
        // true marks each element optional, so any of the three may be absent from input.
        addElement("gradientColors", true)
        addElement("gradientType", true)
        addElement("tileMode", true)
    }
}
