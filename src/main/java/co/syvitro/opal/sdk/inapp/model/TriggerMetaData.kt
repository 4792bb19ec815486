package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class TriggerMetaData : java.io.Serializable {
    @JsonNames("last_in_app_delay")
    var lastInAppDelay: Long? = null

    /**
     * Defaults to false when the key is absent, unlike lastInAppDelay, which stays null.
     */
    @JsonNames("push_prompt")
    var pushPrompt: Boolean = false
}
