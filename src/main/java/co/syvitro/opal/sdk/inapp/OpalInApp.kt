/*
 * Gives the host app a static entry point to in-app messaging. init returns the kit only in the
 * main process, and the other calls forward to InAppKit.instance. In-app data goes out through
 * both a state flow and a shared flow.
 */
package co.syvitro.opal.sdk.inapp

import androidx.annotation.Keep
import androidx.compose.ui.text.font.FontFamily

import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.util.Extensions

import java.util.HashMap

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.jvm.JvmStatic

/**
 * OpalInApp is the main In-App Messaging controller that manages all the In-App Messaging operations.
 */
object OpalInApp {

    /**
     * Holds the last emitted map, starting as null, so a new collector sees the most recent value.
     */
    private val _stateFlow: MutableStateFlow<HashMap<String, String>?> = MutableStateFlow(null)
    /**
     * With the defaults there is no replay and no buffer. emit suspends until every current
     * subscriber takes the value, and if there are no subscribers the value is lost.
     */
    private val _flow: MutableSharedFlow<HashMap<String, String>> = MutableSharedFlow()

    @JvmStatic
    @Keep
    val inAppDataStateFlow: StateFlow<HashMap<String, String>?> = _stateFlow

    @JvmStatic
    @Keep
    val inAppDataFlow: SharedFlow<HashMap<String, String>> = _flow

    @JvmStatic
    @Keep
    fun init(): TBOpalKit? {

        // Returns null when Opal.ctx is unset or when running outside the main process. Otherwise
        // it returns the lazily created kit.
        val ctx = Opal.ctx ?: return null

        if (Extensions.isInMainProcess(ctx)) {

            return InAppKit.instance!!
        }

        return null
    }

    @JvmStatic
    @Keep
    fun enableInAppMessaging() {

        InAppKit.instance?.enableInAppMessaging()
    }

    @JvmStatic
    @Keep
    fun disableInAppMessaging() {

        InAppKit.instance?.disableInAppMessaging()
    }

    @JvmStatic
    @Keep
    fun triggerInApp(data: HashMap<String, String>) {

        // The map is cast unchecked to HashMap<String, Any>, so the kit receives the same map
        // object.
        InAppKit.instance?.triggerInApp(data as HashMap<String, Any>)
    }

    @JvmStatic
    @Keep
    fun setFontFamily(fontFamily: FontFamily) {

        InAppKit.instance?.fontFamily = fontFamily
    }

    internal suspend fun emitEvent(data:HashMap<String, String>) {

        // The shared flow is served first, so the state flow changes only after emit resumes.
        _flow.emit(data)
        _stateFlow.value = data
    }
}
