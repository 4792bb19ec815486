/*
 * Hands callers the KSerializer for OPContentMode by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPContentMode;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ContentModeSerializer {
    @NotNull
    public final KSerializer<OPContentMode> serializer() {
        return (KSerializer) OPContentMode.$cachedSerializer$delegate.getValue();
    }
}
