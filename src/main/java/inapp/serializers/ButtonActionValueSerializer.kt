/*
 * Maps ButtonActionValue, which has the optional nullable strings "android" and "ios", to and from
 * a kotlinx.serialization format. deserialize reads the elements either in fixed order or by index
 * until DECODE_DONE. It sets a bit in bitMask0 for each element it sees, then passes the mask and
 * the values to the model's constructor. serialize lets ButtonActionValue.write$Self emit the
 * properties. Indexes 0 and 1 must name the same element in descriptor, in childSerializers and in
 * both decode paths.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionValue
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.KSerializer

@OptIn(InternalSerializationApi::class)
object ButtonActionValueSerializer : GeneratedSerializer<ButtonActionValue> {
    override fun deserialize(decoder: Decoder): ButtonActionValue {
        // Bit 0 (value 1) marks android and bit 1 (value 2) marks ios, so input {"ios":"x"} ends
        // with mask 2 and android still null.
        var bitMask0 = 0
        var android: String? = null
        var ios: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Formats that promise every element in declaration order take this branch and read both
        // indexes without asking for keys.
        if (compositeDecoder.decodeSequentially()) {
            // sequential decoding protocol
            android = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer, android)
            bitMask0 = bitMask0 or 1
            ios = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, ios)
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
                        // android
                        android = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer, android)
                        // If the android key repeats, it is decoded again and the later value
                        // wins.
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // ios
                        ios = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, ios)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> {
                        // Any other index, such as CompositeDecoder.UNKNOWN_NAME, ends decoding
                        // with UnknownFieldException.
                        throw UnknownFieldException(index)
                    }
                }
            } while (true)
        }
        // Pairs with beginStructure above, so the decoder closes the object here before the model
        // is built.
        compositeDecoder.endStructure(descriptor)
        // the mask of read elements lets the model fill in defaults for missing ones
        return ButtonActionValue(bitMask0, android, ios, null)
    }

    override fun serialize(encoder: Encoder, value: ButtonActionValue) {
        encoder.beginStructure(descriptor).apply {
            ButtonActionValue.`write$Self`(value, this, descriptor)
        }.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(StringSerializer.nullable, StringSerializer.nullable)
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "co.syvitro.opal.sdk.inapp.layout.button.ButtonActionValue", this, 2)
            .apply {
                // true marks the element optional, so input may omit it and its bit in bitMask0
                // then stays clear.
                addElement("android", true)
                addElement("ios", true)
                // With Json, keys other than android and ios are skipped for this class and never
                // reach the else branch above.
                pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
            }
}
