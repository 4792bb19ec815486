/*
 * Supplies the KSerializer for FrequencyDetails by returning FrequencyDetailsSerializer's static
 * INSTANCE field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.FrequencyDetails;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FrequencyDetailsSerializerProvider {
    @NotNull
    public final KSerializer<FrequencyDetails> serializer() {
        return FrequencyDetailsSerializer.INSTANCE;
    }
}
