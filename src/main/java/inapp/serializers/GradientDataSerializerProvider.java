/*
 * Supplies the kotlinx.serialization serializer for GradientData.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.GradientData;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GradientDataSerializerProvider {
    @NotNull
    public final KSerializer<GradientData> serializer() {
        // Hands back the shared INSTANCE field, so callers get that one serializer object.
        return GradientDataSerializer.INSTANCE;
    }
}
