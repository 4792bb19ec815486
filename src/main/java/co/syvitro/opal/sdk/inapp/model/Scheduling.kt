/*
 * Carries an optional start and stop pair of Long values, serialized through hand-written hooks
 * that touch internal kotlinx.serialization types, which is why the file suppresses visibility
 * errors and opts in. Decoding fills fields through the bitmask constructor, and write$Self emits
 * them with writeElements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.SchedulingSerializer
import inapp.serializers.SchedulingSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Scheduling : java.io.Serializable {
    var start: Long? = null
    var stop: Long? = null

    constructor()

    /**
     * Bit 0 of seen marks start as present and bit 1 marks stop, and an absent field keeps its
     * null default; for example seen = 2 sets only stop, even if start is non-null.
     */
    internal constructor(seen: Int, start: Long?, stop: Long?, serializationConstructorMarker: SerializationConstructorMarker?) {
        if (seen and 1 != 0) this.start = start
        if (seen and 2 != 0) this.stop = stop
    }

    companion object {
        fun serializer(): KSerializer<Scheduling> = SchedulingSerializerProvider().serializer()

        /**
         * Values and defaults are listed in the same order as the bitmask bits, start then stop,
         * and both defaults are null to match the field initializers.
         */
        @JvmStatic
        fun `write$Self`(self: Scheduling, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(serialDesc, SchedulingSerializer, listOf(self.start, self.stop), listOf(null, null))
    }
}
