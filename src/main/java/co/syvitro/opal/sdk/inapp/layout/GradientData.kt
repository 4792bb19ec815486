package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTileMode
import kotlinx.serialization.Serializable

@Serializable
class GradientData : java.io.Serializable {

    /**
     * Null unless the JSON supplies the key. Only the tile mode has a non-null default.
     */
    var gradientColors: Array<String>? = null
    var gradientType: OPGradientType? = null
    var tileMode: OPTileMode = OPTileMode.CLAMP

}
