/*
 * Supplies the KSerializer for OPView by returning ViewGeneratedSerializer's static INSTANCE field
 * instead of building a new one.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.OPView;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ViewSerializer {
    @NotNull
    public final KSerializer<OPView> serializer() {
        return ViewGeneratedSerializer.INSTANCE;
    }
}
