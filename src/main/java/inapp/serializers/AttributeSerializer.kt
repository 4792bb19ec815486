/*
 * Serializes Attribute with kotlinx.serialization in the form the compiler plugin generates. The
 * descriptor declares four required elements (type, key, operator, value) and marks the class to
 * ignore unknown JSON keys. Encoding delegates to Attribute's generated write$Self. Decoding reads
 * the elements either in fixed order or through an index loop, and records which ones arrived in a
 * bit mask that it passes to Attribute's synthetic constructor. The file-level suppression is what
 * lets the code reach those internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.Attribute
import co.syvitro.opal.sdk.inapp.model.AttributeType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AttributeSerializer : GeneratedSerializer<Attribute> {

    /**
     * The order of addElement calls fixes indices 0–3. The same indices are used in deserialize
     * and in childSerializers, so reordering one of them without the others sends values to the
     * wrong fields.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.model.Attribute", this, 4).apply {
            addElement("type", isOptional = false)
            addElement("key", isOptional = false)
            addElement("operator", isOptional = false)
            addElement("value", isOptional = false)

            // With this class annotation, a Json decoder skips extra keys for Attribute even when
            // the Json instance is not configured to ignore unknown keys.
            pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
        }

    /**
     * The array position of each serializer must match the element index in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            AttributeType.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer()
        )

    override fun serialize(encoder: Encoder, value: Attribute) {
        val output = encoder.beginStructure(descriptor)
        Attribute.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Attribute {
        val input = decoder.beginStructure(descriptor)

        var type: AttributeType? = null
        var key: String? = null
        var operator: String? = null
        var value: String? = null
        // Bit mask of the elements read; the generated constructor reports missing ones
        var seen = 0

        // decodeSequentially is true only when the decoder promises every element in declaration
        // order. All four are then read directly, and the mask is 15 (binary 1111).
        if (input.decodeSequentially()) {
            type = input.decodeSerializableElement(descriptor, 0, AttributeType.serializer(), type)
            key = input.decodeStringElement(descriptor, 1)
            operator = input.decodeStringElement(descriptor, 2)
            value = input.decodeStringElement(descriptor, 3)
            seen = 15
        } else {
            loop@ while (true) {
                // Each index sets its own bit. For example, input with only type and key gives 1
                // or 2 = 3, leaving the operator and value bits clear.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        type = input.decodeSerializableElement(descriptor, 0, AttributeType.serializer(), type)
                        seen = seen or 1
                    }
                    1 -> {
                        key = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        operator = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        value = input.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // The trailing null fills the serialization constructor marker parameter.
        return Attribute(seen, type, key, operator, value, null)
    }
}
