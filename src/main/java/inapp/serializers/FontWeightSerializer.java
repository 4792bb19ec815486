/*
 * Hands callers the KSerializer for OPFontWeight by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontWeight;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FontWeightSerializer {
    @NotNull
    public final KSerializer<OPFontWeight> serializer() {
        return (KSerializer) OPFontWeight.$cachedSerializer$delegate.getValue();
    }
}
