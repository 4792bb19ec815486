/*
 * Hands callers the KSerializer for OPTextOverflow by reading the enum's static delegate field,
 * then casting that untyped value to KSerializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextOverflow;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextOverflowSerializer {
    @NotNull
    public final KSerializer<OPTextOverflow> serializer() {
        return (KSerializer) OPTextOverflow.$cachedSerializer$delegate.getValue();
    }
}
