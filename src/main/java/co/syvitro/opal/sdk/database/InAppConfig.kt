/*
 * Manages one in-app settings row per application, holding an enabled status, a server status, an
 * eTag and a lastModified value. Fields live in the inherited contentValues under the Columns
 * keys. The companion's inAppConfig property finds the row by the current application's ID.
 * getOrCreateInAppConfig creates the row through the private constructor when it is absent and
 * stores the row's id on the application, so that the application points to its config.
 */
package co.syvitro.opal.sdk.database

import androidx.annotation.Keep
import co.syvitro.opal.sdk.exception.TBOpalNotInitializedException
import co.syvitro.opal.sdk.util.helper.Logger

/**
 * Object representing the config to In-App Models.
 */
class InAppConfig : TBOpalDatabaseObject {

    @Keep
    constructor() : super(TABLE)

    /**
     * Creates a config for the given application ID, enabled and with serverStatus 1, and saves it
     * at once. Within this code, only getOrCreateInAppConfig calls it.
     */
    private constructor(applicationID: Long) : super(TABLE) {
        this.applicationID = applicationID
        isEnabled = true
        serverStatus = 1
        save()
    }

    override fun getType(): Int {
        return 13
    }

    internal var applicationID: Long
        get() = contentValues.getAsLong(Columns.APPLICATION_ID)!!
        private set(applicationID) {
            contentValues.put(Columns.APPLICATION_ID, applicationID)
        }

    internal var isEnabled: Boolean
        // Return true if this in-app exists and it's enabled.
        get() {
            // A missing value, or any value other than 1, reads as disabled; the setter stores
            // only 1 or 0.
            val enabled = contentValues.getAsInteger(Columns.STATUS)
            return enabled != null && enabled == 1
        }
        set(enabled) {
            contentValues.put(Columns.STATUS, if (enabled) 1 else 0)
        }

    internal var eTag: String?
        get() = if (contentValues.containsKey(Columns.E_TAG)) {
            contentValues.getAsString(
                Columns.E_TAG
            )
        } else {
            null
        }
        set(etag) {
            contentValues.put(Columns.E_TAG, etag)
        }

    internal var lastModified: Long?
        get() = if (contentValues.containsKey(Columns.LAST_MODIFIED)) {
            contentValues.getAsLong(
                Columns.LAST_MODIFIED
            )
        } else {
            0L
        }
        set(lastModified) {
            contentValues.put(Columns.LAST_MODIFIED, lastModified)
        }

    @Keep
    private object Columns {
        const val APPLICATION_ID = "applicationID"
        const val STATUS = "status"
        const val E_TAG = "etag"
        const val LAST_MODIFIED = "lastModified"
    }

    @Keep
    companion object {
        private val TAG = "InAppConfig"
        // Constants to use for InApps creation and configuration
        const val IN_APP_VERSION = 1

        @Throws(TBOpalNotInitializedException::class)
        internal fun getOrCreateInAppConfig(): InAppConfig {
            Logger.internal().d(TAG, "getOrCreateInAppConfig")
            // The local copies the companion property, and reading that property runs the lookup
            // by current application ID.
            var inAppConfig = inAppConfig
            val application = TBOpalManager.instance.currentApplicationOrThrow
            // Opal In-App Model object has not been created before
            if (inAppConfig == null) {
                // The constructor saves the row, so its id is already set when it is linked to the
                // application below.
                inAppConfig = InAppConfig(application.id!!)

                application.inAppConfig = inAppConfig.id!!
                application.save()
            }
            // Application has no reference to the in-app config yet
            if (application.inAppConfig == -1L) {
                application.inAppConfig = inAppConfig.id!!
                application.save()
            }
            return inAppConfig
        }

        /**
         * Loads a config by primary key. Casting a null result with as throws instead of returning
         * null.
         */
        internal fun getInAppConfig(id: Long): InAppConfig {
            return selectSingle(
                InAppConfig::class.java, TABLE, "Id = ?",
                arrayOf(id.toString()), null
            ) as InAppConfig
        }

        /**
         * Returns null both when no row exists for the current application and when
         * TBOpalNotInitializedException is thrown, because that exception is caught and ignored.
         */
        internal val inAppConfig: InAppConfig?
            get() {
                Logger.internal().d(TAG, "getInAppConfig")
                var inAppConfig: InAppConfig? = null
                try {
                    val application = TBOpalManager.instance.currentApplicationOrThrow
                    inAppConfig = selectSingle(
                        InAppConfig::class.java, TABLE,
                        Columns.APPLICATION_ID + " = ?", arrayOf(application.id!!.toString()), null
                    )
                } catch (ignored: TBOpalNotInitializedException) {
                }
                return inAppConfig
            }

        private const val TABLE = "InAppConfig"
    }
}
