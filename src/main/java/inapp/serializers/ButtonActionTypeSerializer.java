/*
 * Hands callers the KSerializer for ButtonActionType by reading the enum's static delegate field,
 * then casting that untyped value to KSerializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ButtonActionTypeSerializer {
    @NotNull
    public final KSerializer<ButtonActionType> serializer() {
        return (KSerializer) ButtonActionType.$cachedSerializer$delegate.getValue();
    }
}
