package co.syvitro.opal.sdk.util.helper

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import org.json.JSONObject
import java.io.File

object UtilitiesHelper {
    /**
     * Integer division truncates: 1999 ms gives 1 s.
     */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000
}

object OPCoreNotificationHelper {
    // The notification channel the push kit posts to
    const val channelId = "opal_notifications"
}

fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Below API 33 notifications need no runtime grant, so the permission counts as granted.
 */
fun isNotificationPermissionGranted(context: Context): Boolean = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

/** A channel not made yet counts as enabled; a blocked one has importance NONE. */
fun isNotificationChannelEnabled(context: Context): Boolean {
    // Channels exist only from API 26 on; earlier there is nothing to block.
    if (Build.VERSION.SDK_INT < 26) return true
    val channel = context.getSystemService(NotificationManager::class.java)
        ?.getNotificationChannel(OPCoreNotificationHelper.channelId)
    return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
}

/**
 * Null when the file is absent; readText decodes UTF-8.
 */
fun Context.readFromInternalStorage(fileName: String): String? =
    File(filesDir, fileName).takeIf { it.exists() }?.readText()

/**
 * Replaces any earlier content of the file.
 */
fun Context.saveToInternalStorage(content: String, fileName: String) = File(filesDir, fileName).writeText(content)

/** Reads a JSON object of strings into a map; values that are not strings keep their JSON text. */
fun String.toHashMap(): HashMap<String, String> {
    val json = JSONObject(this)
    // Invalid JSON throws JSONException. A number keeps its text, e.g. 5 gives "5", and JSON null
    // gives "null".
    return json.keys().asSequence().associateWithTo(HashMap()) { json.get(it).toString() }
}
