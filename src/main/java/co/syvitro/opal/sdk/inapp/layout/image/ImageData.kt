package co.syvitro.opal.sdk.inapp.layout.image

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPContentMode
import kotlinx.serialization.Serializable

/**
 * Represents the data for an image component.
 */
@Serializable
class ImageData: java.io.Serializable {

    /**
     * The URL of the image to display.
     */
    var url: String? = null

    /**
     * The content description of the image for accessibility purposes.
     */
    var contentDescription: String? = null

    /**
     * The alpha/opacity level of the image.
     */
    var alpha: Float? = null

    /**
     * The content mode that determines how the image is resized and positioned.
     * The default value is [OPContentMode.FIT].
     */
    var contentMode: OPContentMode = OPContentMode.FIT
}
