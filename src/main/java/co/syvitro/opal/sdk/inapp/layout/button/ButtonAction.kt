/*
 * Models what a button does: an action type, an event name and a platform-specific value, all
 * three required when decoded. The internal constructor checks a bitmask of decoded fields before
 * assigning them. The companion supplies the serializer and a writer that passes the three values
 * to writeElements in declaration order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout.button

import inapp.serializers.ButtonActionSerializer
import inapp.serializers.ButtonActionSerializerProvider
import inapp.serializers.childSerializers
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
class ButtonAction : java.io.Serializable {
    lateinit var type: ButtonActionType
    lateinit var eventName: String
    lateinit var value: ButtonActionValue

    /**
     * The fields are lateinit, so on an instance built here, reading a field before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    constructor()

    internal constructor(
        seen: Int, type: ButtonActionType?, eventName: String?, value: ButtonActionValue?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Bits 1, 2 and 4 mark type, eventName and value, and all must be present; for example,
        // seen = 5 lacks eventName, so 5 and 7 gives 5, not 7, and decoding fails.
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, ButtonActionSerializer.descriptor)
        // After the bitmask check each argument is expected to be non-null, but !! still throws
        // NullPointerException if a null arrives with its bit set.
        this.type = type!!
        this.eventName = eventName!!
        this.value = value!!
    }

    companion object {
        @JvmField
        val `$childSerializers` = childSerializers({ ButtonActionType.serializer() })

        fun serializer(): KSerializer<ButtonAction> = ButtonActionSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self$opal_inapp_release`(self: ButtonAction, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(serialDesc, ButtonActionSerializer, listOf(self.type, self.eventName, self.value), listOf(null, null, null))
    }
}
