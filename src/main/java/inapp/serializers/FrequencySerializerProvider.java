/*
 * Supplies the KSerializer for Frequency by returning FrequencySerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Frequency;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FrequencySerializerProvider {
    @NotNull
    public final KSerializer<Frequency> serializer() {
        return FrequencySerializer.INSTANCE;
    }
}
