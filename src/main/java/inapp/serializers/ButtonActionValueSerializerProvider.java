/*
 * Supplies the kotlinx.serialization serializer for ButtonActionValue.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionValue;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ButtonActionValueSerializerProvider {
    @NotNull
    public final KSerializer<ButtonActionValue> serializer() {
        // Returns the shared INSTANCE field rather than building a new serializer on each call.
        return ButtonActionValueSerializer.INSTANCE;
    }
}
