/*
 * Supplies the KSerializer for ButtonAction by returning ButtonActionSerializer's static INSTANCE
 * field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.button.ButtonAction;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ButtonActionSerializerProvider {
    @NotNull
    public final KSerializer<ButtonAction> serializer() {
        return ButtonActionSerializer.INSTANCE;
    }
}
