/*
 * Maps the six spacing names read from JSON to Compose arrangements, horizontalArrangement for
 * rows and verticalArrangement for columns. Both getters use an exhaustive when, so a new constant
 * must be mapped in each or the code will not compile.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.foundation.layout.Arrangement
import inapp.serializers.ArrangementSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * How children share the space along a row (horizontally) or a column (vertically).
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPArrangement : java.io.Serializable {
    @JsonNames("start") START,
    @JsonNames("center") CENTER,
    @JsonNames("end") END,
    @JsonNames("space_between") SPACE_BETWEEN,
    @JsonNames("space_around") SPACE_AROUND,
    @JsonNames("space_evenly") SPACE_EVENLY;

    val horizontalArrangement: Arrangement.Horizontal
        get() = when (this) {
            // Start and End follow layout direction, unlike Top and Bottom in verticalArrangement.
            START -> Arrangement.Start
            CENTER -> Arrangement.Center
            END -> Arrangement.End
            // Example: three 40dp children in a 200dp row leave 80dp free. SPACE_BETWEEN puts 40dp
            // between children and none at the ends. SPACE_AROUND puts about 26.7dp between them
            // and half that at each end. SPACE_EVENLY puts 20dp in all four gaps.
            SPACE_BETWEEN -> Arrangement.SpaceBetween
            SPACE_AROUND -> Arrangement.SpaceAround
            SPACE_EVENLY -> Arrangement.SpaceEvenly
        }

    val verticalArrangement: Arrangement.Vertical
        get() = when (this) {
            START -> Arrangement.Top
            CENTER -> Arrangement.Center
            END -> Arrangement.Bottom
            SPACE_BETWEEN -> Arrangement.SpaceBetween
            SPACE_AROUND -> Arrangement.SpaceAround
            SPACE_EVENLY -> Arrangement.SpaceEvenly
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPArrangement::class.java)

        fun serializer(): KSerializer<OPArrangement> = ArrangementSerializer().serializer()
    }
}
