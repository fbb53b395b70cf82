/*
 * Keeps device state as strings through Database tasks: the configuration JSON, its fetch
 * timestamp, the time events were last sent, the advertising ID and the opt-out flag. Each getter
 * or setter builds one task that holds this store, runs it with database.execute and converts the
 * string result. Absent values become null for configuration and ID, 0 for timestamps and false
 * for opt-out. Subclasses supply a Database at construction.
 */
package com.cybeto.sdk.common;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for persistent device state
 * 
 * This class contains properties with getter and setter implemented via {@link Database} helper
 * tasks.
 * 
 */
public abstract class PersistentStore {
    
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_FETCH_TIMESTAMP = "configFetchTimestamp";
    private static final String KEY_EVENTS_SEND_TIMESTAMP = "eventsSendTimestamp";
    private static final String KEY_ADVERTISING_ID = "advertisingId";
    private static final String KEY_ADVERTISING_OPT_OUT = "advertisingOptOut";

    public final String logTag = this.getClass().getName();

    /**
     * Every task shares this one instance; it is never replaced after construction.
     */
    final Database database;

    public PersistentStore(Database database) {
        this.database = database;
    }

    protected void clearConfiguration() {
        Logger.debug(logTag, "Clearing configuration...");
        database.execute(new ClearConfigurationTask(this));
        Logger.debug(logTag, "Cleared configuration");
    }
    
    /**
     * Returns null when nothing is stored, which BaseService.loadConfiguration treats as no
     * configuration. A stored string that is not valid JSON throws JSONException.
     */
    public JSONObject loadConfiguration() throws DatabaseException, JSONException {
        Logger.debug(logTag, "Loading configuration...");
        String configString = database.execute(new LoadConfigurationTask(this));
        Logger.debug(logTag, "Loaded configuration: {0}", configString);
        return configString == null ? null : new JSONObject(configString);
    }
    
    public void saveConfiguration(JSONObject config) {
        Logger.debug(logTag, "Saving configuration {0}...", config);
        database.execute(new SaveConfigurationTask(this, config));
        Logger.debug(logTag, "Saved configuration");
    }

    public long getConfigFetchTimestamp() throws DatabaseException {
        Logger.debug(logTag, "Loading configuration fetch timestamp...");
        String timestampString = database.execute(new LoadConfigFetchTimestampTask(this));
        Logger.debug(logTag, "Loaded configuration fetch timestamp: {0}", timestampString);
        // A missing value reads as 0; a stored "12345" becomes 12345L, and a string that is not a
        // number makes Long.parseLong throw NumberFormatException.
        return timestampString == null ? 0 : Long.parseLong(timestampString);
    }
    
    public void setConfigFetchTimestamp(long timestamp) {
        Logger.debug(logTag, "Saving configuration fetch timestamp {0}...", timestamp);
        database.execute(new SaveConfigFetchTimestampTask(this, timestamp));
        Logger.debug(logTag, "Saved configuration fetch timestamp");
    }

    public long getEventsSendTimestamp() throws DatabaseException {
        Logger.debug(logTag, "Loading tracking events send timestamp...");
        String timestampString = database.execute(new LoadEventsSendTimestampTask(this));
        Logger.debug(logTag, "Loaded tracking events send timestamp: {0}", timestampString);
        // This is parsed the same way as the fetch timestamp, so 0 means no send time was stored.
        return timestampString == null ? 0 : Long.parseLong(timestampString);
    }

    public void setEventsSendTimestamp(long timestamp) {
        Logger.debug(logTag, "Saving tracking events send timestamp {0}...", timestamp);
        database.execute(new SaveEventsSendTimestampTask(this, timestamp));
        Logger.debug(logTag, "Saved tracking events send timestamp");
    }

    public String getAdvertisingId() throws DatabaseException {
        Logger.debug(logTag, "Loading advertising ID...");
        String advertisingId = database.execute(new LoadAdvertisingIdTask(this));
        Logger.debug(logTag, "Loaded advertising ID: {0}", advertisingId);
        // The ID is returned exactly as stored and may be null.
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        // The ID is checked before the save task is built.
        Preconditions.checkNotEmpty(advertisingId, "advertisingId must not be empty");
        Logger.debug(logTag, "Saving advertising ID {0}...", advertisingId);
        database.execute(new SaveAdvertisingIdTask(this, advertisingId));
        Logger.debug(logTag, "Saved advertising ID");
    }

    public boolean isAdvertisingOptOut() throws DatabaseException {
        Logger.debug(logTag, "Loading advertising optout...");
        String advOptOutString = database.execute(new LoadAdvertisingOptOutTask(this));
        Logger.debug(logTag, "Loaded advertising optOut: {0}", advOptOutString);
        // Boolean.parseBoolean returns true only for "true" in any letter case; every other string
        // and a missing value give false.
        return advOptOutString == null ? false : Boolean.parseBoolean(advOptOutString);
    }

    public void setAdvertisingOptOut(boolean optOut) {
        Logger.debug(logTag, "Saving advertising optOut {0}...", optOut);
        database.execute(new SaveAdvertisingOptOutTask(this, optOut));
        Logger.debug(logTag, "Saved advertising optOut");
    }

}
