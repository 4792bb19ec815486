/*
 * Holds one attribute, made of a type, a key, an operator and a value, that kotlinx.serialization
 * reads and writes through the helpers in inapp.serializers. Decoding builds it through the
 * internal constructor, which receives a bitmask of the fields found. Encoding goes through
 * write$Self, which passes the four values to writeElements in declaration order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.AttributeSerializer
import inapp.serializers.AttributeSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Attribute : java.io.Serializable {
    lateinit var type: AttributeType
    lateinit var key: String
    lateinit var operator: String
    lateinit var value: String

    constructor()

    internal constructor(
        seen: Int, type: AttributeType?, key: String?, operator: String?, value: String?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Bit i of seen marks field i as decoded, in the order type, key, operator, value. All
        // four fields are required, so the mask is 15. Input missing operator gives seen = 11,
        // which throws here rather than leaving a lateinit unset.
        if (seen and 15 != 15) throwMissingFieldException(seen, 15, AttributeSerializer.descriptor)
        this.type = type!!
        this.key = key!!
        this.operator = operator!!
        this.value = value!!
    }

    companion object {
        fun serializer(): KSerializer<Attribute> = AttributeSerializerProvider().serializer()

        /**
         * The values and the second list line up by index with the descriptor's elements. No field
         * has an initializer, so every default entry is null.
         */
        @JvmStatic
        fun `write$Self`(self: Attribute, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, AttributeSerializer, listOf(self.type, self.key, self.operator, self.value), listOf(null, null, null, null)
        )
    }
}
