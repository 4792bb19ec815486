/*
 * Hands callers the KSerializer for RootType by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RootTypeSerializer {
    @NotNull
    public final KSerializer<RootType> serializer() {
        return (KSerializer) RootType.$cachedSerializer$delegate.getValue();
    }
}
