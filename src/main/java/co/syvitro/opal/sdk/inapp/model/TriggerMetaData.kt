/*
 * Holds trigger metadata: an optional last-in-app delay and a push-prompt flag, both readable
 * under snake_case JSON names. Decoding goes through the bitmask constructor and encoding through
 * write$Self and writeElements. Both use internal kotlinx.serialization APIs, hence the
 * suppressions and opt-in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.TriggerMetaDataSerializer
import inapp.serializers.TriggerMetaDataSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class TriggerMetaData : java.io.Serializable {
    @JsonNames("last_in_app_delay")
    var lastInAppDelay: Long? = null

    /**
     * Stays false when the key is absent, because the constructor assigns it only when bit 1 of
     * seen is set.
     */
    @JsonNames("push_prompt")
    var pushPrompt: Boolean = false

    constructor()

    /**
     * Bit 0 of seen gates lastInAppDelay and bit 1 gates pushPrompt; seen = 1 with pushPrompt =
     * true still leaves pushPrompt false.
     */
    internal constructor(seen: Int, lastInAppDelay: Long?, pushPrompt: Boolean, serializationConstructorMarker: SerializationConstructorMarker?) {
        if (seen and 1 != 0) this.lastInAppDelay = lastInAppDelay
        if (seen and 2 != 0) this.pushPrompt = pushPrompt
    }

    companion object {
        fun serializer(): KSerializer<TriggerMetaData> = TriggerMetaDataSerializerProvider().serializer()

        /**
         * The default list, null then false, mirrors the field initializers in declaration order,
         * so a changed default has to be changed both at the field and here.
         */
        @JvmStatic
        fun `write$Self`(self: TriggerMetaData, output: CompositeEncoder, serialDesc: SerialDescriptor) = output.writeElements(
            serialDesc, TriggerMetaDataSerializer, listOf(self.lastInAppDelay, self.pushPrompt), listOf(null, false)
        )
    }
}
