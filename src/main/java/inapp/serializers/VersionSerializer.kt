/*
 * Reads and writes Version through kotlinx.serialization, using a one-element descriptor whose
 * single field, android, is an optional Int. Writing goes through Version's own write method
 * between beginStructure and endStructure. Reading stores android in a local, sets bit 1 of a mask
 * when the key is present, then hands the mask and value to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.model.Version
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Plugin-style serializer for Version; missing optional fields are resolved by the seen-mask constructor
public object VersionSerializer : GeneratedSerializer<Version> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "co.syvitro.opal.sdk.inapp.model.Version",
        this,
        1
    ).apply {
        // Index 0 must match the IntSerializer slot in childSerializers and the 0 branch in
        // deserialize; the class annotation makes a Json decoder skip unrelated keys.
        addElement("android", isOptional = true)
        pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer)

    override fun serialize(encoder: Encoder, value: Version) {
        val output = encoder.beginStructure(descriptor)
        Version.`write$Self$opal_inapp_release`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Version {
        var seen = 0
        var android = 0

        val input = decoder.beginStructure(descriptor)
        // In sequential mode the element is always supplied, so its bit is set without a key
        // lookup.
        if (input.decodeSequentially()) {
            android = input.decodeIntElement(descriptor, 0)
            seen = seen or 1
        } else {
            var done = false

            while (!done) {
                // For {} the loop reaches DECODE_DONE at once, giving seen 0 and android 0. For
                // {"android": 5} it gives seen 1 and android 5. Any other index throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        android = input.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return Version(
            seen,
            android,
            null,
        )
    }
}
