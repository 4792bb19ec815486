/*
 * Hands callers the KSerializer for OPGradientType by reading the enum's static delegate field,
 * then casting that untyped value to KSerializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GradientTypeSerializer {
    @NotNull
    public final KSerializer<OPGradientType> serializer() {
        return (KSerializer) OPGradientType.$cachedSerializer$delegate.getValue();
    }
}
