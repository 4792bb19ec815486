package co.syvitro.opal.sdk.inapp

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.inapp.analytics.InAppAnalyticsManager
import co.syvitro.opal.sdk.inapp.model.Content
import inapp.serializers.DismissAction
import inapp.serializers.InAppViewModel
import inapp.serializers.UiUtils

class OpalInAppActivity : ComponentActivity() {

    // View model holding the in-app UI state
    private val viewModel: InAppViewModel by viewModels()

    // Content passed with the starting intent
    private var content: Content? = null

    // Request permission launcher
    private val permissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The result needs no handling here
        }

    private fun handleArgs() {
        // API 33 added the typed getSerializableExtra overload and deprecated the untyped one, so
        // older releases fall back to a cast; a missing or wrong-typed extra leaves content null.
        val content = if (Build.VERSION.SDK_INT >= 33) {
            intent?.getSerializableExtra("in_app_content", Content::class.java)
        } else {
            intent?.getSerializableExtra("in_app_content") as? Content
        }

        this.content = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set before super.onCreate so the window is configured before any content
        // is attached; both bars stay transparent and pick dark icons from the night-mode flag.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT
            ) { resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES },
            navigationBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT
            ) { resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }
        )

        super.onCreate(savedInstanceState)

        // Get intention`s args
        handleArgs()

        // Without content nothing is set, so the activity shows no UI but can still be closed with
        // back.
        content?.let { s ->
            setContent {
                Showtime(
                    content = s,
                    permissionLauncher = permissionLauncher
                )
            }
        }

        // Handler of the back button of the device
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Test campaigns are never logged as dismissed; the activity closes either
                    // way.
                    content?.let { c ->
                        if (!c.test) InAppAnalyticsManager.logCampaignDismissedEvent(c.id, DismissAction.BACK)
                    }

                    UiUtils.closeActivity(this@OpalInAppActivity)
                }
            })
    }


    /**
     * Clears the presenting flag once the activity is destroyed
     */
    override fun onDestroy() {
        // Runs on every destroy, including configuration changes, so the flag is cleared even when
        // the activity is recreated.
        InAppFlags.isPresenting = false
        super.onDestroy()
    }

    companion object {

        /**
         * Shows the given in-app content in this activity
         */
        fun show(content: Content) {
            // With no stored context nothing is started and the call returns silently.
            Opal.ctx?.let {
                val intention = Intent(
                    Opal.ctx,
                    OpalInAppActivity::class.java
                )

                // NEW_TASK is required because the start may come from a non-activity context;
                // CLEAR_TOP reuses an existing instance instead of stacking another.
                intention.addFlags(
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )

                intention.putExtra("in_app_content", content)
                it.startActivity(intention)
            }
        }
    }
}
