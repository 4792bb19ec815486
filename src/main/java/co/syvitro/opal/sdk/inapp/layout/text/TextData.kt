@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout.text

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontFamily
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontStyle
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontWeight
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextAlign
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextDecoration
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextOverflow
import inapp.serializers.TextDataSerializer
import inapp.serializers.TextDataSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker

/**
 * Represents the data for a text component.
 */
@Serializable
class TextData: java.io.Serializable {

    /**
     * The text content to display.
     */
    var text: String? = null

    /**
     * The color of the text.
     */
    var color: String? = null

    /**
     * The font size of the text.
     * The default value is 16f.
     */
    var fontSize: Float? = 16f

    /**
     * The style of the font.
     */
    var fontStyle: OPFontStyle? = null

    /**
     * The weight of the font.
     */
    var fontWeight: OPFontWeight? = null

    /**
     * The font family to use.
     */
    var fontFamily: OPFontFamily? = null

    /**
     * The spacing between letters.
     */
    var letterSpacing: Float? = null

    /**
     * The list of text decorations to apply.
     */
    var textDecoration: List<OPTextDecoration>? = null

    /**
     * The horizontal alignment of the text within its container.
     */
    var textAlign: OPTextAlign? = null

    /**
     * The space between lines of text.
     */
    var lineHeight: Float? = null

    /**
     * The behavior for handling overflowing text.
     */
    var overflow: OPTextOverflow? = null

    /**
     * The soft wrap setting that determines if the text wraps to the next line.
     * The default value is true.
     */
    var softWrap: Boolean = true

    /**
     * The maximum number of lines to display.
     */
    var maxLines: Int = Int.MAX_VALUE

    constructor()

    @Suppress("UNCHECKED_CAST")
    internal constructor(
        seen: Int, text: String?, color: String?, fontSize: Float?, fontStyle: OPFontStyle?, fontWeight: OPFontWeight?,
        fontFamily: OPFontFamily?, letterSpacing: Float?, textDecoration: List<OPTextDecoration?>?, textAlign: OPTextAlign?,
        lineHeight: Float?, overflow: OPTextOverflow?, softWrap: Boolean, maxLines: Int,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        if (seen and 0x1 != 0) this.text = text
        if (seen and 0x2 != 0) this.color = color
        if (seen and 0x4 != 0) this.fontSize = fontSize
        if (seen and 0x8 != 0) this.fontStyle = fontStyle
        if (seen and 0x10 != 0) this.fontWeight = fontWeight
        if (seen and 0x20 != 0) this.fontFamily = fontFamily
        if (seen and 0x40 != 0) this.letterSpacing = letterSpacing
        if (seen and 0x80 != 0) this.textDecoration = textDecoration as List<OPTextDecoration>?
        if (seen and 0x100 != 0) this.textAlign = textAlign
        if (seen and 0x200 != 0) this.lineHeight = lineHeight
        if (seen and 0x400 != 0) this.overflow = overflow
        if (seen and 0x800 != 0) this.softWrap = softWrap
        if (seen and 0x1000 != 0) this.maxLines = maxLines
    }

    companion object {
        @JvmField
        val `$childSerializers` = childSerializers(
            null, null, null, { OPFontStyle.serializer() }, { OPFontWeight.serializer() }, { OPFontFamily.serializer() }, null,
            { ListSerializer(OPTextDecoration.serializer()) }, { OPTextAlign.serializer() }, null, { OPTextOverflow.serializer() }
        )

        fun serializer(): KSerializer<TextData> = TextDataSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self`(self: TextData, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, TextDataSerializer,
            with(self) {
                listOf(text, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight,
                    overflow, softWrap, maxLines)
            },
            listOf(null, null, 16f, null, null, null, null, null, null, null, null, true, Int.MAX_VALUE)
        )
    }
}
