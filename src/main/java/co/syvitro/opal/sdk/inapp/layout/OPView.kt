package co.syvitro.opal.sdk.inapp.layout

import co.syvitro.opal.sdk.inapp.layout.button.ButtonData
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import co.syvitro.opal.sdk.inapp.layout.text.TextData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * Layout node decoded from JSON; keys with no matching property are dropped rather than failing
 * the decode, and java.io.Serializable lets a decoded tree be passed whole between screens.
 */
@Serializable
@JsonIgnoreUnknownKeys
open class OPView : java.io.Serializable {
    /**
     * Has no default, so reading it before decoding or assignment throws.
     */
    lateinit var viewType: OPViewType
    var background: Background? = null
    var children: ArrayList<OPView>? = null
    var isSpacer: Boolean = false
    var isContent: Boolean = false
    var isSafe: Boolean = false
    var padding: FloatArray? = null
    /**
     * Defaults to the fit-content sentinel, so an omitted size never means zero.
     */
    var width: Float? = WRAP_CONTENT
    var maxWidth: Float? = null
    var height: Float? = WRAP_CONTENT
    var maxHeight: Float? = null
    var imageData: ImageData? = null
    var textData: TextData? = null
    var buttonData: ButtonData? = null
    var aspectRatio: Float? = null
    var elevation: Float? = 0f
    var cornerRadius: FloatArray? = null
    var alignment: OPAlignment? = null
    var arrangement: OPArrangement? = null

    companion object {
        // Size sentinels: fill the parent / fit the content.
        const val MATCH_PARENT = -1f
        /**
         * Both sentinels are negative so they cannot clash with a real size.
         */
        const val WRAP_CONTENT = -2f
    }
}
