/*
 * Maps the tile mode named in JSON (clamp, repeated, mirror or decal) to a Compose TileMode for
 * gradient brushes. serializer() returns the serializer from TileModeSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.graphics.TileMode
import inapp.serializers.TileModeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * How a gradient fills the area outside its bounds.
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPTileMode : java.io.Serializable {
    @JsonNames("clamp") CLAMP,
    @JsonNames("repeated") REPEATED,
    @JsonNames("mirror") MIRROR,
    @JsonNames("decal") DECAL;

    val tileMode: TileMode
        get() = when (this) {
            // Example: a red-to-blue gradient spans the first 100px of a 300px box. CLAMP paints
            // the rest blue, REPEATED restarts red-to-blue twice more, MIRROR alternates
            // blue-to-red and red-to-blue, and DECAL leaves the rest transparent.
            CLAMP -> TileMode.Clamp
            REPEATED -> TileMode.Repeated
            MIRROR -> TileMode.Mirror
            DECAL -> TileMode.Decal
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPTileMode::class.java)

        fun serializer(): KSerializer<OPTileMode> = TileModeSerializer().serializer()
    }
}
