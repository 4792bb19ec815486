/*
 * Holds the background setting for an in-app layout: a type, a color string, and optional gradient
 * and image data, each with a default when absent. kotlinx.serialization reads it into a
 * constructor that takes a bitmask of the fields that were present. It writes it through
 * write$Self, which hands the field values and their defaults to writeElements in one fixed order.
 * It also implements java.io.Serializable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import inapp.serializers.BackgroundSerializer
import inapp.serializers.BackgroundSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * JsonIgnoreUnknownKeys lets extra JSON keys pass without failing decoding.
 */
@Serializable
@JsonIgnoreUnknownKeys
class Background : java.io.Serializable {

    var backgroundType: BackgroundType = BackgroundType.COLOR
    var color: String? = "#FFFFFF00"
    var gradientData: GradientData? = null
    var imageData: ImageData? = null

    constructor()

    /**
     * Each bit of seen marks one field found in the input: 1 backgroundType, 2 color, 4
     * gradientData, 8 imageData; a clear bit keeps the declared default. With seen = 5, only
     * backgroundType and gradientData are assigned, while color and imageData keep their defaults.
     */
    internal constructor(
        seen: Int, backgroundType: BackgroundType?, color: String?, gradientData: GradientData?, imageData: ImageData?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // backgroundType is non-null, so a set bit with a null value fails here.
        if (seen and 1 != 0) this.backgroundType = backgroundType!!
        if (seen and 2 != 0) this.color = color
        if (seen and 4 != 0) this.gradientData = gradientData
        if (seen and 8 != 0) this.imageData = imageData
    }

    companion object {
        @JvmField
        val `$childSerializers` = childSerializers({ BackgroundType.serializer() })

        fun serializer(): KSerializer<Background> = BackgroundSerializerProvider().serializer()

        @JvmStatic
        fun `write$Self`(self: Background, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, BackgroundSerializer,
            listOf(self.backgroundType, self.color, self.gradientData, self.imageData), listOf(BackgroundType.COLOR, "#FFFFFF00", null, null)
        )
    }
}
