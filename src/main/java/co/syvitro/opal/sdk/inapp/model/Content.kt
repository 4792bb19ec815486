package co.syvitro.opal.sdk.inapp.model

import co.syvitro.opal.sdk.inapp.layout.Root
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class Content : java.io.Serializable {
    lateinit var audience: Audience

    /**
     * JsonNames only adds "content" as an alternative input key; encoding still writes "view".
     */
    @JsonNames("content")
    lateinit var view: Root

    @JsonNames("content_metadata")
    lateinit var contentMeta: ContentMetadata

    lateinit var id: String

    /**
     * A val with a default keeps false unless the JSON supplies it; an explicit null is also
     * accepted.
     */
    val paused: Boolean? = false

    var priority: Int? = null
        private set

    /**
     * Defaults to false when the key is absent.
     */
    var test: Boolean = false
        private set

    @JsonNames("trigger_metadata")
    var triggerMetadata: TriggerMetaData? = null
        private set

    var frequency: Frequency? = null
        private set

    lateinit var version: Version

    var trigger: RemoteTrigger? = null
        private set
}
