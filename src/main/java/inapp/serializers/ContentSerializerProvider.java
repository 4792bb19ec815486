/*
 * Supplies the KSerializer for Content by returning ContentSerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Content;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ContentSerializerProvider {
    @NotNull
    public final KSerializer<Content> serializer() {
        return ContentSerializer.INSTANCE;
    }
}
