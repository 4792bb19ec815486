/*
 * Enumerates the three frequency kinds, and each can also be read from JSON under its lowercase
 * snake_case alternate name.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.FrequencyTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class FrequencyType {
    @JsonNames("once") ONCE,
    @JsonNames("every_time") EVERY_TIME,
    @JsonNames("multiple_times") MULTIPLE_TIMES,
    ;

    companion object {
        /**
         * Cached enumSerializer result built from the Java class; serializer() below does not read
         * it and builds a new FrequencyTypeSerializer on every call.
         */
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(FrequencyType::class.java)

        fun serializer(): KSerializer<FrequencyType> = FrequencyTypeSerializer().serializer()
    }
}
