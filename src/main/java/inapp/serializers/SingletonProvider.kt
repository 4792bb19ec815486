package inapp.serializers

import android.content.Context

class SingletonProvider {

    /**
     * Double-checked locking: the unsynchronized read skips the lock once
     * ImageLoadManager.instance is set, and the second read stops two threads creating separate
     * instances.
     */
    fun getInstance(context: Context): ImageLoadManager {
        val instance = ImageLoadManager.instance
        if (instance != null) {
            return instance
        }
        return synchronized(this) {
            val instance2 = ImageLoadManager.instance
            if (instance2 != null) {
                instance2
            } else {
                ImageLoadManager(context).also {
                    ImageLoadManager.instance = it
                }
            }
        }
    }
}
