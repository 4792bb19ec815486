/*
 * Maps the layout's start, center and end to Compose alignments. verticalAlignment places children
 * across a row and horizontalAlignment places them across a column. serializer() returns the
 * serializer from AlignmentSerializer.
 */
package co.syvitro.opal.sdk.inapp.layout.enumeration

import androidx.compose.ui.Alignment
import inapp.serializers.AlignmentSerializer
import inapp.serializers.enumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import kotlinx.serialization.json.JsonNames

/**
 * Where children sit across a row (vertically) or a column (horizontally).
 */
@Serializable
@JsonIgnoreUnknownKeys
enum class OPAlignment : java.io.Serializable {
    @JsonNames("start") START,
    @JsonNames("center") CENTER,
    @JsonNames("end") END;

    val verticalAlignment: Alignment.Vertical
        get() = when (this) {
            // In a row, START puts children at the top and END at the bottom, whatever the layout
            // direction.
            START -> Alignment.Top
            CENTER -> Alignment.CenterVertically
            END -> Alignment.Bottom
        }

    val horizontalAlignment: Alignment.Horizontal
        get() = when (this) {
            // Alignment.Start and End follow layout direction, so in a right-to-left locale START
            // places children at the right edge.
            START -> Alignment.Start
            CENTER -> Alignment.CenterHorizontally
            END -> Alignment.End
        }

    companion object {
        @JvmField
        val `$cachedSerializer$delegate` = enumSerializer(OPAlignment::class.java)

        fun serializer(): KSerializer<OPAlignment> = AlignmentSerializer().serializer()
    }
}
