/*
 * Keeps the list of in-app campaigns and chooses which one to show for a trigger. scheduleUpdate
 * hands a server JSON array to a background executor. The array is decoded, filtered by version
 * and audience, and written to an app-keyed file in internal storage. The eTag and lastModified
 * values and the campaign table are updated in one database transaction, and the images of
 * unpaused campaigns are prefetched. loadCampaigns restores the list from that file.
 * presentForTrigger filters activeCampaigns by trigger type, target and attribute conditions, then
 * walks priority groups from highest to lowest, shuffled within each group. It applies the
 * push-prompt, frequency and delay checks and shows the first campaign that passes. It sets the
 * shared isPresenting flag, which blocks further presentations while it stays true.
 */
package co.syvitro.opal.sdk.inapp

import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.database.InAppCampaign
import co.syvitro.opal.sdk.database.InAppConfig
import co.syvitro.opal.sdk.database.TBOpalBaseDatabaseObject
import co.syvitro.opal.sdk.database.TBOpalManager
import co.syvitro.opal.sdk.inapp.analytics.InAppAnalyticsManager
import co.syvitro.opal.sdk.inapp.layout.OPView
import co.syvitro.opal.sdk.inapp.layout.image.ImageData
import co.syvitro.opal.sdk.inapp.model.AttributeType
import co.syvitro.opal.sdk.inapp.model.Audience
import co.syvitro.opal.sdk.inapp.model.Content
import co.syvitro.opal.sdk.inapp.model.FrequencyType
import co.syvitro.opal.sdk.inapp.model.TriggerType
import co.syvitro.opal.sdk.job.OPImagePrefetchJob
import co.syvitro.opal.sdk.kit.TBOpalKit
import co.syvitro.opal.sdk.kit.iface.PushInterface
import co.syvitro.opal.sdk.util.TBOpalExecutor
import co.syvitro.opal.sdk.util.TBOpalRunnable
import co.syvitro.opal.sdk.util.helper.Logger
import co.syvitro.opal.sdk.util.helper.UtilitiesHelper
import co.syvitro.opal.sdk.util.helper.areNotificationsEnabled
import co.syvitro.opal.sdk.util.helper.readFromInternalStorage
import co.syvitro.opal.sdk.util.helper.saveToInternalStorage

import java.util.Date

import inapp.serializers.TriggerEvent

import org.json.JSONArray

/**
 * A single process-wide object, so both fields below are shared by the update path and the
 * presentation path.
 */
internal object InAppManager {

    /**
     * Holds only unpaused campaigns. loadCampaigns and updateInAppFile replace it wholesale, and
     * presentForTrigger reads it.
     */
    var activeCampaigns: List<Content> = emptyList()
    /**
     * Set to true just before a campaign is shown. While it is true, presentForTrigger returns
     * before looking at any candidate.
     */
    var isPresenting = false

    /**
     * Returns at once. Decoding, the file write and the database work run later on TBOpalExecutor,
     * so callers cannot assume activeCampaigns has changed when this returns.
     */
    internal fun scheduleUpdate(data: JSONArray, inAppConfig: InAppConfig, eTag: String?, lastModified: Long) {
        TBOpalExecutor.submit(TBOpalRunnable("InAppManager", "updateInApp") {
            updateInAppFile(data, inAppConfig, eTag, lastModified)
        })
    }

    /**
     * A null context, a missing file or a decoding error all end with an empty list. The cached
     * file can include paused campaigns, so they are filtered out again here.
     */
    internal fun loadCampaigns() {
        Logger.internal().d("InAppManager", "loadCampaigns")

        try {
            Opal.ctx?.readFromInternalStorage(getConfigFileName())?.let { fileContent ->
                activeCampaigns = TBOpalKit.json
                    .decodeFromString<List<Content>>(fileContent)
                    .filterNot { it.paused == true }
                    .also {
                        Logger.internal().d("InAppManager", "activeCampaigns ${it.size}")
                    }
                // Leaves the method so that the reset to an empty list below runs only when
                // nothing was read or decoding threw.
                return
            }
        } catch (e: Exception) {
            Logger.internal().e("InAppManager", "Error reading InApp list from ${getConfigFileName()}", e)
        }

        activeCampaigns = emptyList()
    }

    /**
     * Each application key gets its own cache file: a key of "abc" gives "abc_in_app.json".
     */
    private fun getConfigFileName(): String {
        val currentApp = TBOpalManager.getInstance().currentApplication
        return "${currentApp.applicationKey}_in_app.json"
    }

    private fun updateInAppFile(data: JSONArray, inAppConfig: InAppConfig, eTag: String?, lastModified: Long) {
        try {
            // Keeps only campaigns whose android version is at most InAppConfig.IN_APP_VERSION and
            // whose audience is ANDROID or ALL. The list is collected into an ArrayList because
            // save and prefetchImages take that type.
            val contents = TBOpalKit.json.decodeFromString<List<Content>>(data.toString())
                .filter { it.version.android <= InAppConfig.IN_APP_VERSION }
                .filterTo(ArrayList()) { it.audience == Audience.ANDROID || it.audience == Audience.ALL }

            Logger.internal().d("InAppManager", "updateInApp: ${contents.size}")

            // The file is written before the transaction starts and still holds paused campaigns.
            // If a later step throws, the file is already replaced while the stored eTag is not.
            contents.save()

            // Saving the eTag and lastModified values and calling clearTable happen inside one
            // transaction, so they are committed or rolled back together.
            TBOpalBaseDatabaseObject.getDb().beginTransaction()

            inAppConfig.eTag = eTag
            inAppConfig.lastModified = lastModified

            inAppConfig.save(false)

            InAppCampaign.clearTable(contents.map { it.id })

            // Marks the transaction for commit; the endTransaction call in the finally block
            // performs the commit. An exception thrown after this point, for example from
            // prefetchImages, no longer rolls back the database changes.
            TBOpalBaseDatabaseObject.getDb().setTransactionSuccessful()

            // Paused campaigns are kept in the saved file and the database step but are left out
            // of the in-memory list and the image prefetch.
            val active = contents
                .filterNotTo(ArrayList()) { it.paused == true }
            activeCampaigns = active

            prefetchImages(active)
        } catch (e: Exception) {
            // Any failure is only logged. If it happens before the assignment above,
            // activeCampaigns keeps its previous list.
            Logger.internal().e("updateInApp", "error", e)
        } finally {
            // Runs even when decoding fails before beginTransaction; a transaction is ended only
            // when one is open.
            if (TBOpalBaseDatabaseObject.getDb().inTransaction()) TBOpalBaseDatabaseObject.getDb().endTransaction()
        }
    }

    /**
     * Serializes the whole list as JSON. With a null context nothing is written and no error is
     * raised.
     */
    private fun ArrayList<Content>.save() {
        TBOpalKit.json.encodeToString(this)
            .let {
                Opal.ctx?.saveToInternalStorage(it, getConfigFileName())
            }
    }

    /**
     * A depth-first, pre-order walk: a view's own image is added before the images of its
     * children, and nested children are visited recursively.
     */
    private fun collectImageData(urls: ArrayList<ImageData>, view: OPView) {
        view.imageData?.let { urls.add(it) }

        view.children?.let {
            if (it.isNotEmpty()) {
                view.children!!.forEach {
                    collectImageData(urls, it)
                }
            }
        }
    }

    /**
     * Requires Opal.ctx to be set, because it is dereferenced with !!. Null or blank URLs are
     * dropped, and the job is scheduled even when the resulting array is empty.
     */
    fun prefetchImages(contents: ArrayList<Content>) {
        val imageUrls = arrayListOf<ImageData>()
        contents.forEach { collectImageData(imageUrls, it.view) }
        OPImagePrefetchJob.scheduleJob(
            Opal.ctx!!,
            imageUrls.filter { !it.url.isNullOrBlank() }.map { it.url }.toTypedArray()
        )
    }

    /**
     * Shows at most one campaign per call, and returns as soon as one has been shown.
     */
    fun presentForTrigger(localTrigger: TriggerEvent) {
        val triggerType = localTrigger.triggerType
        Logger.internal().d("InAppManager", "trigger: ${triggerType.name}")

        // Returns when the kit instance is null or not available.
        InAppKit.instance?.let {
            if (!it.isAvailable) {
                return
            }
        } ?: return

        // A null config does not block presentation; only a config that exists and is disabled
        // does.
        val config = InAppConfig.inAppConfig
        config?.let {
            if (!it.isEnabled) {
                Logger.internal().d("InAppManager", "Skipping inAppConfig is disabled")
                return
            }
        }

        if (isPresenting) {
            Logger.internal().d("InAppManager", "Skipping already presenting inApp")
            return
        }

        // Campaigns with no trigger never match. Trigger types not listed in the when below are
        // matched on type alone.
        var candidates = activeCampaigns.filter { it.trigger?.type == triggerType }

        when (triggerType) {
            // Because all() over an empty list is true, a campaign with no attributes matches any
            // event whose name equals its target. A key missing from the event data fails that
            // campaign.
            TriggerType.ON_PERFORMED_EVENT, TriggerType.ON_IN_APP_TRIGGER -> {
                // Every attribute condition of the campaign must match the trigger's data
                candidates = candidates.filter { it.trigger?.target == localTrigger.eventName }
                    .filter { content ->
                        (content.trigger?.attributes ?: listOf()).all { attr ->
                            val dataMap = localTrigger.attributes ?: hashMapOf<Any, Any>()
                            if (!dataMap.containsKey(attr.key)) {
                                return@all false
                            }

                            val value = dataMap[attr.key]

                            val operator = attr.operator
                            val audienceValue = attr.value

                            when (attr.type) {
                                AttributeType.BOOLEAN -> {
                                    // Strict parsing accepts only the exact strings "true" and
                                    // "false", so "TRUE" or "1" makes the condition false. An
                                    // operator other than "=" or "!=" is also false.
                                    val boolValue = when (value) {
                                        is Boolean -> value
                                        is String -> value.toBooleanStrictOrNull() ?: return@all false
                                        else -> value.toString().toBooleanStrictOrNull() ?: return@all false
                                    }

                                    val audienceBool = audienceValue.toBooleanStrictOrNull() ?: return@all false

                                    return@all when (operator) {
                                        "=" -> boolValue == audienceBool
                                        "!=" -> boolValue != audienceBool
                                        else -> false
                                    }
                                }

                                AttributeType.NUMBER -> {
                                    // An event value "12" compared with an audience value "10"
                                    // using ">=" becomes 12.0 >= 10.0, which is true. A value that
                                    // cannot be parsed fails the condition instead of throwing.
                                    val numValue: Double = try {
                                        when (value) {
                                            is Number -> value.toDouble()
                                            is String -> value.toDouble()
                                            else -> value.toString().toDouble()
                                        }
                                    } catch (e: NumberFormatException) {
                                        return@all false
                                    }

                                    val audienceNum = try {
                                        audienceValue.toDouble()
                                    } catch (e: NumberFormatException) {
                                        return@all false
                                    }

                                    return@all when (operator) {
                                        "=" -> numValue == audienceNum
                                        "!=" -> numValue != audienceNum
                                        "<" -> numValue < audienceNum
                                        "<=" -> numValue <= audienceNum
                                        ">" -> numValue > audienceNum
                                        ">=" -> numValue >= audienceNum
                                        else -> false
                                    }
                                }

                                // The comparison is exact and case-sensitive. A null event value
                                // becomes the text "null" and is compared as such.
                                AttributeType.STRING -> {
                                    val strValue = value.toString()
                                    val audienceText = audienceValue

                                    return@all when (operator) {
                                        "=", "==" -> strValue == audienceText
                                        "!=" -> strValue != audienceText
                                        else -> false
                                    }
                                }

                                // A Date is converted from milliseconds to seconds, so a time of
                                // 5000 ms becomes 5. A Long is used as it is, and other values go
                                // through toString().toLong(), so an Int works but "1.5" fails.
                                AttributeType.DATE -> {
                                    val timeValue: Long = try {
                                        when (value) {
                                            is Date -> value.time / 1000
                                            is Long -> value
                                            else -> value.toString().toLong()
                                        }
                                    } catch (e: Exception) {
                                        return@all false
                                    }

                                    val audienceTime = try {
                                        audienceValue.toLong()
                                    } catch (e: Exception) {
                                        return@all false
                                    }

                                    return@all when (operator) {
                                        "=" -> timeValue == audienceTime
                                        "!=" -> timeValue != audienceTime
                                        "<" -> timeValue < audienceTime
                                        "<=" -> timeValue <= audienceTime
                                        ">" -> timeValue > audienceTime
                                        ">=" -> timeValue >= audienceTime
                                        else -> false
                                    }
                                }
                            }
                        }
                    }
            }

            // For screen visits only the screen name is compared; attribute conditions are
            // ignored.
            TriggerType.ON_VISITED_SCREEN -> candidates = candidates.filter { it.trigger?.target == localTrigger.eventName }

            else -> {}
        }

        // Group campaigns by priority (descending order)
        val campaignsByPriority = candidates.groupBy { it.priority }
            .toSortedMap(compareByDescending { it })

        // The current time is taken in seconds, the same unit as the stored presentation times it
        // is subtracted from.
        val currentTriggerTime = UtilitiesHelper.currentTimeSeconds()

        val last = InAppCampaign.getLastCampaign()
        // Falls back to 0 when no last campaign is returned. The value 0 is used below to skip the
        // delay check.
        val lastPresentationTime: Long = last?.getLastPresentation() ?: 0L

        Logger.internal().d("InAppManager", "Current   Trigger   Time: $currentTriggerTime")
        Logger.internal().d("InAppManager", "Last  Presentation  Time: $lastPresentationTime")

        // With a current time of 1000 and a last presentation at 940, diff is 60. A lastInAppDelay
        // of 30 then passes, while a delay of 120 skips the candidate.
        val diff = currentTriggerTime - lastPresentationTime

        Logger.internal().d("InAppManager", "Diff                    : $diff")

        // Try campaigns in priority order, then shuffle within the same priority level
        campaignsByPriority.values.forEach { priorityGroup ->
            val shuffledGroup = priorityGroup.shuffled()

            // All campaigns of a higher priority are tried before any of a lower one. Shuffling
            // spreads the picks across campaigns of equal priority.
            for (candidate in shuffledGroup) {
                Logger.internal().d(
                    "InAppManager",
                    "Candidate lastInAppDelay: ${candidate.triggerMetadata?.lastInAppDelay}"
                )

                // A null frequency falls to the else branch below, which places no limit on
                // presentation.
                val frequency = candidate.frequency?.frequencyType
                val frequencyDetails = candidate.frequency?.details
                // With no InAppConfig there is no campaign row: the candidate is checked as if
                // getOrCreate had returned null.
                val inAppCampaign = config?.let { InAppCampaign.getOrCreate(it, candidate.id) }

                if (candidate.triggerMetadata?.pushPrompt == true) {
                    // Without the push kit, push counts as not enabled and the prompt is shown.
                    val pushInterface = TBOpalKit.getKitByName("OPAL_PUSH") as? PushInterface
                    // The candidate is skipped only when system notifications and the push kit are
                    // both enabled.
                    if (Opal.ctx?.areNotificationsEnabled() == true && pushInterface?.isPushEnabled() == true) {
                        Logger.internal()
                            .d(
                                "InAppManager",
                                "Skipping candidate ${candidate.id} due to type is pushPrompt and notifications are enabled"
                            )
                        continue
                    }
                }

                var canPresent = when (frequency) {
                    // ONCE also needs a campaign row; without an InAppConfig it is never shown.
                    FrequencyType.ONCE -> inAppCampaign != null && inAppCampaign.getPresentationCount() == 0
                    FrequencyType.MULTIPLE_TIMES -> {
                        inAppCampaign?.let {
                            // With no times set, the cap is 0, so a MULTIPLE_TIMES campaign can never be
                            // shown.
                            val hasCapacity = (it.getPresentationCount() < (frequencyDetails?.times ?: 0))
                            // With times 3 and gap 3600, a presentation count of 2, a last
                            // presentation at 1000 and a current time of 4700 give 2 < 3 and 3700
                            // >= 3600, so the campaign is shown. With no gap set, the limit is
                            // Long.MAX_VALUE, so a campaign shown once is never shown again.
                            val hasExpired = if (it.getLastPresentation() != 0L) {
                                (currentTriggerTime - it.getLastPresentation()) >= (frequencyDetails?.gap ?: Long.MAX_VALUE)
                            } else {
                                true
                            }
                            hasCapacity && hasExpired
                        } ?: false
                    }

                    else -> true
                }

                if (!canPresent) {
                    Logger.internal().d("InAppManager", "Skipping candidate ${candidate.id} due to frequency")
                    continue
                }

                // A candidate with no lastInAppDelay needs no delay. The delay is also skipped
                // when no campaign has ever been presented (lastPresentation 0).
                canPresent = if (lastPresentationTime != 0L) {
                    val requiredDelay = candidate.triggerMetadata?.lastInAppDelay ?: 0L
                    (diff >= requiredDelay)
                } else {
                    true
                }

                if (!canPresent) {
                    Logger.internal().d("InAppManager", "Skipping candidate ${candidate.id} due to lastInAppDelay")
                    continue
                }

                // Set before the activity is shown, so triggers that arrive while the campaign is
                // on screen are skipped.
                isPresenting = true
                Logger.internal().d("InAppManager", "Candidate passed checks: ${candidate.id}")

                // Called before the activity is shown. It is skipped when no row exists, which
                // happens when config is null.
                inAppCampaign?.update()

                // Test campaigns are still shown, but no presented event is logged for them.
                if (!candidate.test)
                    InAppAnalyticsManager.logCampaignPresentedEvent(candidate.id)
                OpalInAppActivity.show(candidate)

                // Stops after the first campaign that passes every check, so lower-priority groups
                // are never reached.
                return
            }
        }
    }
}
