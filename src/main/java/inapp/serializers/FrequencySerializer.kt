/*
 * Reads and writes Frequency by hand through kotlinx.serialization. The class descriptor lists two
 * elements, frequencyType and details, and the index of each element in the descriptor is the
 * index used in childSerializers, deserialize and serialize, so all four must keep the same order.
 * Decoding reads elements either in one fixed pass or one at a time by index until DECODE_DONE,
 * then builds Frequency. Encoding always writes frequencyType but writes details only when it is
 * non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.Frequency
import co.syvitro.opal.sdk.inapp.model.FrequencyDetails
import co.syvitro.opal.sdk.inapp.model.FrequencyType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonNames

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FrequencySerializer : GeneratedSerializer<Frequency> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("co.syvitro.opal.sdk.inapp.model.Frequency") {
            // Json decoding then skips keys this descriptor has no element for, instead of failing
            // with an unknown-key error.
            annotations = listOf(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
            // JsonNames lets Json accept an input key "type" as element 0, while output still uses
            // "frequencyType".
            element(
                "frequencyType",
                FrequencyType.serializer().descriptor,
                listOf(JsonNames("type"))
            )
            // Being optional means a missing details key leaves the value null instead of raising
            // MissingFieldException.
            element("details", FrequencyDetails.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        FrequencyType.serializer(),
        FrequencyDetails.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): Frequency = with(decoder.beginStructure(descriptor)) {
        var frequencyType: FrequencyType? = null
        var details: FrequencyDetails? = null
        // In sequential mode the format gives every element in descriptor order without keys, so
        // no index loop is needed.
        if (decodeSequentially()) {
            frequencyType = decodeSerializableElement(descriptor, 0, FrequencyType.serializer(), frequencyType)
            details = decodeNullableSerializableElement(descriptor, 1, FrequencyDetails.serializer(), details)
        } else {
            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> frequencyType = decodeSerializableElement(descriptor, 0, FrequencyType.serializer(), frequencyType)
                    1 -> details = decodeNullableSerializableElement(descriptor, 1, FrequencyDetails.serializer(), details)
                    CompositeDecoder.Companion.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        endStructure(descriptor)
        // frequencyType has no fallback, so input without it throws MissingFieldException naming
        // "frequencyType".
        Frequency(
            frequencyType = frequencyType ?: throw MissingFieldException(descriptor.getElementName(0), descriptor.serialName),
            details = details,
        )
    }

    override fun serialize(encoder: Encoder, value: Frequency) = with(encoder.beginStructure(descriptor)) {
        encodeSerializableElement(descriptor, 0, FrequencyType.serializer(), value.frequencyType)
        // With details null and defaults not encoded, the key is left out, and decoding that
        // output gives null again.
        if (shouldEncodeElementDefault(descriptor, 1) || value.details != null) {
            encodeNullableSerializableElement(descriptor, 1, FrequencyDetails.serializer(), value.details)
        }
        endStructure(descriptor)
    }

}
