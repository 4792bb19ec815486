/*
 * Holds how often a MULTIPLE_TIMES campaign may appear, and is read and written through the
 * serializers in inapp.serializers. The file-level Suppress and OptIn allow the internal
 * SerializationConstructorMarker from kotlinx.serialization. Reading goes through the marker
 * constructor, which takes a bit mask of the fields present; the plain constructor leaves both
 * fields at their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.FrequencyDetailsSerializer
import inapp.serializers.FrequencyDetailsSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class FrequencyDetails : java.io.Serializable {
    /**
     * How many times a MULTIPLE_TIMES campaign may be shown, and the least time between two
     * showings. Absent, they keep their defaults: no showing, and never a second one.
     */
    var times: Int = 0
    var gap: Long = Long.MAX_VALUE

    constructor()

    internal constructor(seen: Int, times: Int, gap: Long, serializationConstructorMarker: SerializationConstructorMarker?) {
        // Bit 1 stands for times and bit 2 for gap. For example, seen = 2 means only gap was
        // present, so times stays 0 and gap takes the given value.
        if (seen and 1 != 0) this.times = times
        if (seen and 2 != 0) this.gap = gap
    }

    companion object {
        fun serializer(): KSerializer<FrequencyDetails> = FrequencyDetailsSerializerProvider().serializer()

        /**
         * Passes times and gap in that order, together with their defaults 0 and Long.MAX_VALUE in
         * the same order.
         */
        @JvmStatic
        fun `write$Self`(self: FrequencyDetails, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(serialDesc, FrequencyDetailsSerializer, listOf(self.times, self.gap), listOf(0, Long.MAX_VALUE))
    }
}
