/*
 * Holds one trigger's type, event name and raw attribute map in public, mutable fields.
 */
package inapp.serializers;

import co.syvitro.opal.sdk.inapp.model.TriggerType;

import java.util.HashMap;

public final class TriggerEvent {
    public TriggerType triggerType;
    public String eventName;
    public HashMap attributes;
}
