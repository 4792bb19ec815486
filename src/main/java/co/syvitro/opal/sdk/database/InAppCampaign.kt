/*
 * Tracks, for each campaign under an in-app config, how often it has been shown and when it was
 * last shown. Each instance keeps its fields in the inherited contentValues under the Columns
 * keys, and the companion reads and writes the table through db, selectSingle, deleteFromTable and
 * emptyTable. getOrCreate looks a row up with get and inserts a zeroed row when none exists.
 * update is then called on a shown campaign to bump its count and timestamp. getLastCampaign
 * returns the most recently shown row, and clearTable removes rows whose campaign IDs are not in a
 * given list.
 */
package co.syvitro.opal.sdk.database

import android.database.DatabaseUtils
import androidx.annotation.Keep
import co.syvitro.opal.sdk.exception.TBOpalNotInitializedException
import co.syvitro.opal.sdk.util.helper.Logger
import co.syvitro.opal.sdk.util.helper.UtilitiesHelper

/**
 * Object representing one campaign of an In-App templates.
 */
class InAppCampaign @Keep constructor() :
    TBOpalBaseDatabaseObject(TABLE) {

    override fun getType(): Int {
        return 12
    }

    /**
     * Set/get the campaign ID of this in-app campaign.
     */
    fun setCampaignID(campaignID : String) {
        contentValues.put(Columns.CAMPAIGN_ID, campaignID)
    }

    fun getCampaignID() : String {
        return contentValues.getAsString(Columns.CAMPAIGN_ID)
    }

    /**
     * Set/get the referenced inAppConfigID this in-app campaign belongs to.
     */
    fun setInAppConfigID(inAppConfigID: Long) {
        contentValues.put(Columns.INAPP_CONFIG_ID, inAppConfigID)
    }

    fun getInAppConfigID(): Long {
        return contentValues.getAsLong(Columns.INAPP_CONFIG_ID)
    }

    /**
     * Set/get the presentation count of the in-app.
     */
    fun setPresentationCount(presentationCount: Int) {
        contentValues.put(Columns.PRESENTATION_COUNT, presentationCount)
    }

    /**
     * Unboxes the stored value, so the column has to be set first; getOrCreate sets it to 0 on
     * every new row.
     */
    fun getPresentationCount(): Int {
        return contentValues.getAsInteger(Columns.PRESENTATION_COUNT)
    }


    /**
     * Set/get the last presentation timestamp of the in-app.
     */
    fun setLastPresentation(lastPresentation: Long) {
        contentValues.put(Columns.LAST_PRESENTATION, lastPresentation)
    }

    fun getLastPresentation(): Long {
        return contentValues.getAsLong(Columns.LAST_PRESENTATION)
    }

    /**
     * Records one presentation: a count of 2 becomes 3, lastPresentation becomes the current time
     * in seconds, and the row is written with save(true).
     */
    fun update() {
        val presentationCount = getPresentationCount() + 1
        setPresentationCount(presentationCount)
        setLastPresentation(UtilitiesHelper.currentTimeSeconds())
        save(true)
    }

    @Keep
    private object Columns {
        const val CAMPAIGN_ID = "campaignID"
        const val INAPP_CONFIG_ID = "inAppConfigID"
        const val PRESENTATION_COUNT = "presentationCount"
        const val LAST_PRESENTATION = "lastPresentation"
    }

    @Keep
    companion object {
        private val TAG = "InAppCampaign"
        private fun maintainTable() {
            DatabaseUtils.queryNumEntries(db, TABLE)
        }

        @Throws(TBOpalNotInitializedException::class)
        internal fun getOrCreate(inAppConfig: InAppConfig, campaignID: String): InAppCampaign? {
            var inAppCampaign : InAppCampaign? = null
            try {
                // The lookup and the possible insert run in one transaction so they commit
                // together. Any exception skips setTransactionSuccessful, and endTransaction in
                // finally then rolls the transaction back.
                db.beginTransaction()
                Logger.internal().d(TAG, "getOrCreate")
                inAppCampaign = get(inAppConfig, campaignID)
                if (inAppCampaign == null) {
                    inAppCampaign = InAppCampaign()
                    // The config must already have an id. New rows start at count 0 and last
                    // presentation 0, so update and getLastCampaign can read both columns.
                    inAppCampaign.setInAppConfigID(inAppConfig.id!!)
                    inAppCampaign.setCampaignID(campaignID)
                    inAppCampaign.setPresentationCount(0)
                    inAppCampaign.setLastPresentation(0)
                    inAppCampaign.save()
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Logger.internal().e(TAG, "getOrCreate " + e.message)
            } finally {
                db.endTransaction()
            }
            return inAppCampaign
        }

        internal  fun getLastCampaign(): InAppCampaign? {
            var inAppCampaign : InAppCampaign? = null
            try {
                db.beginTransaction()
                Logger.internal().d(TAG, "getLastCampaign")
                // Orders by lastPresentation descending with LIMIT 1, so the newest presentation
                // wins. Never-shown campaigns hold 0 and sort last. The result is null when the
                // table is empty or an exception is caught.
                inAppCampaign = selectSingle(
                    InAppCampaign::class.java, TABLE, null, emptyArray(),
                    Columns.LAST_PRESENTATION + " DESC LIMIT 1", false
                )
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                Logger.internal().e(TAG, "getLastCampaign " + e.message)
            } finally {
                db.endTransaction()
            }
            return inAppCampaign
        }

        /**
         * As an operator it can be called as InAppCampaign[config, campaignID]. It matches on both
         * IDs and returns null when no row matches or when TBOpalNotInitializedException is
         * thrown.
         */
        internal operator fun get(inAppConfig: InAppConfig, campaignID: String): InAppCampaign? {
            Logger.internal().d(TAG, "get")
            return try {
                selectSingle(
                    InAppCampaign::class.java, TABLE, Columns.INAPP_CONFIG_ID + " = ? AND " + Columns.CAMPAIGN_ID + " = ?",
                    arrayOf(
                        inAppConfig.id!!.toString(),
                        campaignID
                    ), null, false
                )
            } catch (e: TBOpalNotInitializedException) {
                null
            }
        }

        fun clearTable(campaigns: List<String>) {
            // delete all campaigns whose ID is not within the list
            if (campaigns.isNotEmpty()) {
                deleteFromTable(
                    TABLE,
                    Columns.CAMPAIGN_ID + " NOT IN (" + campaigns.joinToString(",") { "?" } + ")",
                    campaigns.toTypedArray()
                )
            }
            // if campaigns empty delete all campaigns
            else {
                // An empty list means no campaign is kept, so every row is removed.
                emptyTable(TABLE)
            }
        }

        const val TABLE = "InAppCampaign"
    }
}
