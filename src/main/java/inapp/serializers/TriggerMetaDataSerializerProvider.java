/*
 * Supplies the KSerializer for TriggerMetaData by returning TriggerMetaDataSerializer's static
 * INSTANCE field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.TriggerMetaData;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TriggerMetaDataSerializerProvider {
    @NotNull
    public final KSerializer<TriggerMetaData> serializer() {
        return TriggerMetaDataSerializer.INSTANCE;
    }
}
