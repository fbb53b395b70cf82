/*
 * Parses a server-sent JSON configuration into read-only fields, and subclasses supply the fetch
 * time that was measured on the device. The keys enabled, lastResponseTs and refreshInterval are
 * required. The other keys fall back to defaults when absent. Event groups are read only when the
 * configuration is enabled, and when it is disabled the active set stays empty and a disabled
 * reason is read instead. A static helper swaps URL host prefixes in a map between sandbox and
 * production forms.
 */
package com.cybeto.sdk.common;

import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractConfiguration {
    
    /**
     * These prefixes form two pairs that rewriteUrlsForEnvironment swaps: storage with the staging
     * proxy, and the HTTPS CDN with the HTTP CDN, which differ only in scheme.
     */
    protected static final String STORAGE_URL = "https://storage.googleapis.com";
    protected static final String STAGING_PROXY_URL = "http://stg-proxy.cybeto.com";
    protected static final String CDN_URL = "https://cdn.cybeto.com";
    protected static final String CDN_HTTP_URL = "http://cdn.cybeto.com";
    
    //@formatter:off
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_LAST_RESPONSE_TS = "lastResponseTs";
    private static final String KEY_REFRESH_INTERVAL = "refreshInterval";

    private static final String KEY_ACTIVE_EVENT_GROUPS = "activeEventGroups";
    private static final String KEY_EVENTS_ENABLED = "eventsEnabled";
    private static final String KEY_EVENTS_INTERVAL_SECONDS = "eventsIntervalSeconds";
    private static final String KEY_EVENTS_BATCH_SIZE = "eventsBatchSize";
    private static final String KEY_EVENTS_REPORTING_ID = "eventsReportingId";
    private static final String KEY_DEFAULT_HTTP_RETRY_INTERVAL_SECS = "defaultHttpRetryIntervalSecs";
    private static final String KEY_DISABLED_REASON = "disabledReason";
    //@formatter:on

    // Bool: true if the SDK is enabled.
    private final boolean enabled;
    // Timestamp: when the data was last changed on the server
    private final long lastResponseTimestamp;
    // Refresh interval.
    private final int refreshInterval;

    private final boolean eventsEnabled;
    private final int eventsIntervalSeconds;
    private final Set<EventGroup> activeEventGroups;
    private final int eventsBatchSize;
    private final String eventsReportingId;
    // Timestamp: when the configuration was fetched (computed locally)
    private final long fetchTimestamp;

    private final int defaultHttpRetryIntervalSecs;
    private final String disabledReason;
    
    /**
     * getBoolean, getLong and getInt throw JSONException when their key is missing or cannot be
     * converted, so the whole parse fails; the opt* calls below never fail and use defaults.
     */
    public AbstractConfiguration(JSONObject jsonObject, long fetchTimestamp) throws JSONException {
        this.fetchTimestamp = fetchTimestamp;
        
        enabled = jsonObject.getBoolean(KEY_ENABLED);
        lastResponseTimestamp = jsonObject.getLong(KEY_LAST_RESPONSE_TS);
        refreshInterval = jsonObject.getInt(KEY_REFRESH_INTERVAL);

        // Defaults when absent: events disabled, a 60-second interval and a batch size of 100.
        eventsIntervalSeconds = jsonObject.optInt(KEY_EVENTS_INTERVAL_SECONDS, 60);
        eventsEnabled = jsonObject.optBoolean(KEY_EVENTS_ENABLED, false);
        eventsBatchSize = jsonObject.optInt(KEY_EVENTS_BATCH_SIZE, 100);

        // The default of 86400 seconds equals one day.
        defaultHttpRetryIntervalSecs = jsonObject.optInt(KEY_DEFAULT_HTTP_RETRY_INTERVAL_SECS, 86400);

        // Groups are first gathered in a list and then copied into a HashSet, so a name the server
        // repeats counts once.
        Collection<EventGroup> activeGroups = new ArrayList<AbstractConfiguration.EventGroup>(1);
        if (enabled) {
            // the default groups do not need to be sent by the backend
            List<String> activeGroupStrings = Utils.convertToStrings(jsonObject,
                    KEY_ACTIVE_EVENT_GROUPS);
            // A missing key or an empty list both lead to the default groups.
            if ((activeGroupStrings != null) && !activeGroupStrings.isEmpty()) {
                for (String groupString : activeGroupStrings) {
                    try {
                        // valueOf matches the exact constant name and throws for anything else;
                        // the catch logs and skips only that entry, so ["REWARD","x","GMS"] yields
                        // {REWARD, GMS}.
                        EventGroup group = EventGroup.valueOf(groupString);
                        activeGroups.add(group);
                    } catch (Exception e) {
                        Logger.debug("AbstractConfiguration", "Failed to parse event group:"
                                + groupString);
                    }
                }
            } else {
                // Without a server list only these four groups are active; OFFERING and the
                // session and video groups need to be named explicitly.
                activeGroups.add(EventGroup.REWARD);
                activeGroups.add(EventGroup.CLIENT_SERVICE);
                activeGroups.add(EventGroup.CLICK_URL);
                activeGroups.add(EventGroup.GMS);
            }
            // An enabled configuration always has an empty reason, even if the JSON contains one.
            disabledReason = "";
        } else {
            disabledReason = jsonObject.optString(KEY_DISABLED_REASON, "");
        }
        // When enabled is false the list is still empty here, so no group is active.
        activeEventGroups = new HashSet<EventGroup>(activeGroups);

        eventsReportingId = jsonObject.optString(KEY_EVENTS_REPORTING_ID, "");
    }

    public long getFetchTimestamp() {
        return fetchTimestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }
    
    public long getLastResponseTimestamp() {
        return lastResponseTimestamp;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getEventsIntervalSeconds() {
        return eventsIntervalSeconds;
    }

    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    public Set<EventGroup> getActiveEventGroups() {
        return activeEventGroups;
    }

    public int getEventsBatchSize() {
        return eventsBatchSize;
    }

    public String getEventsReportingId() {
        return eventsReportingId;
    }

    public int getDefaultHttpRetryIntervalSecs() {
        return defaultHttpRetryIntervalSecs;
    }

    public String getDisabledReason() {
        return disabledReason;
    }
    
    /**
     * Adjusts the urls in the configuration for the current environment if necessary.
     * 
     * @param urls the urls before adjustments
     * @param sandboxMode true to rewrite to the http urls, false to rewrite to the https urls.
     * @throws java.net.MalformedURLException
     */
    public static void rewriteUrlsForEnvironment(Map<String, URL> urls, boolean sandboxMode) throws MalformedURLException {
        if (urls != null) {
            // Only values of keys that already exist are replaced, so the set of keys being
            // iterated stays the same.
            for (String urlTypeKey : urls.keySet()) {
                URL oldUrl = urls.get(urlTypeKey);
                String urlString = oldUrl.toString();
                boolean containsModification = false;
                // Prefixes are plain string matches; with sandboxMode true, STORAGE_URL + "/a/b"
                // becomes STAGING_PROXY_URL + "/a/b", and the path is kept unchanged.
                if (urlString.startsWith(STORAGE_URL)) {
                    if (sandboxMode) {
                        urlString = STAGING_PROXY_URL + urlString.substring(STORAGE_URL.length());
                        containsModification = true;
                    }
                } else if (urlString.startsWith(STAGING_PROXY_URL)) {
                    if (!sandboxMode) {
                        urlString = STORAGE_URL + urlString.substring(STAGING_PROXY_URL.length());
                        containsModification = true;
                    }
                } else if (urlString.startsWith(CDN_URL)) {
                    if (sandboxMode) {
                        urlString = CDN_HTTP_URL + urlString.substring(CDN_URL.length());
                        containsModification = true;
                    }
                } else if (urlString.startsWith(CDN_HTTP_URL)) {
                    if (!sandboxMode) {
                        urlString = CDN_URL + urlString.substring(CDN_HTTP_URL.length());
                        containsModification = true;
                    }
                }

                // Now replace old url by adjusted url
                if (containsModification) {
                    urls.put(urlTypeKey, new URL(urlString));
                }
            }
        }
    }

    public static enum ExecutionMode {
        LOCAL_SYNC, LOCAL_ASYNC, SERVER_ASYNC, LOCAL_REWARDING_CLICK, LOCAL_REWARDING_CLICK_SVC
    }

    /**
     * Names must equal the strings sent in activeEventGroups, because the constructor resolves
     * them with valueOf.
     */
    public static enum EventGroup {
        REWARD, CLIENT_SERVICE, OFFERING, CLICK_URL, GMS,

        PUBLISHER_SESSION, ADVERTISER_SESSION,

        VIDEO_PREQUALIFICATION, VIDEO_PREQUALIFICATION_EXTRAS,

    }
}
