/*
 * Supplies the KSerializer for ImageData by returning ImageDataSerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.image.ImageData;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ImageDataSerializerProvider {
    @NotNull
    public final KSerializer<ImageData> serializer() {
        return ImageDataSerializer.INSTANCE;
    }
}
