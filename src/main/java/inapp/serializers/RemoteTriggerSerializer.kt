/*
 * Reads and writes RemoteTrigger by hand through kotlinx.serialization. The three elements, type,
 * target and attributes, keep the same indices 0 to 2 in the descriptor, in childSerializers and
 * in both codec methods. Decoding fills nullable locals, either in one ordered pass or by index
 * until DECODE_DONE, and only type must be present. Encoding always writes type and skips target
 * or attributes when they are null, unless the format asks for defaults. The attributes list is
 * handled element by element by AttributeSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.Attribute
import co.syvitro.opal.sdk.inapp.model.RemoteTrigger
import co.syvitro.opal.sdk.inapp.model.TriggerType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RemoteTriggerSerializer : GeneratedSerializer<RemoteTrigger> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("co.syvitro.opal.sdk.inapp.model.RemoteTrigger") {
            // Json then ignores keys with no matching element, so extra fields in a trigger do not
            // fail decoding.
            annotations = listOf(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
            // Not optional: input with no type key ends in MissingFieldException after decoding.
            element("type", TriggerType.serializer().descriptor)
            // Optional and nullable, so an absent target decodes as null.
            element("target", String.serializer().nullable.descriptor, isOptional = true)
            element(
                "attributes",
                ListSerializer(AttributeSerializer).nullable.descriptor,
                isOptional = true
            )
        }

    /**
     * The order here must match the descriptor elements 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        TriggerType.serializer(),
        String.serializer().nullable,
        ListSerializer(AttributeSerializer).nullable
    )

    override fun deserialize(decoder: Decoder): RemoteTrigger = with(decoder.beginStructure(descriptor)) {
        var type: TriggerType? = null
        var target: String? = null
        var attributes: List<Attribute>? = null
        // A sequential decoder supplies all three elements in index order, so each is read once
        // without asking for indices.
        if (decodeSequentially()) {
            type = decodeSerializableElement(descriptor, 0, TriggerType.serializer(), type)
            target = decodeNullableSerializableElement(descriptor, 1, String.serializer(), target)
            attributes = decodeNullableSerializableElement(descriptor, 2, ListSerializer(AttributeSerializer), attributes)
        } else {
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> type = decodeSerializableElement(descriptor, 0, TriggerType.serializer(), type)
                    1 -> target = decodeNullableSerializableElement(descriptor, 1, String.serializer(), target)
                    // Each list item is decoded by AttributeSerializer, and a null list stays
                    // null.
                    2 -> attributes = decodeNullableSerializableElement(descriptor, 2, ListSerializer(AttributeSerializer), attributes)
                    CompositeDecoder.Companion.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        endStructure(descriptor)
        // type is the only element without a fallback, so a missing type throws here after
        // endStructure has run.
        RemoteTrigger(
            type = type ?: throw MissingFieldException(descriptor.getElementName(0), descriptor.serialName),
            target = target,
            attributes = attributes,
        )
    }

    override fun serialize(encoder: Encoder, value: RemoteTrigger) = with(encoder.beginStructure(descriptor)) {
        encodeSerializableElement(descriptor, 0, TriggerType.serializer(), value.type)
        // For example, a trigger with type set and both other fields null encodes as just the type
        // key when defaults are off.
        if (shouldEncodeElementDefault(descriptor, 1) || value.target != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.target)
        }
        // The same rule holds for attributes: an empty list is not null, so it is still written.
        if (shouldEncodeElementDefault(descriptor, 2) || value.attributes != null) {
            encodeNullableSerializableElement(
                descriptor,
                2,
                ListSerializer(AttributeSerializer),
                value.attributes
            )
        }
        endStructure(descriptor)
    }

}
