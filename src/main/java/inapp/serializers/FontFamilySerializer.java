/*
 * Hands callers the KSerializer for OPFontFamily by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontFamily;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FontFamilySerializer {
    @NotNull
    public final KSerializer<OPFontFamily> serializer() {
        return (KSerializer) OPFontFamily.$cachedSerializer$delegate.getValue();
    }
}
