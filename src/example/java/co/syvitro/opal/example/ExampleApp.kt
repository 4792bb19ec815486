package co.syvitro.opal.example

import android.app.Activity
import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.util.helper.TBOpalConfig
import co.syvitro.opal.stubs.StubPushKit

/**
 * An example host app: it starts Opal with the in-app kit and the stand-in push kit. The
 * opal.api and opal.storage settings point the core at the servers (here, the stub server).
 */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // WorkManager is set up here with a default configuration, before Opal.start runs and its
        // kits are made.
        WorkManager.initialize(this, Configuration.Builder().build())
        // The "opal.storage" property overrides the storage URL when set; otherwise the current
        // value is kept.
        TBOpalConfig.IN_APP_STORAGE_URL = System.getProperty("opal.storage", TBOpalConfig.IN_APP_STORAGE_URL)
        // The kits lambda runs inside start, after the context is set.
        Opal.start(this, "EXAMPLE_KEY", System.getProperty("opal.api", "https://api.opal.example")) {
            listOf(OpalInApp.init(), StubPushKit())
        }
    }
}

/** The host's only screen. */
class MainActivity : Activity()
