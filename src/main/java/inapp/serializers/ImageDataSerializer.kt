/*
 * Serializes and deserializes ImageData through the GeneratedSerializer interface, with four
 * optional elements: url, contentDescription, alpha and contentMode at indices 0 to 3. The first
 * three use nullable built-in serializers. contentMode reuses the serializer held in
 * ImageData.childSerializers. deserialize records the keys that were present in a bitmask and
 * passes it to ImageData's constructor. serialize leaves field writing to
 * ImageData.internalWriteSelf. The file-level suppressions allow access to ImageData members that
 * are not normally visible here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPContentMode
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import kotlinx.serialization.DeserializationStrategy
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

internal object ImageDataSerializer : GeneratedSerializer<ImageData> {

    /**
     * Unlike ButtonDataSerializer, no JsonIgnoreUnknownKeys annotation is pushed, so an unknown
     * key is handled by the Json instance's own configuration.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.layout.image.ImageData", this, 4).also {
        it.addElement("url", true)
        it.addElement("contentDescription", true)
        it.addElement("alpha", true)
        it.addElement("contentMode", true)
    }

    /**
     * Entry 3 is read through .value, so the same contentMode serializer object is used here and
     * in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            Float.serializer().nullable,
            ImageData.childSerializers[3].value
        )

    override fun deserialize(decoder: Decoder): ImageData {
        var flag = true
        var bitMask0 = 0
        var url: String? = null
        var contentDescription: String? = null
        var alpha: Float? = null
        var contentMode: OPContentMode? = null
        val input = decoder.beginStructure(descriptor)
        // Both decode paths take the contentMode serializer from this array, and the cast is
        // needed because its entries carry no element type.
        val childSerializers = ImageData.childSerializers

        if (input.decodeSequentially()) {
            url = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), url)
            contentDescription = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), contentDescription)
            alpha = input.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), alpha)
            // decodeSerializableElement is used rather than the nullable variant, so any null
            // handling for contentMode lies in that serializer.
            @Suppress("UNCHECKED_CAST")
            contentMode = input.decodeSerializableElement(
                descriptor, 3,
                childSerializers[3].value as DeserializationStrategy<OPContentMode?>, contentMode
            )
            // Sequential mode reads all four elements in order, so every bit is set, giving 0xF.
            bitMask0 = 0xF
        } else {
            while (flag) {
                // Each decoded index sets its own bit, from 0x1 to 0x8 for indices 0 to 3. For
                // example, {"url":"a","alpha":0.5} gives 0x1 | 0x4 = 0x5. An unlisted index throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        url = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), url)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        contentDescription = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), contentDescription)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        alpha = input.decodeNullableSerializableElement(descriptor, 2, Float.serializer(), alpha)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        @Suppress("UNCHECKED_CAST")
                        contentMode = input.decodeSerializableElement(
                            descriptor, 3,
                            childSerializers[3].value as DeserializationStrategy<OPContentMode?>, contentMode
                        )
                        bitMask0 = bitMask0 or 0x8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // The mask is the only record that tells an absent key apart from one decoded as null.
        return ImageData(
            bitMask0,
            url, contentDescription, alpha, contentMode, null
        )
    }

    override fun serialize(encoder: Encoder, value: ImageData) {
        val output = encoder.beginStructure(descriptor)
        ImageData.internalWriteSelf(
            value,
            output,
            descriptor
        )
        output.endStructure(descriptor)
    }
}
