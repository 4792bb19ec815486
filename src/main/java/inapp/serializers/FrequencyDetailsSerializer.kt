/*
 * Reads and writes FrequencyDetails, which has an Int "times" and a Long "gap", both optional in
 * input. deserialize tracks which keys it saw in bitMask0 and passes that mask, with the values,
 * to the model's constructor. serialize sits between beginStructure and endStructure and leaves
 * property output to FrequencyDetails.write$Self.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.FrequencyDetails
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object FrequencyDetailsSerializer : GeneratedSerializer<FrequencyDetails> {
    override fun deserialize(decoder: Decoder): FrequencyDetails {
        var bitMask0 = 0
        // These locals start at 0 only so they are initialized. Input {"times":3} gives times 3,
        // gap 0 and mask 1, and the clear bit 1 tells the model that gap was not read.
        var times = 0
        var gap: Long = 0
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode both elements are read by fixed index, so both bits are set and the
        // mask is 3.
        if (compositeDecoder.decodeSequentially()) {
            // sequential decoding protocol
            times = compositeDecoder.decodeIntElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            gap = compositeDecoder.decodeLongElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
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
                        // times
                        times = compositeDecoder.decodeIntElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // gap
                        gap = compositeDecoder.decodeLongElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> {
                        // Indexes other than 0 and 1 stop decoding with UnknownFieldException.
                        throw UnknownFieldException(index)
                    }
                }
            } while (true)
        }
        compositeDecoder.endStructure(descriptor)
        // the mask of read elements lets the model fill in defaults for missing ones
        return FrequencyDetails(bitMask0, times, gap, null)
    }

    override fun serialize(encoder: Encoder, value: FrequencyDetails) {
        encoder.beginStructure(descriptor).apply {
            FrequencyDetails.`write$Self`(value, this, descriptor)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // These are plain Int and Long serializers with no nullable wrapper, which matches the
        // primitive decodeIntElement and decodeLongElement reads.
        return arrayOf<KSerializer<*>>(IntSerializer, LongSerializer)
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "co.syvitro.opal.sdk.inapp.model.FrequencyDetails", this, 2
    ).apply {
        addElement("times", true)
        addElement("gap", true)
        // Lets Json skip unknown keys inside a FrequencyDetails object even when the Json instance
        // does not ignore them globally.
        pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    }
}
