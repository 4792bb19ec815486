package co.syvitro.opal.sdk.inapp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class FrequencyType {
    /**
     * JsonNames lets the lowercase forms decode; output still uses the constant names.
     */
    @JsonNames("once") ONCE,
    @JsonNames("every_time") EVERY_TIME,
    @JsonNames("multiple_times") MULTIPLE_TIMES,
}
