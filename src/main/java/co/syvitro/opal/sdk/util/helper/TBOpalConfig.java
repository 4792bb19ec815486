package co.syvitro.opal.sdk.util.helper;

/**
 * The settings the core is started with.
 */
public final class TBOpalConfig {
    /**
     * Java statics start null; only IN_APP_STORAGE_URL has a value here.
     */
    public static String APPLICATION_KEY;
    // Base URL of the Opal API; events are posted under it
    public static String BASE_URL;
    // Where the in-app campaign storage is reached
    public static String IN_APP_STORAGE_URL = "https://storage.googleapis.com";
}
