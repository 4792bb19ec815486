package co.syvitro.opal.sdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** What a lifecycle listener learns of an activity: isAppOpen when it is the first one started. */
class TBOpalLifecycleObj(val isAppOpen: Boolean, val activityName: String)

interface TBOpalActivityLifecycleInterface {
    fun onActivityStarted(opLifecycle: TBOpalLifecycleObj)
    fun onActivityResumed(opLifecycle: TBOpalLifecycleObj)
    fun onActivityStopped(opLifecycle: TBOpalLifecycleObj)
}

/**
 * Counts the started activities of the application and hands each start, resume and stop on to
 * the registered listeners. A start with no other activity started opens the app.
 */
class TBOpalActivityLifecycleCallbacks private constructor() : Application.ActivityLifecycleCallbacks {

    private val listeners = mutableListOf<TBOpalActivityLifecycleInterface>()
    private var startedActivities = 0

    /** With unique set, a listener already registered is not added again. */
    fun registerTBOpalActivityLifecycle(listener: TBOpalActivityLifecycleInterface, unique: Boolean) {
        // Without unique, the same listener can be added twice and is then called twice per event.
        if (!unique || listener !in listeners) listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the count before this start: 0 gives isAppOpen true and leaves
        // 1, so only the first of overlapping starts opens the app.
        val obj = TBOpalLifecycleObj(startedActivities++ == 0, activity.javaClass.name)
        // The copy lets a listener register another one during the call without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it.onActivityStarted(obj) }
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume and stop never open the app, so isAppOpen is always false here.
        val obj = TBOpalLifecycleObj(false, activity.javaClass.name)
        listeners.toList().forEach { it.onActivityResumed(obj) }
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped at zero so an unmatched stop, such as one for an activity started before these
        // callbacks were registered, can't push the count negative and hide the next app open.
        startedActivities = maxOf(0, startedActivities - 1)
        val obj = TBOpalLifecycleObj(false, activity.javaClass.name)
        listeners.toList().forEach { it.onActivityStopped(obj) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * One instance per process so the count spans all activities; registering it twice with
         * the application would count each start twice.
         */
        private val instance = TBOpalActivityLifecycleCallbacks()

        @JvmStatic
        fun getInstance() = instance
    }
}
