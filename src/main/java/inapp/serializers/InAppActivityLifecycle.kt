/*
 * On each activity start while the app counts as open, except for the rich push message activity,
 * this refreshes in-app messages when the in-app kit is available and then asks InAppManager to
 * present messages for the app-open trigger.
 */
package inapp.serializers

import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.model.TriggerType
import co.syvitro.opal.sdk.lifecycle.TBOpalActivityLifecycleInterface
import co.syvitro.opal.sdk.lifecycle.TBOpalLifecycleObj

internal class InAppActivityLifecycle : TBOpalActivityLifecycleInterface {

	override fun onActivityStopped(opLifecycle: TBOpalLifecycleObj) {}

	override fun onActivityResumed(opLifecycle: TBOpalLifecycleObj) {}

	override fun onActivityStarted(opLifecycle: TBOpalLifecycleObj) {
		if (opLifecycle.isAppOpen
			&& opLifecycle.activityName != "co.syvitro.opal.sdk.push.rich.OpalRichPushMessageActivity") {

			// Both steps run while holding this object's monitor, so overlapping starts on this
			// instance run one after the other.
			synchronized(this) {
				InAppKit.instance?.let { opalInAppAPI ->
					if (opalInAppAPI.isAvailable) {
						// When there is no kit instance or it is unavailable, the fetch is skipped
						// but the app-open trigger below still fires.
						InAppFetcher.fetchInApp(InAppConfig.getOrCreateInAppConfig())
					}
				}
				val triggerEvent = TriggerEvent()
				triggerEvent.triggerType = TriggerType.ON_APP_OPEN
				InAppManager.presentForTrigger(triggerEvent)
			}
		}
	}

	companion object {
		var instance: InAppActivityLifecycle? = null
	}

}
