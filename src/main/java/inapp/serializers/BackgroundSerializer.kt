/*
 * Converts Background values to and from kotlinx.serialization formats through a descriptor with
 * four optional elements: backgroundType, color, gradientData and imageData. The descriptor fixes
 * element indices 0 to 3, and childSerializers gives the serializer for each index in the same
 * order. deserialize reads elements by those indices into locals and records in a bit mask which
 * ones appeared. Writing is handed to Background.`write$Self` with the same descriptor. The
 * file-level suppression lets this code reach kotlinx.serialization's internal classes such as
 * StringSerializer and PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.Background
import co.syvitro.opal.sdk.inapp.layout.GradientData
import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object BackgroundSerializer : GeneratedSerializer<Background> {
    /**
     * Built once, when the object is initialised. Passing this as the serializer lets the
     * descriptor ask childSerializers for element descriptors by index, so the addElement order
     * and the array order must match.
     */
    override val descriptor: SerialDescriptor = run {
        val elementsCount = 4
        val serialName = "co.syvitro.opal.sdk.inapp.layout.Background"
        val generatedSerialDescriptor = PluginGeneratedSerialDescriptor(
            serialName,
            this,
            elementsCount
        )
        // The second argument marks each element optional, so input may leave out any of the four.
        generatedSerialDescriptor.addElement("backgroundType", true)
        generatedSerialDescriptor.addElement("color", true)
        generatedSerialDescriptor.addElement("gradientData", true)
        generatedSerialDescriptor.addElement("imageData", true)
        // Under the JSON format, keys not registered here are skipped instead of failing the
        // decode.
        generatedSerialDescriptor.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
        generatedSerialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only index 0 comes from Background's own table, and the entry's value is cast to a
        // serializer.
        val childSerializers = Background.`$childSerializers`
        return arrayOf(
            childSerializers[0].value as KSerializer<*>,
            // color
            StringSerializer.nullable,
            // gradientData
            GradientDataSerializer.nullable,
            // imageData
            ImageDataSerializer.nullable
        )
    }

    override fun serialize(encoder: Encoder, value: Background) {
        val output = encoder.beginStructure(descriptor)
        Background.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Background {
        var backgroundType: BackgroundType? = null
        val childSerializers = Background.`$childSerializers`
        val descriptor: SerialDescriptor = this.descriptor
        var hasNext: Boolean
        var color: String? = null
        var gradientData: GradientData? = null
        var imageData: ImageData? = null
        // one bit per element index that was present in the input
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        // A format that answers true promises every element in index order. All four are read in
        // turn, and the mask becomes 15 (binary 1111), one bit per element.
        if (input.decodeSequentially()) {
            bitMask0 = 15
            // The current local is passed as the previous value, and on this path it is still
            // null.
            backgroundType = input.decodeSerializableElement(
                descriptor,
                0,
                childSerializers[0].value as DeserializationStrategy<BackgroundType>,
                backgroundType
            )
            color = input.decodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                color
            )
            gradientData = input.decodeNullableSerializableElement(
                descriptor,
                2,
                GradientDataSerializer,
                gradientData
            )
            imageData = input.decodeNullableSerializableElement(
                descriptor,
                3,
                ImageDataSerializer,
                imageData
            )
        } else {
            hasNext = true
            while (hasNext) {
                // Elements may come in any order or be missing. Each read ORs in 1 shl index, so
                // input with only color and imageData leaves bitMask0 at 2 or 8, which is 10.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    // DECODE_DONE is the only exit. A repeated key is decoded again with the
                    // earlier value passed in, and that read's result replaces the local.
                    CompositeDecoder.DECODE_DONE -> hasNext = false
                    0 -> {
                        bitMask0 = bitMask0 or 1
                        backgroundType = input.decodeSerializableElement(
                            descriptor, 0,
                            childSerializers[0].value as DeserializationStrategy<BackgroundType>,
                            backgroundType
                        )
                    }

                    1 -> {
                        bitMask0 = bitMask0 or 2
                        color = input.decodeNullableSerializableElement(
                            descriptor, 1,
                            StringSerializer,
                            color
                        )
                    }

                    2 -> {
                        bitMask0 = bitMask0 or 4
                        gradientData = input.decodeNullableSerializableElement(
                            descriptor,
                            2, GradientDataSerializer,
                            gradientData
                        )
                    }

                    3 -> {
                        bitMask0 = bitMask0 or 8
                        imageData = input.decodeNullableSerializableElement(
                            descriptor, 3,
                            ImageDataSerializer, imageData
                        )
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure once the last element has been read.
        input.endStructure(descriptor)
        // The mask comes first, so the constructor learns which fields were present; absent ones
        // arrive as null.
        return Background(
            bitMask0,
            backgroundType,
            color,
            gradientData,
            imageData,
            // serialization constructor marker
            null,
        )
    }
}
