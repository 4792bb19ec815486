/*
 * Supplies the KSerializer for ButtonData by returning ButtonDataSerializer's static INSTANCE
 * field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.button.ButtonData;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ButtonDataSerializerProvider {
    @NotNull
    public final KSerializer<ButtonData> serializer() {
        return ButtonDataSerializer.INSTANCE;
    }
}
