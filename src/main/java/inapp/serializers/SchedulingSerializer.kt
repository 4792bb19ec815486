/*
 * Reads and writes Scheduling, which has the two optional nullable Long elements "start" and
 * "stop". deserialize reads them either in declaration order or key by key until DECODE_DONE. It
 * sets bit 0 for start and bit 1 for stop in bitMask0, then passes the mask with both values to
 * the model's constructor. serialize hands property output to Scheduling.write$Self inside one
 * pair of beginStructure and endStructure calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.Scheduling
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SchedulingSerializer : GeneratedSerializer<Scheduling> {
    override fun deserialize(decoder: Decoder): Scheduling {
        var bitMask0 = 0
        // Null here stands both for an absent key and for an explicit null, and only the mask
        // tells the two apart. For example, {"start":null} gives start null with mask 1, while {}
        // gives mask 0.
        var start: Long? = null
        var stop: Long? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // With a sequential decoder both longs are read at indexes 0 and 1, and the mask always
        // ends as 3.
        if (compositeDecoder.decodeSequentially()) {
            // sequential decoding protocol
            start = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, LongSerializer, start)
            bitMask0 = bitMask0 or 1
            stop = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, LongSerializer, stop)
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
                        // start
                        start = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, LongSerializer, start)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // stop
                        stop = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, LongSerializer, stop)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> {
                        // Indexes outside 0..1 abort decoding with UnknownFieldException.
                        throw UnknownFieldException(index)
                    }
                }
            } while (true)
        }
        compositeDecoder.endStructure(descriptor)
        // the mask of read elements lets the model fill in defaults for missing ones
        return Scheduling(bitMask0, start, stop, null)
    }

    override fun serialize(encoder: Encoder, value: Scheduling) {
        encoder.beginStructure(descriptor).apply {
            Scheduling.`write$Self`(value, this, descriptor)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both serializers are wrapped in .nullable and listed in descriptor order, so they match
        // the nullable decode calls for start and stop.
        return arrayOf<KSerializer<*>>(LongSerializer.nullable, LongSerializer.nullable)
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "co.syvitro.opal.sdk.inapp.model.Scheduling", this, 2)
            .apply {
                addElement("start", true)
                addElement("stop", true)
                // With Json, unknown keys inside a Scheduling object are skipped and never sent to
                // the else branch.
                pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
            }
}
