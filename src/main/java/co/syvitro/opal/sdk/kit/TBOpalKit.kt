package co.syvitro.opal.sdk.kit

import co.syvitro.opal.sdk.Opal
import kotlinx.serialization.json.Json

/**
 * A feature kit that the core registers by name and initializes at start. A kit is available
 * while the core is started and the kit is the one registered under its name.
 */
abstract class TBOpalKit {

    abstract val name: String
    abstract val version: String
    abstract val feature: Int

    abstract fun initialize()
    abstract fun addJobs()
    abstract fun scheduleJobs()
    abstract fun clearOldJobs()
    abstract fun performMaintenance()
    abstract fun emptyTables()

    /**
     * Identity, not equality: a kit replaced by a later registration under its name stops being
     * available.
     */
    open val isAvailable: Boolean
        get() = Opal.ctx != null && getKitByName(name) === this

    companion object {
        private val kits = LinkedHashMap<String, TBOpalKit>()

        val json = Json

        /**
         * A second kit with the same name replaces the first but keeps the first one's place in
         * iteration order.
         */
        fun register(kit: TBOpalKit) = synchronized(kits) { kits[kit.name] = kit }

        fun getKitByName(name: String): TBOpalKit? = synchronized(kits) { kits[name] }
    }
}
