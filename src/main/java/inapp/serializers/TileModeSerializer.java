/*
 * Hands callers the KSerializer for OPTileMode by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTileMode;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TileModeSerializer {
    @NotNull
    public final KSerializer<OPTileMode> serializer() {
        return (KSerializer) OPTileMode.$cachedSerializer$delegate.getValue();
    }
}
