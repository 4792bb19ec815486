/*
 * Describes one node of an in-app layout tree that kotlinx.serialization reads and writes: a
 * required view type, optional styling, sizing and content data, and a nested list of child nodes
 * of the same type. Decoding goes through the internal constructor, which gets a bitmask of the
 * fields found in the input and copies only those, so the property initializers stay as defaults
 * for the rest. Encoding goes through write$Self, which hands the encoder the nineteen field
 * values beside a parallel list of their defaults. The seen bits, $childSerializers and both
 * write$Self lists share one field order, so adding or moving a field means updating all of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import co.syvitro.opal.sdk.inapp.layout.text.TextData
import inapp.serializers.ViewGeneratedSerializer
import inapp.serializers.ViewSerializer
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
open class OPView : java.io.Serializable {
    /**
     * Has no initializer, so it must be set by the decoding constructor or by the caller before it
     * is read; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var viewType: OPViewType
    var background: Background? = null
    var children: ArrayList<OPView>? = null
    var isSpacer: Boolean = false
    var isContent: Boolean = false
    var isSafe: Boolean = false
    var padding: FloatArray? = null
    /**
     * Starts at the WRAP_CONTENT sentinel rather than null, and write$Self lists the same value as
     * its default.
     */
    var width: Float? = WRAP_CONTENT
    var maxWidth: Float? = null
    var height: Float? = WRAP_CONTENT
    var maxHeight: Float? = null
    var imageData: ImageData? = null
    var textData: TextData? = null
    var buttonData: ButtonData? = null
    var aspectRatio: Float? = null
    var elevation: Float? = 0f
    var cornerRadius: FloatArray? = null
    var alignment: OPAlignment? = null
    var arrangement: OPArrangement? = null

    constructor()

    @Suppress("UNCHECKED_CAST")
    internal constructor(
        seen: Int, viewType: OPViewType?, background: Background?, children: ArrayList<out OPView>?, isSpacer: Boolean,
        isContent: Boolean, isSafe: Boolean, padding: FloatArray?, width: Float?, maxWidth: Float?, height: Float?, maxHeight: Float?,
        imageData: ImageData?, textData: TextData?, buttonData: ButtonData?, aspectRatio: Float?, elevation: Float?,
        cornerRadius: FloatArray?, alignment: OPAlignment?, arrangement: OPArrangement?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Bit 1 marks viewType, so input without it is rejected before any field is assigned.
        // Example: seen = 5 sets viewType and children (bits 1 and 4) and leaves width at
        // WRAP_CONTENT.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, ViewGeneratedSerializer.descriptor)
        this.viewType = viewType!!
        if (seen and 2 != 0) this.background = background
        // The unchecked cast widens the decoded list's element type to OPView, since its elements
        // may be subclasses such as Root.
        if (seen and 4 != 0) this.children = children as ArrayList<OPView>?
        if (seen and 8 != 0) this.isSpacer = isSpacer
        if (seen and 16 != 0) this.isContent = isContent
        if (seen and 32 != 0) this.isSafe = isSafe
        if (seen and 64 != 0) this.padding = padding
        if (seen and 128 != 0) this.width = width
        if (seen and 256 != 0) this.maxWidth = maxWidth
        if (seen and 512 != 0) this.height = height
        if (seen and 1024 != 0) this.maxHeight = maxHeight
        if (seen and 2048 != 0) this.imageData = imageData
        if (seen and 4096 != 0) this.textData = textData
        if (seen and 8192 != 0) this.buttonData = buttonData
        if (seen and 16384 != 0) this.aspectRatio = aspectRatio
        if (seen and 32768 != 0) this.elevation = elevation
        if (seen and 65536 != 0) this.cornerRadius = cornerRadius
        if (seen and 131072 != 0) this.alignment = alignment
        if (seen and 262144 != 0) this.arrangement = arrangement
    }

    companion object {
        /**
         * Holds one entry per field in declaration order, nineteen in all: viewType, null for
         * background, the recursive list serializer for children, fourteen nulls, then alignment
         * and arrangement.
         */
        @JvmField
        val `$childSerializers` = childSerializers(
            { OPViewType.serializer() }, null, { ListSerializer(serializer()) }, *arrayOfNulls(14),
            { OPAlignment.serializer() }, { OPArrangement.serializer() }
        )

        fun serializer(): KSerializer<OPView> = ViewSerializer().serializer()

        @JvmStatic
        fun `write$Self`(self: OPView, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, ViewGeneratedSerializer,
            with(self) {
                // The defaults list below must match this list position by position and mirror the
                // property initializers.
                listOf(viewType, background, children, isSpacer, isContent, isSafe, padding, width, maxWidth, height, maxHeight,
                    imageData, textData, buttonData, aspectRatio, elevation, cornerRadius, alignment, arrangement)
            },
            listOf(null, null, null, false, false, false, null, WRAP_CONTENT, null, WRAP_CONTENT, null, null, null, null, null, 0f,
                null, null, null)
        )

        // Size sentinels: fill the parent / fit the content.
        const val MATCH_PARENT = -1f
        const val WRAP_CONTENT = -2f
    }
}
