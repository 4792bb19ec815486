/*
 * Supplies the KSerializer for RemoteTrigger by returning RemoteTriggerSerializer's static
 * INSTANCE field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.RemoteTrigger;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RemoteTriggerSerializerProvider {
    @NotNull
    public final KSerializer<RemoteTrigger> serializer() {
        return RemoteTriggerSerializer.INSTANCE;
    }
}
