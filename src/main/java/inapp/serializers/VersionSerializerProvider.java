/*
 * Supplies the KSerializer for Version by returning VersionSerializer's static INSTANCE field
 * instead of building a new serializer.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.Version;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class VersionSerializerProvider {
    @NotNull
    public final KSerializer<Version> serializer() {
        return VersionSerializer.INSTANCE;
    }
}
