/*
 * Hands callers the KSerializer for OPAlignment by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPAlignment;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AlignmentSerializer {
    @NotNull
    public final KSerializer<OPAlignment> serializer() {
        return (KSerializer) OPAlignment.$cachedSerializer$delegate.getValue();
    }
}
