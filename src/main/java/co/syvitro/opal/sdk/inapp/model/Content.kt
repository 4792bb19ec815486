/*
 * Describes one piece of in-app content: who it targets, its layout Root, display metadata, an id
 * and a version, plus optional pause, priority, test, trigger and frequency settings. The internal
 * constructor takes a bitmask of the decoded fields. It requires five fields and assigns each
 * optional one only when its bit is set. write$Self hands all eleven values and their defaults to
 * writeElements in declaration order. Most optional properties have private setters, so they are
 * set by decoding rather than by callers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import co.syvitro.opal.sdk.inapp.layout.Root
import inapp.serializers.ContentSerializer
import inapp.serializers.ContentSerializerProvider
import inapp.serializers.childSerializers
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class Content : java.io.Serializable {
    lateinit var audience: Audience

    /**
     * The serial name stays "view"; the JSON key "content" is also accepted for it.
     */
    @JsonNames("content")
    lateinit var view: Root

    @JsonNames("content_metadata")
    lateinit var contentMeta: ContentMetadata

    lateinit var id: String

    /**
     * Read-only outside, with a default that keeps false unless the JSON supplies it; an explicit null is also
     * accepted.
     */
    var paused: Boolean? = false
        private set

    /**
     * Stays null when the JSON has no priority.
     */
    var priority: Int? = null
        private set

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

    constructor()

    internal constructor(
        seen0: Int, audience: Audience?, view: Root?, meta: ContentMetadata?, id: String?, paused: Boolean?, priority: Int?,
        test: Boolean, triggerMetadata: TriggerMetaData?, frequency: Frequency?, version: Version?, trigger: RemoteTrigger?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // Fields map to bits 0–10 in declaration order. 527 = 1+2+4+8+512, which covers audience,
        // view, contentMeta, id and version. Missing any of these throws before a lateinit is
        // touched.
        if (seen0 and 527 != 527) throwMissingFieldException(seen0, 527, ContentSerializer.descriptor)
        this.audience = audience!!
        this.view = view!!
        contentMeta = meta!!
        this.id = id!!
        this.version = version!!
        // Without the bit check, an absent paused would become the null passed in. With it,
        // absence keeps the false initializer, while an explicit JSON null still sets null.
        if (seen0 and 16 != 0) this.paused = paused
        if (seen0 and 32 != 0) this.priority = priority
        if (seen0 and 64 != 0) this.test = test
        if (seen0 and 128 != 0) this.triggerMetadata = triggerMetadata
        if (seen0 and 256 != 0) this.frequency = frequency
        if (seen0 and 1024 != 0) this.trigger = trigger
    }

    companion object {
        @JvmField
        val `$childSerializers` = childSerializers({ Audience.serializer() })

        fun serializer(): KSerializer<Content> = ContentSerializerProvider().serializer()

        /**
         * The defaults list mirrors the initializers: false for paused and test, and null for
         * every other field.
         */
        @JvmStatic
        fun `write$Self`(self: Content, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, ContentSerializer,
            with(self) { listOf(audience, view, contentMeta, id, paused, priority, test, triggerMetadata, frequency, version, trigger) },
            listOf(null, null, null, null, false, null, false, null, null, null, null)
        )
    }
}
