/*
 * Extends the layout node with a rootType field, so the top of a layout tree is decoded and
 * encoded with the same scheme as its views. The new field takes index 19 throughout: bit 524288
 * (2^19) in the decoding mask, the appended RootType entry in $childSerializers, and the extra
 * element written after the inherited ones.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import co.syvitro.opal.sdk.inapp.layout.text.TextData
import inapp.serializers.RootSerializer
import inapp.serializers.RootSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker

@Serializable
class Root : OPView {
    var rootType: RootType? = null

    constructor()

    internal constructor(
        seen: Int, viewType: OPViewType?, background: Background?, children: ArrayList<out OPView>?, isSpacer: Boolean,
        isContent: Boolean, isSafe: Boolean, padding: FloatArray?, width: Float?, maxWidth: Float?, height: Float?, maxHeight: Float?,
        imageData: ImageData?, textData: TextData?, buttonData: ButtonData?, aspectRatio: Float?, elevation: Float?,
        cornerRadius: FloatArray?, alignment: OPAlignment?, arrangement: OPArrangement?, rootType: RootType?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : super(
        seen, viewType, background, children, isSpacer, isContent, isSafe, padding, width, maxWidth, height, maxHeight, imageData,
        textData, buttonData, aspectRatio, elevation, cornerRadius, alignment, arrangement, serializationConstructorMarker
    ) {
        // The parent constructor has already checked viewType and copied the first nineteen
        // fields, so only bit 19 is left for this class.
        if (seen and 524288 != 0) this.rootType = rootType
    }

    companion object {
        /**
         * Concatenation keeps the nineteen inherited entries first, so the RootType entry lands at
         * index 19 to match rootType's position.
         */
        @JvmField
        val `$childSerializers` = OPView.`$childSerializers` + childSerializers({ RootType.serializer() })

        fun serializer(): KSerializer<Root> = RootSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self$opal_inapp_release`(self: Root, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Writes the inherited fields first, keeping indices 0 to 18 ahead of rootType, which
            // follows at index 19 with null as its default.
            OPView.`write$Self`(self, output, serialDesc)
            output.writeElements(serialDesc, RootSerializer, listOf(self.rootType), listOf(null), 19)
        }
    }
}
