/*
 * Exposes one lazily created InAppActivityLifecycle. The getter returns the stored instance, or
 * creates and stores a new one when none exists yet.
 */
package co.syvitro.opal.sdk.inapp

import androidx.annotation.Keep
import inapp.serializers.InAppActivityLifecycle

class TBOpalInAppActivityLifecycle {

    /**
     * Provides the shared lifecycle instance, created on first access.
     */
    @Keep
    companion object {

        internal val instance: InAppActivityLifecycle
            get() = InAppActivityLifecycle.instance ?: run {
                InAppActivityLifecycle.instance = InAppActivityLifecycle()
                InAppActivityLifecycle.instance!!
            }
    }
}
