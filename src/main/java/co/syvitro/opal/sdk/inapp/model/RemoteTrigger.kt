/*
 * Describes a remote trigger as a required TriggerType, an optional target string and an optional
 * attribute list. It is java-serializable and decoded from JSON with unknown keys skipped through
 * RemoteTriggerSerializerProvider.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.RemoteTriggerSerializerProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class RemoteTrigger : java.io.Serializable {
    lateinit var type: TriggerType
    var target: String? = null
    var attributes: List<Attribute>? = null

    /**
     * Leaves type unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(type: TriggerType, target: String?, attributes: List<Attribute>?) {
        this.type = type
        this.target = target
        this.attributes = attributes
    }

    companion object {
        fun serializer(): KSerializer<RemoteTrigger> = RemoteTriggerSerializerProvider().serializer()
    }
}
