/*
 * Supplies the KSerializer for Background by returning BackgroundSerializer's static INSTANCE
 * field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.Background;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BackgroundSerializerProvider {
    @NotNull
    public final KSerializer<Background> serializer() {
        return BackgroundSerializer.INSTANCE;
    }
}
