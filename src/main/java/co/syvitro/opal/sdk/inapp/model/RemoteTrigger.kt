package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class RemoteTrigger : java.io.Serializable {
    /**
     * lateinit with no default, so a payload lacking "type" fails to decode rather than yielding a
     * half-built trigger.
     */
    lateinit var type: TriggerType
    var target: String? = null
    var attributes: List<Attribute>? = null
}
