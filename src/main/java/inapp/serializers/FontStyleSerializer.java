/*
 * Hands callers the KSerializer for OPFontStyle by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPFontStyle;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FontStyleSerializer {
    @NotNull
    public final KSerializer<OPFontStyle> serializer() {
        return (KSerializer) OPFontStyle.$cachedSerializer$delegate.getValue();
    }
}
