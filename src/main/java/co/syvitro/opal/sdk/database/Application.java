package co.syvitro.opal.sdk.database;

/**
 * The application the core was started for, found by its key; inAppConfig is the Id of its
 * InAppConfig row, -1 until one is made.
 */
public class Application extends TBOpalDatabaseObject {

    public Application() {
        super("Application");
    }

    /**
     * A new, unsaved row for the key. inAppConfig starts at -1, meaning no InAppConfig row yet.
     */
    Application(String applicationKey) {
        this();
        contentValues.put("applicationKey", applicationKey);
        setInAppConfig(-1L);
    }

    @Override
    public int getType() {
        return 1;
    }

    public String getApplicationKey() {
        return contentValues.getAsString("applicationKey");
    }

    /**
     * The Long is unboxed, so a null or unset column throws NullPointerException.
     */
    public long getInAppConfig() {
        return contentValues.getAsLong("inAppConfig");
    }

    public void setInAppConfig(long inAppConfig) {
        contentValues.put("inAppConfig", inAppConfig);
    }
}
