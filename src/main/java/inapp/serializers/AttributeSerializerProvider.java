/*
 * Supplies the KSerializer for Attribute by returning AttributeSerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Attribute;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AttributeSerializerProvider {
    @NotNull
    public final KSerializer<Attribute> serializer() {
        return AttributeSerializer.INSTANCE;
    }
}
