/*
 * Serializes and deserializes ButtonData through the GeneratedSerializer interface, with three
 * optional elements: border, borderBackground and action. The descriptor fixes their indices as 0
 * to 2. deserialize reads the elements in either sequential or indexed mode, records which ones
 * were present in a bitmask, and passes that mask to ButtonData's constructor. serialize leaves
 * field writing to ButtonData.internalWriteSelf between beginStructure and endStructure. The
 * file-level suppressions allow access to ButtonData members that are not normally visible from
 * this package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.Background
import co.syvitro.opal.sdk.inapp.layout.button.ButtonAction
import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ButtonDataSerializer : GeneratedSerializer<ButtonData> {

    /**
     * Passing true marks each element optional, so a missing key is not an error, and the
     * JsonIgnoreUnknownKeys annotation lets Json skip keys not declared here.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.layout.button.ButtonData", this, 3).also {
        it.addElement("border", true)
        it.addElement("borderBackground", true)
        it.addElement("action", true)
        it.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    }

    /**
     * The order must match descriptor indices 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<out Any?>> =
        arrayOf(
            Float.serializer().nullable,
            BackgroundSerializer.nullable,
            ButtonActionSerializer.nullable
        )

    override fun deserialize(decoder: Decoder): ButtonData {
        var flag = true
        var bitMask0 = 0
        var border: Float? = null
        var borderBackground: Background? = null
        var action: ButtonAction? = null
        val input = decoder.beginStructure(descriptor)

        // Sequential mode means the format supplies every element in descriptor order, so all
        // three are read once and the mask is 0x7, with all bits set.
        if (input.decodeSequentially()) {
            border = input.decodeNullableSerializableElement(descriptor, 0, Float.serializer(), border)
            borderBackground = input.decodeNullableSerializableElement(descriptor, 1, BackgroundSerializer, borderBackground)
            action = input.decodeNullableSerializableElement(descriptor, 2, ButtonActionSerializer, action)
            bitMask0 = 0x7
        } else {
            while (flag) {
                // Indexed mode loops until DECODE_DONE, where bit 0 marks border, bit 1 marks
                // borderBackground and bit 2 marks action. A JSON object holding only "action"
                // ends with mask 0x4. An index outside 0..2 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        border = input.decodeNullableSerializableElement(descriptor, 0, Float.serializer(), border)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        borderBackground = input.decodeNullableSerializableElement(descriptor, 1, BackgroundSerializer, borderBackground)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        action = input.decodeNullableSerializableElement(descriptor, 2, ButtonActionSerializer, action)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // The mask is the only record of which keys appeared, because an absent field and a field
        // decoded as null both leave null here.
        return ButtonData(
            bitMask0,
            border, borderBackground, action, null
        )
    }

    override fun serialize(encoder: Encoder, value: ButtonData) {
        val output = encoder.beginStructure(descriptor)
        ButtonData.internalWriteSelf(
            value,
            output,
            descriptor
        )
        output.endStructure(descriptor)
    }
}
