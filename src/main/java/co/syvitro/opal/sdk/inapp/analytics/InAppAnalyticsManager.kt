/*
 * Records three kinds of in-app campaign analytics (presented, button clicked and dismissed) as
 * events sent through RequestManager. Each public log method wraps its work in a TBOpalRunnable
 * and submits it to TBOpalExecutor, so the event is built and sent only when the executor runs
 * that runnable. At run time the runnable first checks that the InAppKit instance is available and
 * drops the event otherwise. Only the presented path also touches the analytics kit.
 */
package co.syvitro.opal.sdk.inapp.analytics

import androidx.annotation.Keep
import co.syvitro.opal.sdk.database.Event
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.io.RequestManager
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.kit.iface.AnalyticsInterface
import co.syvitro.opal.sdk.util.TBOpalExecutor
import co.syvitro.opal.sdk.util.TBOpalRunnable
import co.syvitro.opal.sdk.util.helper.Logger
import inapp.serializers.DismissAction
import org.json.JSONObject

@Keep
object InAppAnalyticsManager {

    const val TAG = "InAppAnalyticsManager"

    // Registers the campaign with the analytics kit, if present, before building the event.
    private fun createCampaignPresentedEvent(campaignID: String): Event {
        // The kit is looked up by name each time; a null result skips the registration, but the
        // event is still built.
        val analyticsInterface = TBOpalKit.getKitByName("OPAL_ANALYTICS") as AnalyticsInterface?
        analyticsInterface?.addCampaignId(campaignID)
        return Event("+INAPP_CAMPAIGN_PRESENTED", null, "NO_CATEGORY", "inapp_campaign", campaignID, null)
    }

    private fun createButtonClickedEvent(action: String, campaignID: String): Event {
        // The caller's action string becomes the event name as is, so clicks are told apart by
        // name rather than by a property.
        return Event(action, null, "NO_CATEGORY", "inapp_campaign", campaignID, null)
    }

    private fun createCampaignDismissedEvent(campaignID: String, source: DismissAction): Event {
        // Dismissal is the only event here that carries properties: a single "source" key holding
        // the DismissAction's value.
        val properties = JSONObject().apply {
            put("source", source.value)
        }
        return Event("+INAPP_CAMPAIGN_DISMISSED", properties, "NO_CATEGORY", "inapp_campaign", campaignID, null)
    }

    fun logCampaignPresentedEvent(campaignID: String) {
        try {
            val runnable = TBOpalRunnable(TAG, "logCampaignPresentedEvent") {
                // Availability is checked when the runnable executes, not at submit time, so a kit
                // that becomes unavailable in between still drops the event.
                if (!InAppKit.instance!!.isAvailable) return@TBOpalRunnable
                val event: Event = createCampaignPresentedEvent(campaignID)
                // Each call sends a one-element list; nothing here batches events.
                RequestManager.getInstance().logEventsInOpal(arrayListOf(event))
            }
            TBOpalExecutor.submit(runnable)
        } catch (exception: Exception) {
            // This catch covers only creating and submitting the runnable; exceptions thrown later
            // inside the runnable are not handled here.
            Logger.internal().e(TAG, "logCampaignPresentedEvent", exception)
        }
    }

    fun logButtonClickedEvent(action: String, campaignID: String) {
        try {
            val runnable = TBOpalRunnable(TAG, "logButtonClickedEvent") {
                if (!InAppKit.instance!!.isAvailable) return@TBOpalRunnable
                val event: Event = createButtonClickedEvent(action, campaignID)
                RequestManager.getInstance().logEventsInOpal(arrayListOf(event))
            }
            TBOpalExecutor.submit(runnable)
        } catch (exception: Exception) {
            Logger.internal().e(TAG, "logButtonClickedEvent", exception)
        }
    }

    fun logCampaignDismissedEvent(campaignID: String, source: DismissAction) {
        try {
            val runnable = TBOpalRunnable(TAG, "logCampaignDismissedEvent") {
                if (!InAppKit.instance!!.isAvailable) return@TBOpalRunnable
                val event: Event = createCampaignDismissedEvent(campaignID, source)
                RequestManager.getInstance().logEventsInOpal(arrayListOf(event))
            }
            TBOpalExecutor.submit(runnable)
        } catch (exception: Exception) {
            Logger.internal().e(TAG, "logCampaignDismissedEvent", exception)
        }
    }
}
