/*
 * Hands callers the KSerializer for Audience by reading the type's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Audience;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AudienceSerializer {
    @NotNull
    public final KSerializer<Audience> serializer() {
        return (KSerializer) Audience.$cachedSerializer$delegate.getValue();
    }
}
