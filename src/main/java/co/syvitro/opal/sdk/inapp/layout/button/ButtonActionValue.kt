/*
 * Holds an optional per-platform string for a button action, one for Android and one for iOS.
 * Outside the class both properties are read-only, and only the internal constructor assigns them.
 * The companion provides the serializer and a writer that passes both values to writeElements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout.button

import inapp.serializers.ButtonActionValueSerializer
import inapp.serializers.ButtonActionValueSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class ButtonActionValue : java.io.Serializable {
    var android: String? = null
        private set
    var ios: String? = null
        private set

    constructor()

    internal constructor(seen: Int, android: String?, ios: String?, serializationConstructorMarker: SerializationConstructorMarker?) {
        // Neither field is required: bit 1 marks android and bit 2 marks ios, and a clear bit
        // leaves that property null, so seen = 2 assigns only ios.
        if (seen and 1 != 0) this.android = android
        if (seen and 2 != 0) this.ios = ios
    }

    companion object {
        fun serializer(): KSerializer<ButtonActionValue> = ButtonActionValueSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self`(self: ButtonActionValue, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(serialDesc, ButtonActionValueSerializer, listOf(self.android, self.ios), listOf(null, null))
    }
}
