package co.syvitro.opal.sdk

import android.app.Application
import android.content.Context
import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.database.TBOpalManager
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.lifecycle.TBOpalActivityLifecycleCallbacks
import co.syvitro.opal.sdk.util.helper.TBOpalConfig

/**
 * Entry point of the Opal core. start keeps the settings, opens the database, makes or finds the
 * current application row, registers the activity lifecycle callbacks, then registers and
 * initializes the kits. The kits are asked for after ctx is set, since a kit's init() needs it.
 */
object Opal {

    @JvmStatic
    var ctx: Context? = null

    @JvmStatic
    fun start(application: Application, applicationKey: String, baseUrl: String, kits: () -> List<TBOpalKit?>) {
        // ctx is set first because the request queue and the kits read it.
        ctx = application
        TBOpalConfig.APPLICATION_KEY = applicationKey
        TBOpalConfig.BASE_URL = baseUrl
        TBOpalBaseDatabaseObject.open(application)
        // Makes the application row on the first start; the returned row is not kept.
        TBOpalManager.getInstance().currentApplicationOrThrow
        application.registerActivityLifecycleCallbacks(TBOpalActivityLifecycleCallbacks.getInstance())
        // Null kits are dropped. Every kit is registered before any initialize() runs.
        kits().filterNotNull().onEach { TBOpalKit.register(it) }.forEach { it.initialize() }
    }
}
