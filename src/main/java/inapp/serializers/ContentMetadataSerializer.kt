/*
 * Converts ContentMetadata to and from formats such as JSON through kotlinx.serialization, using a
 * hand-built descriptor, a child serializer array and a deserialize loop whose element indexes 0
 * to 3 must stay aligned across all three. Writing is handed to ContentMetadata's own write method
 * between beginStructure and endStructure. Reading collects each field into a local and records
 * which ones appeared in a bitmask, then passes the mask and the values to ContentMetadata's
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import co.syvitro.opal.sdk.inapp.model.ContentMetadata
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonNames

// Plugin-style serializer for ContentMetadata; elements carry snake_case alternative names
public object ContentMetadataSerializer : GeneratedSerializer<ContentMetadata> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "co.syvitro.opal.sdk.inapp.model.ContentMetadata",
        this,
        4
    ).apply {
        // Each pushAnnotation attaches to the element added just before it, so every JsonNames
        // call must follow its own addElement; JSON input may then use either key, for example
        // background_color or backgroundColor.
        addElement("backgroundColor", isOptional = false)
        pushAnnotation(JsonNames("background_color"))
        addElement("dismissableOnTap", isOptional = true)
        pushAnnotation(JsonNames("dismissable_on_tap"))
        addElement("showCloseButton", isOptional = true)
        pushAnnotation(JsonNames("show_close_button"))
        // type has no alternative name, and it and backgroundColor are the two elements not marked
        // optional.
        addElement("type", isOptional = false)
        // Applies to the whole class, so a Json decoder skips keys that match no element instead
        // of failing.
        pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    }

    /**
     * Array positions must match descriptor indexes; the serializer for type is read from
     * ContentMetadata's array of lazy values at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        BooleanSerializer,
        BooleanSerializer,
        ContentMetadata.`$childSerializers`[3].value
    )

    override fun serialize(encoder: Encoder, value: ContentMetadata) {
        val output = encoder.beginStructure(descriptor)
        ContentMetadata.`write$Self$opal_inapp_release`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ContentMetadata {
        var seen = 0
        var backgroundColor: String? = null
        var dismissableOnTap: Boolean = false
        var showCloseButton: Boolean = false
        var type: RootType? = null

        val input = decoder.beginStructure(descriptor)
        val childSerializers = ContentMetadata.`$childSerializers`
        // This path is taken only when the decoder reads every element in index order, so all four
        // bits are set at once: 1|2|4|8 = 15.
        if (input.decodeSequentially()) {
            backgroundColor = input.decodeStringElement(descriptor, 0)
            dismissableOnTap = input.decodeBooleanElement(descriptor, 1)
            showCloseButton = input.decodeBooleanElement(descriptor, 2)
            type = input.decodeSerializableElement(descriptor, 3, childSerializers[3].value as DeserializationStrategy<RootType?>, type)
            seen = 15
        } else {
            var done = false

            while (!done) {
                // Each index read sets its own bit. For example, input with only background_color
                // and type gives 1|8 = 9, leaving both booleans false with bits 2 and 4 clear. A
                // repeated key overwrites the earlier value.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        seen = seen or 1
                        backgroundColor = input.decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        seen = seen or 2
                        dismissableOnTap = input.decodeBooleanElement(descriptor, 1)
                    }
                    2 -> {
                        seen = seen or 4
                        showCloseButton = input.decodeBooleanElement(descriptor, 2)
                    }
                    3 -> {
                        seen = seen or 8
                        // The current type is passed as the previous value, so a repeated type key
                        // is decoded against what was read before.
                        type = input.decodeSerializableElement(descriptor, 3, childSerializers[3].value as DeserializationStrategy<RootType?>, type)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return ContentMetadata(
            seen,
            backgroundColor,
            dismissableOnTap,
            showCloseButton,
            type,
            null,
        )
    }
}
