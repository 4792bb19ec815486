/*
 * Models a frequency rule as a required FrequencyType plus optional details. It is
 * java-serializable and read from JSON with unknown keys skipped, and the companion serializer()
 * comes from FrequencySerializerProvider.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.FrequencySerializerProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
class Frequency : java.io.Serializable {
    @JsonNames("type")
    lateinit var frequencyType: FrequencyType
    var details: FrequencyDetails? = null

    /**
     * The empty constructor leaves frequencyType unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(frequencyType: FrequencyType, details: FrequencyDetails?) {
        this.frequencyType = frequencyType
        this.details = details
    }

    companion object {
        fun serializer(): KSerializer<Frequency> = FrequencySerializerProvider().serializer()
    }
}
