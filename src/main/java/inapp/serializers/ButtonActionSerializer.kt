/*
 * Converts ButtonAction to and from any kotlinx.serialization format as an object with three
 * required elements: type, eventName and value. The init block builds the descriptor once.
 * childSerializers supplies one serializer per element in that same index order. deserialize reads
 * the elements either in fixed order or by key, records which ones it saw in a bit mask, and
 * passes everything to ButtonAction's mask-taking constructor. serialize hands the writing to
 * ButtonAction's own write method between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package inapp.serializers

import co.syvitro.opal.sdk.inapp.layout.button.ButtonAction
import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionType
import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionValue

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ButtonActionSerializer : GeneratedSerializer<ButtonAction> {
    override val descriptor: SerialDescriptor

    /**
     * Element indices follow the order of the addElement calls (0 type, 1 eventName, 2 value), and
     * both childSerializers and deserialize rely on that order; false marks each element as
     * required.
     */
    init {
        val serialDesc =
            PluginGeneratedSerialDescriptor(
                "co.syvitro.opal.sdk.inapp.layout.button.ButtonAction",
                this,
                3
            )
        serialDesc.addElement("type", false)
        serialDesc.addElement("eventName", false)
        serialDesc.addElement("value", false)
        // With this class annotation the JSON format skips keys that match no element instead of
        // failing, so decodeElementIndex does not report them.
        serialDesc.pushClassAnnotation(kotlinx.serialization.json.JsonIgnoreUnknownKeys())
        descriptor = serialDesc
    }

    /**
     * Slot 0 takes type's serializer from ButtonAction's lazily built array at the same index;
     * eventName and value use fixed serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ButtonAction.`$childSerializers`
        return arrayOf(
            lazySerializers[0].value,
            StringSerializer,
            ButtonActionValueSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ButtonAction {
        // bit mask of the elements read, handed to the deserialization constructor
        var seenMask: Int
        var type: ButtonActionType?
        var eventName: String?
        var value: ButtonActionValue?
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = ButtonAction.`$childSerializers`
        var decodedEventName: String? = null
        // Formats that answer true promise every element in index order, so all three are read
        // straight through and the mask is set to 7, binary 111, one bit per element.
        if (compositeDecoder.decodeSequentially()) {
            type = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                lazySerializers[0].value as DeserializationStrategy<ButtonActionType>,
                null
            )
            eventName = compositeDecoder.decodeStringElement(descriptor, 1)
            value = compositeDecoder.decodeSerializableElement(
                descriptor,
                2,
                ButtonActionValueSerializer,
                null
            )
            seenMask = 7
        } else {
            value = null
            type = null
            var decoding = true
            var decodedMask = 0
            while (decoding) {
                // Keys may come in any order; -1 ends the object, and each index read sets its
                // bit, so input holding only type and value ends with mask 1 or 4 = 5.
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        type = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            lazySerializers[0].value as DeserializationStrategy<ButtonActionType>,
                            type
                        )
                        decodedMask = decodedMask or 1
                    } else if (decodeElementIndex == 1) {
                        decodedEventName = compositeDecoder.decodeStringElement(descriptor, 1)
                        decodedMask = decodedMask or 2
                    } else {
                        // An index past 2 has no element in this descriptor, so it is reported as
                        // an unknown field rather than skipped.
                        if (decodeElementIndex != 2) {
                            throw UnknownFieldException(decodeElementIndex)
                        }
                        value = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            2,
                            ButtonActionValueSerializer,
                            value
                        )
                        decodedMask = decodedMask or 4
                    }
                } else {
                    decoding = false
                }
            }
            eventName = decodedEventName
            seenMask = decodedMask
        }
        // The trailing null passed to the constructor is the marker argument of its mask-taking
        // form.
        compositeDecoder.endStructure(descriptor)
        return ButtonAction(seenMask, type, eventName, value, null)
    }

    override fun serialize(encoder: Encoder, value: ButtonAction) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ButtonAction.`write$Self$opal_inapp_release`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
