/*
 * Turns a tapped in-app message button into its platform action and then closes the activity
 * showing the message. handleAction chooses a branch by action type. URL and deep-link actions
 * start a VIEW intent, and CUSTOM emits the Android value as an event map through OpalInApp; all
 * three then reach the shared finish() after the when block. NO_ACTION, APP_REVIEW and PUSH_PROMPT
 * return early because they finish the activity themselves; the review branch does so only when
 * the Play review tasks complete on the main thread. Any exception during dispatch is logged and
 * still finishes the activity.
 */
package inapp.serializers

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import co.syvitro.opal.sdk.inapp.OpalInApp
import co.syvitro.opal.sdk.inapp.layout.button.ButtonAction
import co.syvitro.opal.sdk.inapp.layout.button.ButtonActionType
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.kit.iface.PushInterface
import co.syvitro.opal.sdk.util.helper.Logger
import co.syvitro.opal.sdk.util.helper.OPCoreNotificationHelper
import co.syvitro.opal.sdk.util.helper.isNotificationChannelEnabled
import co.syvitro.opal.sdk.util.helper.isNotificationPermissionGranted
import co.syvitro.opal.sdk.util.helper.toHashMap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

internal class ActionHandler {
    /**
     * The context is expected to be the Activity hosting the message, because every path that
     * finishes it casts the context to Activity.
     */
    suspend fun handleAction(
        context: Context,
        action: ButtonAction,
        launcher: ActivityResultLauncher<String>
    ) {
        Logger.internal().d("ActionHandler", "Handling action: ${action.type} with value: ${action.value.android}")

        try {
            when (action.type) {
                ButtonActionType.URL -> {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = action.value.android?.let { Uri.parse(it) }
                        // The flag is set even when the context is an Activity. The deep-link
                        // branch below sets it only for non-Activity contexts.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }

                ButtonActionType.DEEPLINK -> {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = action.value.android?.let { Uri.parse(it) }
                        // An Activity context can open the target in its own task. Other contexts
                        // need NEW_TASK, or startActivity throws.
                        if (context !is Activity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    }
                    context.startActivity(intent)
                }

                ButtonActionType.NO_ACTION -> {
                    (context as Activity).finish()
                    return // finish() already called
                }

                ButtonActionType.APP_REVIEW -> {
                    requestReview(context)
                    return // finish() handled inside review flow callbacks
                }

                ButtonActionType.PUSH_PROMPT -> {
                    enablePushAndNotifications(context, launcher)
                    return // finish() handled inside enablePushAndNotifications
                }

                ButtonActionType.CUSTOM -> {
                    // A null Android value emits no event, but the activity still finishes after
                    // the when block.
                    action.value.android?.let {
                        OpalInApp.emitEvent(it.toHashMap())
                    }
                }
            }

            (context as Activity).finish()

        } catch (e: Exception) {
            // The message falls back to fixed text when the exception has none. The activity is
            // finished here too, so a failed action does not leave the message on screen.
            Logger.internal().e(e.message ?: "Action handler failed")
            (context as Activity).finish()
        }
    }

    companion object {
        /**
         * ActionHandler keeps no state, so a single shared instance is enough.
         */
        val instance = ActionHandler()

        /**
         * Initiates the in-app review flow.
         */
        fun requestReview(context: Context) {
            // The review flow starts only for an Activity context; otherwise the call returns
            // without doing anything. The listener runs on the main thread, so the follow-up
            // launch and finish() happen there.
            if(context is Activity){
                val reviewManager = ReviewManagerFactory.create(context)
                reviewManager.requestReviewFlow().addOnCompleteListener(
                    TaskExecutors.MAIN_THREAD)
                {
                    onReviewRequestDone(reviewManager, context, it)

                }
            }
        }

        /**
         * Enables push notifications and requests permissions if necessary.
         * For Android 13+ (API 33+), requests POST_NOTIFICATIONS.
         * For Android 8+ (API 26+), opens app notification settings if the channel is blocked.
         */
        fun enablePushAndNotifications(context: Context, launcher: ActivityResultLauncher<String>) {
            // Without the push kit only the permission or settings step below runs.
            val pushInterface = TBOpalKit.getKitByName("OPAL_PUSH") as? PushInterface
            // This runs before the permission check below, whether or not notifications are
            // currently allowed.
            pushInterface?.enablePushMessaging()

            // Only the first matching branch runs. On API 33+ with the permission missing, only
            // the permission prompt is launched and the channel is not checked. On API 34 with the
            // permission granted but the channel disabled, the second branch runs, because 34 >=
            // 26.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionGranted(context) -> {
                    Logger.internal().d("ACTION_HANDLER", "Requesting notification permission")
                    // launch() returns at once, and the activity is finished at the end of this
                    // method straight after.
                    launcher.launch(POST_NOTIFICATIONS)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isNotificationChannelEnabled(context) -> {
                    Logger.internal().d("ACTION_HANDLER", "Channel notification status")
                    val channel = OPCoreNotificationHelper.channelId
                    val intent = Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        // Adding the SDK's channel id lets the settings screen go to that specific
                        // channel.
                        putExtra(Settings.EXTRA_CHANNEL_ID, channel)
                    }
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // If no activity handles the app-notification settings intent, the general
                        // settings screen opens instead.
                        context.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }

                }
            }

            (context as Activity).finish()
        }

        /**
         * If the request succeeds, the returned ReviewInfo launches the review flow, and the
         * activity finishes when that flow completes. If it fails, the app's Play Store page opens
         * as a fallback and the activity finishes at once.
         */
        private fun onReviewRequestDone(
            reviewManager: ReviewManager,
            context: Context,
            request: Task<ReviewInfo>
        ) {
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = reviewManager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnCompleteListener(TaskExecutors.MAIN_THREAD ) { task ->
                    onReviewFlowFinished(context, task)
                }
            } else {
                val activity = context as Activity
                val uri = Uri.parse("market://details?id=${activity.packageName}")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // The store intent starts only if something on the device can resolve the market
                // URI. Either way the activity is finished below.
                if(goToMarket.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(goToMarket)
                }

                activity.finish()
            }
        }

        /**
         * The task result is not inspected, so the activity finishes whatever the review outcome.
         */
        private fun onReviewFlowFinished(context: Context, task: Task<*>) {
            Logger.internal().d("ActionHandler", "Review flow finished")
            (context as Activity).finish()

        }
    }
}
