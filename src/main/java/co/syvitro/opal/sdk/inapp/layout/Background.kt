package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Background : java.io.Serializable {

    var backgroundType: BackgroundType = BackgroundType.COLOR
    /**
     * The default color applies when the JSON omits the key. An explicit null in the JSON gives
     * null instead.
     */
    var color: String? = "#FFFFFF00"
    var gradientData: GradientData? = null
    var imageData: ImageData? = null

}
