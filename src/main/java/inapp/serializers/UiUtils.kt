/*
 * Compose color parsing from hex strings, and closing an activity with no transition animation.
 */
package inapp.serializers

import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.compose.ui.graphics.Color
import android.graphics.Color as AndroidColor

object UiUtils {

    fun Color.Companion.parseHexColor(hexCode: String?): Color {
        // Null or blank input returns Transparent. So does any string that parseColor rejects,
        // after the error is logged.
        if (hexCode.isNullOrBlank()) return Transparent
        try {
            var sanitized = hexCode
            // Nine characters are read as #RRGGBBAA and reordered for parseColor, for example
            // "#11223344" becomes "#44112233".
            if (sanitized.length == 9) { // #RRGGBBAA -> #AARRGGBB
                val rgb = sanitized.substring(1, 7)
                val alpha = sanitized.substring(7, 9)
                sanitized = sanitized.substring(0, 1) + alpha.plus(rgb)
            }
            return Color(AndroidColor.parseColor(sanitized))
        } catch (e: Exception) {
            Log.e("COLOR", e.message.toString())
        }
        return Transparent
    }

    @Suppress("DEPRECATION")
    fun Activity.closeActivity() {
        finish()

        // API 34 and above uses overrideActivityTransition. Older versions fall back to the
        // deprecated call, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        else
            overridePendingTransition(0, 0)
    }

    /**
     * The extension above compiles to closeActivity(Activity) on the JVM, so this plain function
     * needs another JVM name to avoid a clash.
     */
    @JvmName("closeActivityOf")
    fun closeActivity(activity: Activity) = activity.closeActivity()
}
