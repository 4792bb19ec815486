/*
 * Hands callers the KSerializer for AttributeType by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.AttributeType;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AttributeTypeSerializer {
    @NotNull
    public final KSerializer<AttributeType> serializer() {
        return (KSerializer) AttributeType.$cachedSerializer$delegate.getValue();
    }
}
