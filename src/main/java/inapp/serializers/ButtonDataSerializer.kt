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
     * Element indices 0..2 must stay in step with the when branches in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.layout.button.ButtonData", this, 3).also {
        it.addElement("border", true)
        it.addElement("borderBackground", true)
        it.addElement("action", true)
        // The class annotation travels with the descriptor so formats can read it at runtime.
        it.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    }

    override fun childSerializers(): Array<KSerializer<out Any?>> =
        arrayOf(
            Float.serializer().nullable,
            BackgroundSerializer.nullable,
            ButtonActionSerializer.nullable
        )

    override fun deserialize(decoder: Decoder): ButtonData {
        val localDesc = descriptor
        var flag = true
        var bitMask0 = 0
        var local0 = null as Float?
        var local1 = null as Background?
        var local2 = null as ButtonAction?
        val localInput = decoder.beginStructure(localDesc)

        if (localInput.decodeSequentially()) {
            local0 = localInput.decodeNullableSerializableElement(localDesc, 0, Float.serializer(), local0)
            local1 = localInput.decodeNullableSerializableElement(localDesc, 1, BackgroundSerializer, local1)
            local2 = localInput.decodeNullableSerializableElement(localDesc, 2, ButtonActionSerializer, local2)
            // All three fields are read in order, so the mask is full (0x7 = border,
            // borderBackground and action).
            bitMask0 = 0x7
        } else {
            while (flag) {
                when (val index = localInput.decodeElementIndex(localDesc)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        local0 = localInput.decodeNullableSerializableElement(localDesc, 0, Float.serializer(), local0)
                        // The bits mark which fields were present: border 0x1, borderBackground
                        // 0x2, action 0x4. ButtonData uses them to choose defaults for the missing
                        // ones.
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = localInput.decodeNullableSerializableElement(localDesc, 1, BackgroundSerializer, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        local2 = localInput.decodeNullableSerializableElement(localDesc, 2, ButtonActionSerializer, local2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        localInput.endStructure(localDesc)

        // The trailing null fills the constructor's last parameter, which the decoded fields don't
        // supply.
        return ButtonData(
            bitMask0,
            local0, local1, local2, null
        )
    }

    override fun serialize(encoder: Encoder, value: ButtonData) {
        val localDesc = descriptor
        val localOutput = encoder.beginStructure(localDesc)
        ButtonData.internalWriteSelf(
            value,
            localOutput,
            localDesc
        )
        localOutput.endStructure(localDesc)
    }
}
