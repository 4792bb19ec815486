/*
 * Supplies the KSerializer for TextData by returning TextDataSerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.text.TextData;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TextDataSerializerProvider {
    @NotNull
    public final KSerializer<TextData> serializer() {
        return TextDataSerializer.INSTANCE;
    }
}
