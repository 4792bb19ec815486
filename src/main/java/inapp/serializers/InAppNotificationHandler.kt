/*
 * Acts on an in-app notification according to its contentType, doing all the work during
 * construction. Type 1 decodes the JSON in the +content entry into Content and shows it. Type 2
 * reads +content as Base64-encoded gzip of a JSON array and hands it, with the etag and timestamp
 * from +extra, to InAppManager.scheduleUpdate. Type 3 starts a network fetch through InAppFetcher,
 * and any other type does nothing.
 */
package inapp.serializers

import android.util.Base64
import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.inapp.InAppKit
import co.syvitro.opal.sdk.inapp.InAppManager
import co.syvitro.opal.sdk.inapp.OpalInAppActivity
import co.syvitro.opal.sdk.inapp.analytics.InAppAnalyticsManager
import co.syvitro.opal.sdk.inapp.model.Content
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.notification.OPBaseNotification
import co.syvitro.opal.sdk.util.helper.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * Creating an instance does all the work in init, and the instance keeps no state afterwards.
 */
internal class InAppNotificationHandler(notification: OPBaseNotification) {
    init {
        handle(notification)
    }

    // A function, so that each path can return as soon as it is done
    private fun handle(notification: OPBaseNotification) {
        val logTag: String = "InAppNotification"
        val type = notification.type
        val data = notification.data
        val contentType = notification.contentType

        Logger.internal().d(logTag, "InAppNotification with type: ${type.name}, contentType: $contentType")

        when (contentType) {
            1 ->  {
                // A notification without a +content entry has nothing to show, so the handler
                // returns.
                val contentStr = data["+content"] ?: return

                // Malformed or incomplete JSON makes decodeFromString throw. Nothing here catches
                // it, so the exception reaches whoever constructed the handler.
                val content = TBOpalKit.json.decodeFromString<Content>(Content.serializer(), contentStr)

                // Only content that is marked test and has a view is opened here.
                if (content != null && content.test && content.view != null) {
                    var isTestCampaign = content.test
                    if (!isTestCampaign) {
                        InAppAnalyticsManager.logCampaignPresentedEvent(content.id)
                    }
                    OpalInAppActivity.show(content)
                }

                return
            }
            2 -> {
                val gzippedData = data["+content"] ?: return

                val stream: GZIPInputStream
                // Invalid Base64, or decoded bytes without a gzip header, fail here. The error is
                // logged and nothing is updated.
                stream = try {
                    GZIPInputStream(
                        ByteArrayInputStream(
                            Base64.decode(
                                gzippedData,
                                Base64.DEFAULT
                            )
                        )
                    )
                } catch (ex: Exception) {
                    Logger.internal().e(logTag, "Error parsing in app data", ex)
                    return
                }
                try {
                    // use closes the gzip stream even when reading, parsing or scheduling throws.
                    stream.use { gzipStream ->
                        //Read the GzipStream and create Json from it
                        val out = ByteArrayOutputStream()
                        val buffer = ByteArray(1024)
                        var len: Int
                        // Copies the unzipped bytes in 1024-byte chunks until read returns -1 at
                        // the end of the data.
                        while (gzipStream.read(buffer).also { len = it } != -1) {
                            out.write(buffer, 0, len)
                        }
                        //Close the output stream.
                        out.close()
                        val string = out.toString(Charsets.UTF_8.name())

                        // The config is fetched before +extra is checked, so
                        // getOrCreateInAppConfig runs even when no update follows.
                        val config = InAppConfig.getOrCreateInAppConfig()
                        val extra = data["+extra"]

                        // Without +extra, the unzipped payload is discarded.
                        if (!extra.isNullOrEmpty()) {
                            val extraObj = JSONObject(extra)
                            // +extra must be a JSON object holding etag and timestamp. The
                            // timestamp may be a number or a numeric string, so "12345" gives
                            // 12345L. A missing key, a non-numeric timestamp or a payload that is
                            // not a JSON array throws, and the error is logged below.
                            val etag = extraObj.getString("etag")
                            val lastModified = extraObj.getString("timestamp").toLong()

                            InAppManager.scheduleUpdate(
                                JSONArray(string),
                                config,
                                etag,
                                lastModified,
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger.internal().e(logTag, "Error parsing in app data", e)
                }

                return
            }
            3 -> {
                val inApp = InAppKit.instance
                // The fetch runs only when the kit instance exists and reports itself available;
                // otherwise the notification is dropped.
                if (inApp != null && inApp.isAvailable) {
                    /* Fetch and update in app payload */
                    InAppFetcher.fetchInApp(InAppConfig.getOrCreateInAppConfig())
                }

                return
            }
            else -> return
        }
    }
}
