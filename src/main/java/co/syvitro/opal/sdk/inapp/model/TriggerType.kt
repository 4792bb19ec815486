/*
 * Enumerates the four trigger kinds: app open, visited screen, performed event and in-app trigger.
 * Each can also be read from JSON by its snake_case alternate name, and the enum is
 * java-serializable.
 */
package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.TriggerTypeSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

@Serializable
@JsonIgnoreUnknownKeys
enum class TriggerType : java.io.Serializable {
    @JsonNames("on_app_open") ON_APP_OPEN,
    @JsonNames("on_visited_screen") ON_VISITED_SCREEN,
    @JsonNames("on_performed_event") ON_PERFORMED_EVENT,
    @JsonNames("on_in_app_trigger") ON_IN_APP_TRIGGER
    ;

    companion object {
        /**
         * Cached enumSerializer result built from the Java class; serializer() does not use it and
         * builds a new TriggerTypeSerializer on each call.
         */
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(TriggerType::class.java)

        fun serializer(): KSerializer<TriggerType> = TriggerTypeSerializer().serializer()
    }
}
