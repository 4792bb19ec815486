/*
 * Names the gradient shapes a gradient background may use, read from JSON as linear_gradient,
 * vertical_gradient, horizontal_gradient, sweep_gradient or radial_gradient. The enum holds no
 * Compose mapping, and serializer() returns the serializer that GradientTypeSerializer builds.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import inapp.serializers.GradientTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * The shape of a gradient background.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPGradientType : java.io.Serializable {
    @JsonNames("linear_gradient") LINEAR_GRADIENT,
    @JsonNames("vertical_gradient") VERTICAL_GRADIENT,
    @JsonNames("horizontal_gradient") HORIZONTAL_GRADIENT,
    @JsonNames("sweep_gradient") SWEEP_GRADIENT,
    @JsonNames("radial_gradient") RADIAL_GRADIENT;

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPGradientType::class.java)

        fun serializer(): KSerializer<OPGradientType> = GradientTypeSerializer().serializer()
    }
}
