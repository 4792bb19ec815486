/*
 * Gives out one shared ImageLoadManager, kept in ImageLoadManager.instance, and creates it on the
 * first call with double-checked locking.
 */
package inapp.serializers

import android.content.Context

class SingletonProvider {

    fun getInstance(context: Context): ImageLoadManager {
        val instance = ImageLoadManager.instance
        if (instance != null) {
            return instance
        }
        return synchronized(this) {
            // The value is read again under the lock, so a caller that waited does not build a
            // second manager.
            val lockedInstance = ImageLoadManager.instance
            if (lockedInstance != null) {
                lockedInstance
            } else {
                ImageLoadManager(context).also {
                    ImageLoadManager.instance = it
                }
            }
        }
    }
}
