/*
 * Checks start-up: the in-app kit is registered and campaigns served before Opal.start are active
 * once it returns. It then checks that an app open fetches the campaign file. It also covers init
 * without a context and the switch that disables and enables presenting.
 */
package co.syvitro.opal.sdk

import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.kit.TBOpalKit
import inapp.serializers.ImageLoadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : OpalTestBase() {

    @Test
    fun startRegistersTheKitThatLoadsSavedCampaignsAndListensForAppOpen() {
        assertSame(InAppKit.instance, TBOpalKit.getKitByName("OPAL_IN_APP"))
        assertNotNull(ImageLoadManager.instance)

        serve(campaign("saved"))
        // The campaign handed to serve is expected in activeCampaigns as soon as start returns.
        Opal.start(app, "KEY", stub.url() + "/api") { listOf(OpalInApp.init()) }
        assertEquals(listOf("saved"), InAppManager.activeCampaigns.map { it.id })

        // Starting an activity counts as an app open, which leads to a request for the campaign
        // file under the app key.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        waitFor("the app-open fetch") { stub.served.keys.any { it.endsWith("/inapp/public/KEY/active.json.gz") } }
    }

    @Test
    fun initGivesNoKitWithoutAContext() {
        Opal.ctx = null
        assertNull(OpalInApp.init())
    }

    @Test
    fun disableStoresTheFlagAndStopsPresentingUntilEnabled() {
        loadCampaigns(campaign("c1", trigger = onScreen("home")))
        assertTrue(kit.isEnabled())

        OpalInApp.disableInAppMessaging()
        settle()
        assertFalse(kit.isEnabled())
        TBOpalBaseDatabaseObject.getDb().rawQuery("SELECT status FROM InAppConfig", null).use {
            it.moveToFirst()
            // Disabling writes status 0 to the InAppConfig row, and triggers present nothing until
            // messaging is enabled again.
            assertEquals(0, it.getInt(0))
        }
        assertNull(shows { kit.triggerScreen("home") })

        OpalInApp.enableInAppMessaging()
        settle()
        assertTrue(kit.isEnabled())
        assertEquals("c1", shows { kit.triggerScreen("home") })
    }
}
