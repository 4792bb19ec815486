/*
 * A Volley image cache that keeps bitmaps in memory in a BitmapLruCache keyed by URL. The cache is
 * sized at one eighth of the maximum heap, in kilobytes.
 */
package inapp.serializers

import android.graphics.Bitmap
import co.syvitro.opal.sdk.util.helper.Logger
import com.android.volley.toolbox.ImageLoader

class VolleyImageCache : ImageLoader.ImageCache {
    val cache: BitmapLruCache

    init {
        // Max available VM memory in kilobytes.
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024

        // Use 1/8th of the available memory for this memory cache.
        val cacheSize = (maxMemory / 8).toInt()
        // For example, a 256 MB heap is 262144 KB, which gives 32768, measured against sizeOf in
        // KB.
        cache = BitmapLruCache(cacheSize)
    }

    override fun getBitmap(url: String): Bitmap? {
        return try {
            // An exception is logged and treated as a cache miss, so Volley loads the image again.
            cache[url]
        }  catch (e: Exception) {
            Logger.internal().e("VolleyImageSingleton", "getBitmap", e)
            null
        }
    }

    override fun putBitmap(url: String, bitmap: Bitmap) {
        try {
            // If put fails, the error is logged and the bitmap is simply not cached.
            cache.put(url, bitmap)
        } catch (e: Exception) {
            Logger.internal().e("VolleyImageSingleton", "putBitmap", e)
        }
    }
}
