package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import kotlinx.serialization.Serializable

/**
 * Top of a layout tree; rootType stays null when the payload omits it.
 */
@Serializable
class Root : OPView() {
    var rootType: RootType? = null
}
