/*
 * Supplies the KSerializer for Root by returning RootSerializer's static INSTANCE field instead of
 * building a new one.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.Root;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RootSerializerProvider {
    @NotNull
    public final KSerializer<Root> serializer() {
        return RootSerializer.INSTANCE;
    }
}
