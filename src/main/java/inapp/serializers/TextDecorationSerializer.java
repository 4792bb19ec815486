/*
 * Hands callers the KSerializer for OPTextDecoration by reading the enum's static delegate field,
 * then casting that untyped value to KSerializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPTextDecoration;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextDecorationSerializer {
    @NotNull
    public final KSerializer<OPTextDecoration> serializer() {
        return (KSerializer) OPTextDecoration.$cachedSerializer$delegate.getValue();
    }
}
