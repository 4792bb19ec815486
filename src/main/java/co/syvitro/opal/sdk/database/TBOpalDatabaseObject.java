package co.syvitro.opal.sdk.database;

/**
 * A row that the Opal server also knows of; serverStatus tells its state there.
 */
public abstract class TBOpalDatabaseObject extends TBOpalBaseDatabaseObject {

    protected TBOpalDatabaseObject(String table) {
        super(table);
    }

    /**
     * Null when the column is unset or null.
     */
    public Integer getServerStatus() {
        return contentValues.getAsInteger("serverStatus");
    }

    public void setServerStatus(Integer serverStatus) {
        contentValues.put("serverStatus", serverStatus);
    }
}
