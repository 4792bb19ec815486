/*
 * Hands callers the KSerializer for OPViewType by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ViewTypeSerializer {
    @NotNull
    public final KSerializer<OPViewType> serializer() {
        return (KSerializer) OPViewType.$cachedSerializer$delegate.getValue();
    }
}
