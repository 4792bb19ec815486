package co.syvitro.opal.sdk.inapp.model

import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class ContentMetadata : java.io.Serializable {
    /**
     * Required in practice: lateinit, so reading it before decoding sets it throws.
     */
    @JsonNames("background_color")
    lateinit var backgroundColor: String

    /**
     * When absent, tapping is treated as dismissing, since the default is true.
     */
    @JsonNames("dismissable_on_tap")
    var dismissableOnTap: Boolean = true

    @JsonNames("show_close_button")
    var showCloseButton: Boolean = false
        private set

    lateinit var type: RootType
}
