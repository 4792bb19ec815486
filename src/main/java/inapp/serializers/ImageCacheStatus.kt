/*
 * Holds the result of checking an image's cache state. isCached is true when either the memory
 * flag or the disk flag is set, and toString prints all five fields.
 */
package inapp.serializers

data class ImageCacheStatus(
    val source: CacheSource,
    val isMemoryCached: Boolean,
    val isDiskCached: Boolean,
    val needsDownload: Boolean,
    val cacheCheckTime: Long
) {
    val isCached: Boolean get() = isMemoryCached || isDiskCached

    override fun toString(): String {
        return "CacheStatus(source=" + source + ", isInMemoryCache=" + isMemoryCached + ", isInDiskCache=" +
            isDiskCached + ", diskEntryExpired=" + needsDownload + ", analysisTimeMs=" + cacheCheckTime + ")"
    }
}
