/*
 * Hands callers the KSerializer for TriggerType by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.TriggerType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TriggerTypeSerializer {
    @NotNull
    public final KSerializer<TriggerType> serializer() {
        return (KSerializer) TriggerType.$cachedSerializer$delegate.getValue();
    }
}
