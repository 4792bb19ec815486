/*
 * Holds a single Int field, android, which defaults to 1. It is serialized through hand-written
 * hooks that reach internal kotlinx.serialization members, hence the suppressions and opt-in. The
 * decoder sets android only when its presence bit is on, and the writer passes the value and its
 * default to writeElements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package co.syvitro.opal.sdk.inapp.model

import inapp.serializers.VersionSerializer
import inapp.serializers.VersionSerializerProvider
import inapp.serializers.writeElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

@Serializable
@JsonIgnoreUnknownKeys
class Version : java.io.Serializable {
    var android: Int = 1

    constructor()

    /**
     * Bit 0 of seen decides whether android is taken; seen = 0 keeps 1 even when android = 5 is
     * passed.
     */
    internal constructor(seen: Int, android: Int, serializationConstructorMarker: SerializationConstructorMarker?) {
        if (seen and 1 != 0) this.android = android
    }

    companion object {
        fun serializer(): KSerializer<Version> = VersionSerializerProvider().serializer()

        /**
         * The default of 1 passed here must stay equal to the field initializer, so the writer and
         * the decoder agree on which value counts as the default.
         */
        @JvmStatic
        fun `write$Self$opal_inapp_release`(self: Version, output: CompositeEncoder, serialDesc: SerialDescriptor) =
            output.writeElements(serialDesc, VersionSerializer, listOf(self.android), listOf(1))
    }
}
