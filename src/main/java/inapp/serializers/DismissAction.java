/*
 * Names three dismiss actions, each tied to a fixed lowercase snake_case string for use wherever
 * the action is written as text.
 */
package inapp.serializers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the available dismiss actions.
 */
public enum DismissAction {
    CLOSE_BUTTON("close_button"),
    OUTSIDE_TAP("outside_tap"),
    BACK("back");

    DismissAction(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<DismissAction> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Set once per constant by the constructor; getValue returns it as is, e.g. OUTSIDE_TAP gives
     * "outside_tap".
     */
    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return value;
    }
}
