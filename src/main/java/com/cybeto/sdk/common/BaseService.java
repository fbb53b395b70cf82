package com.cybeto.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.cybeto.sdk.common.event.EventManager;
import com.cybeto.sdk.common.task.HandlerTaskFeedbackWrapper;
import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.common.util.Preconditions;
import com.cybeto.sdk.common.util.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;

/**
 * Runs configuration, refresh and advertising-id tasks one after another on a single background
 * HandlerThread. context, apiKey, database and stateStore must be set before startHandlerThread.
 * That call must come before any post or refresh call, since handler is null until then.
 */
public abstract class BaseService<T extends AbstractConfiguration> {

    public final String logTag = this.getClass().getName();

    // parameters
    Context context;
    private String apiKey;
    private String sessionId;
    private boolean initialized;
    private String userToken;

    // android objects
    Database database;
    PersistentStore stateStore;
    BackendCommunication backendCommunication;
    protected Handler handler;
    protected String platform;
    public EventManager eventManager;
    private boolean shutdown;

    public BaseService() {
        platform = Utils.getPlatform();
        shutdown = false;
    }

    protected void startHandlerThread(String threadName) {
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotEmpty(apiKey, "apiKey must not be empty");
        Preconditions.checkNotNull(database, "database must not be null");
        Preconditions.checkNotNull(stateStore, "stateStore must not be null");

        // Background priority keeps these tasks from competing with the UI thread.
        HandlerThread handlerThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so handler is usable as
        // soon as this returns.
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    protected void initEventManager() {
        // The event manager takes the session id current at this point. A later setSessionId does
        // not reach it.
        Preconditions.checkNotNull(backendCommunication, "backendCommunication must not be null");
        eventManager = new EventManager(getContext(), database, backendCommunication, stateStore,
                getSessionId());
    }

    /**
     * Stops the currently running {@link android.os.HandlerThread HandlerThread}.
     * <p>
     * After the call, the thread is no longer existing.
     * </p>
     * <p>
     * Any running task will not be canceled. Pending tasks are removed from the thread queue and
     * will not be processed; only the stop task runs before the thread ends.
     * </p>
     */
    public void stopThread() {
        // Order matters. Pending tasks are cleared first, then the stop task is queued, and
        // quitSafely still runs messages already queued, so the stop task runs last. Clearing
        // after posting would drop it.
        handler.removeCallbacksAndMessages(null);
        handler.post(new StopThreadTask(this));
        handler.getLooper().quitSafely();
    }

    public void postTask(T config, TaskFeedback<T> taskFeedback) {
        HandlerTaskFeedbackWrapper<T> handlerTaskFeedback = new HandlerTaskFeedbackWrapper<T>(taskFeedback);
        handler.post(new FetchConfigurationTask(this, handlerTaskFeedback, config));
    }

    public void postConfiguration(AbstractConfiguration config) {
    	handler.post(new PostConfigurationTask(this, config));
    }
    
    /**
     * Loads the currently stored configuration or null.
     * <p>
     * <b>Do not call in UI thread!</b> In case of a database query error a
     * Exception will be thrown.
     * </p>
     * 
     * @return The currently stored configuration or null.
     * @throws Exception
     */
    public T loadConfiguration() throws Exception {
        // Returns null when nothing is stored. A missing fetch timestamp is read as 0.
        JSONObject configNode = getStateStore().loadConfiguration();
        return configNode == null ? null : parseConfiguration(configNode,
                getStateStore().getConfigFetchTimestamp());
    }
    
    /**
     * Serializes the given configuration, parses it again with the current timestamp
     * and stores it to persistent storage.
     * <p>
     * <b>WARNING:</b> This method shall not be called in UI thread!
     * </p>
     * 
     * @throws Exception
     */
    protected T fetchAndStoreConfiguration(T config) throws Exception {
        final JSONObject configNode = serializeConfiguration(config);
        long timestamp = System.currentTimeMillis();
        // Parsing before saving keeps a configuration that fails to parse out of storage. The
        // round trip replaces the fetch timestamp with the current time.
        T newConfiguration = parseConfiguration(configNode, timestamp);
        getStateStore().saveConfiguration(configNode);
        getStateStore().setConfigFetchTimestamp(timestamp);
        return newConfiguration;
    }

    public void refreshNow() {
        refresh(false);
    }

    public void refresh(boolean force) {
        handler.post(new RefreshTask(this, force));
    }

    public void fetchAdvertisingInfo(boolean synchronous,
            TaskFeedback<AdvertisingIdClient.Info> taskFeedback) {
        HandlerTaskFeedbackWrapper<AdvertisingIdClient.Info> handlerTaskFeedback = new HandlerTaskFeedbackWrapper<AdvertisingIdClient.Info>(
                taskFeedback);
        handler.post(new AdvertisingIdTask(this, handlerTaskFeedback, synchronous));
    }

    // ////////////////////////////////////////////////////////////////////////
    // Methods to be implemented by subclasses
    // ////////////////////////////////////////////////////////////////////////

    protected abstract JSONObject serializeConfiguration(T config) throws Exception;
    protected abstract void handleError(int errorState);
    protected abstract T parseConfiguration(JSONObject configNode, long timestamp) throws Exception;

    // ////////////////////////////////////////////////////////////////////////
    // Getters
    // ////////////////////////////////////////////////////////////////////////

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
        // A BackendCommunication assigned later through setBackendCommunication does not receive
        // this token.
        if (backendCommunication != null) {
            backendCommunication.setUserToken(userToken);
        }
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public PersistentStore getStateStore() {
        return stateStore;
    }

    public void setStateStore(PersistentStore stateStore) {
        this.stateStore = stateStore;
    }

    public BackendCommunication getBackendCommunication() {
        return backendCommunication;
    }

    public void setBackendCommunication(BackendCommunication backendCommunication) {
        this.backendCommunication = backendCommunication;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return True if shutdown is in progress, otherwise false
     */
    public boolean isShutdown() {
        // This is only a flag; setting it does not stop the thread.
        return shutdown;
    }

    /**
     * @param shutdown Set true if shutdown is in progress, otherwise false
     */
    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
    }

}
