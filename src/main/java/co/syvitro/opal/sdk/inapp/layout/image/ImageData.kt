@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout.image

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPContentMode
import inapp.serializers.ImageDataSerializer
import inapp.serializers.ImageDataSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker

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

    constructor()

    internal constructor(
        seen: Int, url: String?, contentDescription: String?, alpha: Float?, contentMode: OPContentMode?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        if (seen and 1 != 0) this.url = url
        if (seen and 2 != 0) this.contentDescription = contentDescription
        if (seen and 4 != 0) this.alpha = alpha
        if (seen and 8 != 0) this.contentMode = contentMode!!
    }

    companion object {
        @JvmField
        val childSerializers = childSerializers(null, null, null, { OPContentMode.serializer() })

        fun serializer(): KSerializer<ImageData> = ImageDataSerializerProvider().serializer()

        @JvmStatic
        fun internalWriteSelf(self: ImageData, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, ImageDataSerializer,
            listOf(self.url, self.contentDescription, self.alpha, self.contentMode), listOf(null, null, null, OPContentMode.FIT)
        )
    }
}
