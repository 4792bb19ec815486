/*
 * Holds display settings for a Content: a background colour string, whether a tap dismisses it,
 * whether a close button shows, and a RootType. Decoding passes a bitmask to the internal
 * constructor. That constructor requires the colour and the type, and keeps the initializers for
 * the two flags when they are absent. write$Self encodes the four fields in order, with defaults
 * that match those initializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import inapp.serializers.ContentMetadataSerializer
import inapp.serializers.ContentMetadataSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class ContentMetadata : java.io.Serializable {
    @JsonNames("background_color")
    lateinit var backgroundColor: String

    @JsonNames("dismissable_on_tap")
    var dismissableOnTap: Boolean = true

    @JsonNames("show_close_button")
    var showCloseButton: Boolean = false
        private set

    lateinit var type: RootType

    constructor()

    internal constructor(
        seen: Int, backgroundColor: String?, dismissableOnTap: Boolean, showCloseButton: Boolean, type: RootType?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Bits follow declaration order: backgroundColor 1, dismissableOnTap 2, showCloseButton 4,
        // type 8. 9 requires only the colour and the type. For example, seen = 11 passes and keeps
        // showCloseButton false.
        if (seen and 9 != 9) throwMissingFieldException(seen, 9, ContentMetadataSerializer.descriptor)
        this.backgroundColor = backgroundColor!!
        this.type = type!!
        // The primitive parameters arrive as false when absent, so the bit check is what preserves
        // the true default here.
        if (seen and 2 != 0) this.dismissableOnTap = dismissableOnTap
        if (seen and 4 != 0) this.showCloseButton = showCloseButton
    }

    companion object {
        @JvmField
        val `$childSerializers` = childSerializers(null, null, null, { RootType.serializer() })

        fun serializer(): KSerializer<ContentMetadata> = ContentMetadataSerializerProvider().serializer()

        /**
         * The defaults true and false at indexes 1 and 2 match the property initializers.
         */
        @JvmStatic
        fun `write$Self$opal_inapp_release`(self: ContentMetadata, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(
                serialDesc, ContentMetadataSerializer,
                listOf(self.backgroundColor, self.dismissableOnTap, self.showCloseButton, self.type), listOf(null, true, false, null)
            )
    }
}
