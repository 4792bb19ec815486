/*
 * Describes a button's border width, its border background and an optional action, all nullable
 * and publicly mutable. The internal constructor copies only the fields flagged in a bitmask of
 * decoded fields. The companion offers the serializer and a writer that passes the three values to
 * writeElements in declaration order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout.button

import co.syvitro.opal.sdk.inapp.layout.Background
import inapp.serializers.ButtonDataSerializer
import inapp.serializers.ButtonDataSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class ButtonData : java.io.Serializable {
    var border: Float? = null
    var borderBackground: Background? = null
    var action: ButtonAction? = null

    constructor()

    internal constructor(
        seen: Int, border: Float?, borderBackground: Background?, action: ButtonAction?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Bits 1, 2 and 4 flag border, borderBackground and action. With seen = 5, border and
        // action are assigned, but borderBackground stays null even if a non-null argument was
        // passed. No field is required, so seen = 0 leaves all three null.
        if (seen and 1 != 0) this.border = border
        if (seen and 2 != 0) this.borderBackground = borderBackground
        if (seen and 4 != 0) this.action = action
    }

    companion object {
        fun serializer(): KSerializer<ButtonData> = ButtonDataSerializerProvider().serializer()

        @JvmStatic
        fun internalWriteSelf(self: ButtonData, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, ButtonDataSerializer, listOf(self.border, self.borderBackground, self.action), listOf(null, null, null)
        )
    }
}
