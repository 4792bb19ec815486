/*
 * Keeps one process-wide Volley setup for images: a request queue over a disk cache in the app's
 * cache directory, and an ImageLoader with an in-memory cache. loadImage first calls
 * getCacheStatus, then wraps that status, this manager, the URL and the caller's listener in an
 * ImageResponseListener given to ImageLoader.get. getCacheStatus checks memory, then disk, and
 * times both checks.
 */
package inapp.serializers

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageLoader

import java.io.File

class ImageLoadManager(context: Context) {
    companion object {
        @Volatile
        @JvmField
        var instance: ImageLoadManager? = null

        /**
         * The unlocked read of the volatile field serves later calls; the second check inside the
         * lock stops two racing first callers from each building a queue.
         */
        fun getInstance(context: Context): ImageLoadManager =
            instance ?: synchronized(this) {
                instance ?: ImageLoadManager(context).also { instance = it }
            }
    }

    val requestQueue: RequestQueue
    val imageLoader: ImageLoader

    init {
        val cacheDir = File(context.cacheDir, "images")
        // 1024 * 1024 * 30 = 31,457,280 bytes, the disk cache's size limit.
        val cache = DiskBasedCache(cacheDir, 1024 * 1024 * 30)
        val network = BasicNetwork(HurlStack())

        requestQueue = RequestQueue(cache, network)
        requestQueue.start()

        imageLoader = ImageLoader(requestQueue, VolleyImageCache())
    }

    fun loadImage(
        url: String,
        listener: ImageLoadListener
    ) {
        // The status is taken before the request is queued, so it describes the caches as they
        // were before this load.
        val cacheStatus = getCacheStatus(url)
        val liveListener = ImageResponseListener(cacheStatus, this, url, listener)
        imageLoader.get(url, liveListener)
    }

    fun getCacheStatus(url: String): ImageCacheStatus {
        val startTime = System.currentTimeMillis()

        val isInMemory = try {
            // Volley's isCached throws when called off the main thread; the catch counts that as a
            // memory miss.
            imageLoader.isCached(url, 0, 0)
        } catch (e: Exception) {
            false
        }

        if (isInMemory) {
            val loadTime = System.currentTimeMillis() - startTime
            return ImageCacheStatus(
                source = CacheSource.MEMORY_CACHE,
                isMemoryCached = true,
                isDiskCached = false,
                needsDownload = false,
                cacheCheckTime = loadTime
            )
        }

        val diskCacheEntry = try {
            requestQueue.cache.get(url)
        } catch (e: Exception) {
            null
        }

        if (diskCacheEntry == null) {
            val loadTime = System.currentTimeMillis() - startTime

            return ImageCacheStatus(
                source = CacheSource.NETWORK,
                isMemoryCached = false,
                isDiskCached = false,
                needsDownload = false,
                cacheCheckTime = loadTime
            )
        }

        // An expired entry is reported as a network load that needs a download; a fresh one is
        // reported as a disk hit.
        val isExpired = diskCacheEntry.isExpired
        val loadTime = System.currentTimeMillis() - startTime

        return ImageCacheStatus(
            source = if (isExpired) CacheSource.NETWORK else CacheSource.DISK_CACHE,
            isMemoryCached = false,
            isDiskCached = !isExpired,
            needsDownload = isExpired,
            cacheCheckTime = loadTime
        )
    }
}
