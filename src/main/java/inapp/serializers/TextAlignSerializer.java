/*
 * Hands callers the KSerializer for OPTextAlign by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextAlign;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextAlignSerializer {
    @NotNull
    public final KSerializer<OPTextAlign> serializer() {
        return (KSerializer) OPTextAlign.$cachedSerializer$delegate.getValue();
    }
}
