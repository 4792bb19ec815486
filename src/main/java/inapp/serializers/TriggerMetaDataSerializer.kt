/*
 * Serializes TriggerMetaData with kotlinx.serialization in the plugin-generated style. There are
 * two optional elements: a nullable Long lastInAppDelay and a Boolean pushPrompt, each also
 * accepted under a snake_case JSON alias. Encoding goes through the class's write$Self. Decoding
 * fills locals in order or by index and records which elements arrived in a bit mask. The mask
 * goes to the synthetic constructor, which uses its own defaults for elements whose bit is clear.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.TriggerMetaData
import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.json.JsonNames

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object TriggerMetaDataSerializer : GeneratedSerializer<TriggerMetaData> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("co.syvitro.opal.sdk.inapp.model.TriggerMetaData", this, 2).apply {
            addElement("lastInAppDelay", isOptional = true)
            // pushAnnotation attaches to the element added most recently, so it must come directly
            // after its addElement. JsonNames lets Json decoding also accept "last_in_app_delay".
            pushAnnotation(JsonNames("last_in_app_delay"))

            addElement("pushPrompt", isOptional = true)
            pushAnnotation(JsonNames("push_prompt"))

            pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer().nullable, Boolean.serializer())

    override fun serialize(encoder: Encoder, value: TriggerMetaData) {
        val output = encoder.beginStructure(descriptor)
        TriggerMetaData.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TriggerMetaData {
        val input = decoder.beginStructure(descriptor)
        var lastInAppDelay: Long? = null
        var pushPrompt = false
        // Bit mask of the elements read; the generated constructor fills in defaults for the rest
        var seen = 0

        if (input.decodeSequentially()) {
            // The nullable decode passes the previous value and keeps an explicit null distinct
            // from a missing key, because the mask bit is still set.
            lastInAppDelay = input.decodeNullableSerializableElement(descriptor, 0, Long.serializer(), lastInAppDelay)
            pushPrompt = input.decodeBooleanElement(descriptor, 1)
            // 3 is binary 11, meaning both elements were read.
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // For example, {"push_prompt": true} reaches only index 1, giving seen = 2, so
                    // the constructor's default applies to lastInAppDelay.
                    0 -> {
                        lastInAppDelay = input.decodeNullableSerializableElement(descriptor, 0, Long.serializer(), lastInAppDelay)
                        seen = seen or 1
                    }
                    1 -> {
                        pushPrompt = input.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // The trailing null fills the serialization constructor marker parameter.
        return TriggerMetaData(seen, lastInAppDelay, pushPrompt, null)
    }
}
