/*
 * Hands callers the KSerializer for FrequencyType by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.FrequencyType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FrequencyTypeSerializer {
    @NotNull
    public final KSerializer<FrequencyType> serializer() {
        return (KSerializer) FrequencyType.$cachedSerializer$delegate.getValue();
    }
}
