/*
 * Hands callers the KSerializer for OPArrangement by reading the enum's static delegate field and
 * casting the raw result.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.layout.enumeration.OPArrangement;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ArrangementSerializer {
    @NotNull
    public final KSerializer<OPArrangement> serializer() {
        return (KSerializer) OPArrangement.$cachedSerializer$delegate.getValue();
    }
}
