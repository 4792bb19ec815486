/*
 * Supplies the KSerializer for ContentMetadata by returning ContentMetadataSerializer's static
 * INSTANCE field instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.ContentMetadata;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ContentMetadataSerializerProvider {
    @NotNull
    public final KSerializer<ContentMetadata> serializer() {
        return ContentMetadataSerializer.INSTANCE;
    }
}
