package inapp.serializers

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(
    maxSize: Int
) : LruCache<String, Bitmap>(maxSize) {

    /**
     * Dividing by 1024 rounds down, so a bitmap smaller than 1 KB counts as 0 and never adds to
     * the total.
     */
    override fun sizeOf(key: String, value: Bitmap): Int {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return value.byteCount / 1024
    }
}
