/*
 * Names the kinds of background a layout can ask for, read from JSON as color, gradient or image.
 * serializer() returns the serializer that BackgroundTypeSerializer builds, and the enum carries
 * no Compose mapping of its own.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.BackgroundTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * What a background paints: a solid colour, a gradient, or an image.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class BackgroundType : java.io.Serializable {
    @JsonNames("color") COLOR,
    @JsonNames("gradient") GRADIENT,
    @JsonNames("image") IMAGE;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(BackgroundType::class.java)

        fun serializer(): KSerializer<BackgroundType> = BackgroundTypeSerializer().serializer()
    }
}
