/*
 * Hands callers the KSerializer for BackgroundType by reading the enum's static delegate field,
 * then casting that untyped value to KSerializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BackgroundTypeSerializer {
    @NotNull
    public final KSerializer<BackgroundType> serializer() {
        return (KSerializer) BackgroundType.$cachedSerializer$delegate.getValue();
    }
}
