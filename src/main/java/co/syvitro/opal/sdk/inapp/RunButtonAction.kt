/*
 * Forwards a button's action, with the context and permission launcher, to the shared
 * ActionHandler. Callers launch it from a coroutine because the handling can suspend.
 */
package co.syvitro.opal.sdk.inapp

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import co.syvitro.opal.sdk.inapp.layout.button.ButtonAction
import inapp.serializers.ActionHandler
import inapp.serializers.InAppViewModel

internal suspend fun runButtonAction(
    context: Context,
    buttonAction: ButtonAction,
    permissionLauncher: ActivityResultLauncher<String>,
    viewModel: InAppViewModel
) {
    // Suspends until the button's action has been handled
    ActionHandler.instance.handleAction(
        context,
        buttonAction,
        permissionLauncher
    )
}
