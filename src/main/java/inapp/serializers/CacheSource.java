/*
 * Lists the four origins an image load can report, with UNKNOWN for when the source cannot be
 * told.
 */
package inapp.serializers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Where a loaded image came from.
 */
public enum CacheSource {
    MEMORY_CACHE,
    DISK_CACHE,
    NETWORK,
    UNKNOWN;

    @NotNull
    public static EnumEntries<CacheSource> getEntries() {
        return entries;
    }

    /**
     * Built once from values() at class initialisation, so getEntries returns the same list on
     * every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
