/*
 * Supplies the KSerializer for Scheduling by returning SchedulingSerializer's static INSTANCE
 * field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Scheduling;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SchedulingSerializerProvider {
    @NotNull
    public final KSerializer<Scheduling> serializer() {
        return SchedulingSerializer.INSTANCE;
    }
}
