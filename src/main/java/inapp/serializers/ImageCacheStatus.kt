package inapp.serializers

/**
 * The cache lookup result for an image.
 */
data class ImageCacheStatus(
    val source: CacheSource,
    val isInMemoryCache: Boolean,
    val isInDiskCache: Boolean,
    val diskEntryExpired: Boolean,
    val analysisTimeMs: Long
) {
    /**
     * The text is labelled CacheStatus, not ImageCacheStatus, so logs show that name.
     */
    override fun toString(): String {
        return "CacheStatus(source=" + source + ", isInMemoryCache=" + isInMemoryCache + ", isInDiskCache=" +
            isInDiskCache + ", diskEntryExpired=" + diskEntryExpired + ", analysisTimeMs=" + analysisTimeMs + ")"
    }
}
