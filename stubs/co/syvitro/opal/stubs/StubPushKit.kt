// Stand-in for the Opal push kit, another product's service that can't be had here: a kit
// registered as OPAL_PUSH that only keeps whether push messaging was enabled.
package co.syvitro.opal.stubs

import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.kit.iface.PushInterface

class StubPushKit : TBOpalKit(), PushInterface {
    var pushEnabled = false

    override val name = "OPAL_PUSH"
    override val version = "stub"
    override val feature = 0

    override fun enablePushMessaging() {
        pushEnabled = true
    }

    override fun isPushEnabled() = pushEnabled

    override fun initialize() {}
    override fun addJobs() {}
    override fun scheduleJobs() {}
    override fun clearOldJobs() {}
    override fun performMaintenance() {}
    override fun emptyTables() {}
}
