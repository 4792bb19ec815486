/*
 * Declares what a kit can offer the core: in-app event, screen and notification triggering with an
 * enabled check, push enabling and its state, and attaching a campaign id to analytics.
 */
package co.syvitro.opal.sdk.kit.iface

import co.syvitro.opal.sdk.notification.OPBaseNotification
import java.util.HashMap

interface InAppInterface {
    fun triggerEvent(action: String, extraData: HashMap<String, Any>?)
    fun triggerScreen(screen: String)
    fun triggerInApp(extraData: HashMap<String, Any>)
    fun handleNotification(opBaseNotification: OPBaseNotification)
    fun isEnabled(): Boolean
}

interface PushInterface {
    fun enablePushMessaging()
    fun isPushEnabled(): Boolean
}

interface AnalyticsInterface {
    fun addCampaignId(campaignID: String)
}
