/*
 * Finds the Application row whose key matches TBOpalConfig.APPLICATION_KEY, inserting it with
 * inAppConfig -1 the first time. Both getters return the same result through
 * getCurrentApplicationOrThrow.
 */
package co.syvitro.opal.sdk.database;

import co.syvitro.opal.sdk.exception.TBOpalNotInitializedException;
import co.syvitro.opal.sdk.util.helper.TBOpalConfig;

/**
 * Finds the current application's row by the key the core was started with, and makes it the
 * first time.
 */
public final class TBOpalManager {

    public static final TBOpalManager instance = new TBOpalManager();

    public static TBOpalManager getInstance() {
        return instance;
    }

    public Application getCurrentApplication() {
        return getCurrentApplicationOrThrow();
    }

    /**
     * synchronized on the shared instance, so two first calls cannot both miss the row and insert
     * the same key twice, which the UNIQUE column would reject.
     */
    public synchronized Application getCurrentApplicationOrThrow() {
        String key = TBOpalConfig.APPLICATION_KEY;
        if (key == null) throw new TBOpalNotInitializedException();
        Application application = TBOpalBaseDatabaseObject.selectSingle(
            Application.class, "Application", "applicationKey = ?", new String[]{key}, null);
        if (application == null) {
            application = new Application(key);
            application.save();
        }
        return application;
    }
}
