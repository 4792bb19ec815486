/*
 * Plugs in-app messaging into the SDK as a kit. A lazily created singleton answers the kit
 * interface and keeps the enabled flag in InAppConfig. It also turns screen, event and in-app
 * triggers into TriggerEvent objects for InAppManager.presentForTrigger. Enable and disable are
 * handed to TBOpalExecutor, while trigger calls are posted to the main looper before they reach
 * the companion helpers. initialize loads campaigns, registers the activity lifecycle listener and
 * prepares the SingletonProvider with the SDK context.
 */
package co.syvitro.opal.sdk.inapp

import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep
import androidx.compose.ui.text.font.FontFamily

import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.database.TBOpalManager
import co.syvitro.opal.sdk.exception.TBOpalException
import co.syvitro.opal.sdk.inapp.model.TriggerType
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.kit.iface.InAppInterface
import co.syvitro.opal.sdk.lifecycle.TBOpalActivityLifecycleCallbacks
import co.syvitro.opal.sdk.notification.OPBaseNotification
import co.syvitro.opal.sdk.util.TBOpalExecutor
import co.syvitro.opal.sdk.util.TBOpalRunnable
import co.syvitro.opal.sdk.util.helper.Logger
import co.syvitro.opal.sdk.util.helper.TBOpalConfig

import inapp.serializers.InAppNotificationHandler
import inapp.serializers.SingletonProvider
import inapp.serializers.TriggerEvent

import java.util.HashMap

/**
 * The constructor is private, so an instance is obtained only through the companion's instance
 * property or assigned through its setter.
 */
class InAppKit private constructor() : TBOpalKit(), InAppInterface {

    @Keep
    companion object {

        /**
         * The getter creates the kit on first read and returns the stored one after that. Setting
         * it to null makes the next read build a new kit.
         */
        var instance: InAppKit? get() { if (_instance == null) _instance = InAppKit()

            return _instance }
            set(value) { _instance = value }
        private const val logTag = "InAppKit"

        private var _instance: InAppKit? = null

        // URL of the gzipped active in-app configuration of the current application
        val IN_APP_URL: String get() {

            val baseUrl = TBOpalConfig.BASE_URL
            val uri = if (baseUrl != null) Uri.parse(baseUrl) else null

            // path() replaces any path in IN_APP_STORAGE_URL with the host of BASE_URL, then
            // /inapp/public/, the application key and /active.json.gz. For example, host h and key
            // k give h/inapp/public/k/active.json.gz. If BASE_URL is null or has no host, path
            // receives null and the application key is never read.
            return Uri.parse(TBOpalConfig.IN_APP_STORAGE_URL).buildUpon()
                .path(uri?.host?.let { host -> "$host/inapp/public/" +
                        "${TBOpalManager.getInstance().getCurrentApplication().applicationKey}/active.json.gz" }).toString()
        }

        internal fun enableInApp(logTag: String) {

            try {

                val inAppObject = InAppConfig.getOrCreateInAppConfig()

                // The flag is saved and campaigns are reloaded only when the state actually
                // changes. A repeated enable does no work, but it still logs the success line
                // below.
                if (!inAppObject.isEnabled) {

                    inAppObject.isEnabled = true
                    inAppObject.save()
                    InAppManager.loadCampaigns()
                }

                Logger.external().d("Successfully enabled In-App Messaging")

            } catch (ex: TBOpalException) {

                // Only TBOpalException is caught here. Any other exception from reading or saving
                // the config propagates out of this function.
                Logger.external().e(logTag, "" + ex.message)
            }
        }

        internal fun disableInApp(logTag: String) {

            try {

                val inAppObject = InAppConfig.getOrCreateInAppConfig()

                // This mirrors enableInApp: the config is saved and campaigns are reloaded only if
                // the kit was enabled.
                if (inAppObject.isEnabled) {

                    inAppObject.isEnabled = false
                    inAppObject.save()
                    InAppManager.loadCampaigns()
                }

                Logger.external().d("Successfully disabled In-App Messaging")

            } catch (ex: TBOpalException) {

                Logger.external().e(logTag, "" + ex.message)
            }
        }

        /**
         * Each trigger helper fills a new TriggerEvent with its TriggerType and hands it to
         * InAppManager.presentForTrigger. This one carries the event name plus optional
         * attributes, which may be null.
         */
        internal fun triggerPerformedEvent(
            action: String,
            extraData: HashMap<String, Any>?
        ) {

            val triggerEvent = TriggerEvent()
            triggerEvent.triggerType = TriggerType.ON_PERFORMED_EVENT
            triggerEvent.eventName = action
            triggerEvent.attributes = extraData
            InAppManager.presentForTrigger(triggerEvent)
        }

        /**
         * Screen triggers carry only the screen name, with no attributes.
         */
        internal fun triggerVisitedScreen(screen: String) {

            val triggerEvent = TriggerEvent()
            triggerEvent.triggerType = TriggerType.ON_VISITED_SCREEN
            triggerEvent.eventName = screen
            InAppManager.presentForTrigger(triggerEvent)
        }

        /**
         * In-app triggers carry attributes and no event name. The public triggerInApp drops empty
         * maps before this helper is reached.
         */
        internal fun triggerInAppTriggerEvent(
            extraData: HashMap<String, Any>
        ) {

            val triggerEvent = TriggerEvent()
            triggerEvent.triggerType = TriggerType.ON_IN_APP_TRIGGER
            triggerEvent.attributes = extraData
            InAppManager.presentForTrigger(triggerEvent)
        }
    }

    override val name: String
        get() = "OPAL_IN_APP"

    override val version: String
        get() = "4.0.0"

    override val feature: Int
        get() = 500

    @Keep
    override fun initialize() {

        // Campaigns are loaded before the lifecycle listener is registered. Opal.ctx!! throws
        // NullPointerException when the context is unset, and by then both earlier steps have
        // already run.
        InAppManager.loadCampaigns()

        TBOpalActivityLifecycleCallbacks.getInstance()
            .registerTBOpalActivityLifecycle(TBOpalInAppActivityLifecycle.instance, true)
        SingletonProvider().getInstance(Opal.ctx!!)
    }

    override fun addJobs() {
    }

    override fun scheduleJobs() {
    }

    override fun clearOldJobs() {
    }

    override fun performMaintenance() {
    }

    override fun emptyTables() {
    }

    @Keep
    internal fun enableInAppMessaging() {

        // This local tag labels the log lines, while the runnable itself is named with the
        // companion's logTag.
        val logTag = "Enable In-App Messaging"

        Logger.external().d(logTag)

        try {

            // The enable work is submitted as a TBOpalRunnable. Any exception thrown by submit is
            // caught and logged as the SDK not being initialized.
            TBOpalExecutor.submit(
                TBOpalRunnable(
                    InAppKit.logTag,
                    "enableInAppMessaging"
                ) {

                    Companion.enableInApp(logTag)
                })

        } catch (exception: Exception) {

            Logger.external().e(
                logTag,
                "OPAL is not initialized. Please check the OPAL SDK Documentation"
            )
        }
    }

    @Keep
    internal fun disableInAppMessaging() {

        val logTag = "Disable In-App Messaging"

        Logger.external().d(logTag)

        try {

            TBOpalExecutor.submit(
                TBOpalRunnable(
                    InAppKit.logTag,
                    "disableInAppMessaging"
                ) {

                    disableInApp(logTag)
                })

        } catch (exception: Exception) {

            Logger.external().e(
                logTag,
                "OPAL is not initialized. Please check the OPAL SDK Documentation"
            )
        }
    }

    @Keep
    override fun triggerEvent(action: String, extraData: HashMap<String, Any>?) {

        // Posting to the main looper makes presentForTrigger run on the main thread, whatever
        // thread calls this, once the current main-thread work is done.
        val handler = Handler(Looper.getMainLooper())

        handler.post {

            triggerPerformedEvent(action, extraData)
        }
    }

    @Keep
    override fun triggerScreen(screen: String) {

        val handler = Handler(Looper.getMainLooper())

        handler.post {

            triggerVisitedScreen(screen)
        }
    }

    @Keep
    override fun triggerInApp(extraData: HashMap<String, Any>) {

        // An empty map returns before anything is posted, so no trigger is sent for it.
        if (extraData.isEmpty()) return

        val handler = Handler(Looper.getMainLooper())

        handler.post {

            triggerInAppTriggerEvent(extraData)
        }
    }

    @Keep
    override fun handleNotification(opBaseNotification: OPBaseNotification) {

        try {

            // The handler object is created and discarded, so any work happens in its constructor.
            // Exceptions from it go to the internal logger instead of reaching the caller.
            InAppNotificationHandler(opBaseNotification)

        } catch (exception: Exception) {

            Logger.internal().e(logTag, exception.message ?: "handleNotification error")
        }
    }

    @Keep
    override fun isEnabled(): Boolean {

        // This reads the persisted config on every call, creating it if absent, instead of caching
        // the flag.
        return InAppConfig.getOrCreateInAppConfig().isEnabled
    }

    /**
     * This stays null until OpalInApp.setFontFamily assigns a family.
     */
    @Keep
    var fontFamily: FontFamily? = null
}
