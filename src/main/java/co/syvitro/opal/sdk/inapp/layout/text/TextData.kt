package co.syvitro.opal.sdk.inapp.layout.text

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontFamily
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontStyle
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontWeight
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextAlign
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextDecoration
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextOverflow
import kotlinx.serialization.Serializable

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
}
