package com.cybeto.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.cybeto.sdk.common.event.EventManager;
import com.cybeto.sdk.common.event.TrackingEvent;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Preconditions;
import com.cybeto.sdk.common.util.SharedPreferencesHelper;
import com.cybeto.sdk.common.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for backend communication.
 * 
 */
public abstract class BackendCommunication {

	/**
	 * The production and appspot URLs are passed to Utils.getBackendUrl. The two proxy URLs are
	 * used for tracking while the fallback flag is set.
	 */
	private static final String PRODUCTION_BACKEND_URL = "https://api.cybeto.com";
	private static final String PROXY_BACKEND_URL = "https://api-proxy.cybeto.com";
	private static final String APPSPOT_BACKEND_URL = "https://sdk-dot-event-dot-appetite-v1.appspot.com";
	private static final String DEV_PROXY_URL = "https://dev-proxy.cybeto.com";
	/** The connection timeout in milli seconds */
	protected static final int CONNECTION_TIMEOUT_MS = 30 * 1000;
	
	protected final String logTag;
	
	/** The application context. */
	protected Context context;
	/** The primary service URL. */
	private final String primaryUrl;
	/** The fallback service URL. */
	private final String fallbackUrl;
    /** The backend url to be used in dev environment. */
    private final String devFallbackUrl;
	/** The application's package name. */
	private final String packageName;
	/** The API key. */
	private final String apiKey;
	/** The user agent header value. */
	private final String userAgent;
	/** The current platform (i.e. ios/android) */
	protected String platform;
	/** Whether the dev backend is enabled; read once at construction. */
	private final boolean devBackendEnabled;

	/** Whether the user opted out of ad tracking. */
	protected boolean advertisingOptOut;
	/** The Bee7 Account Token. */
	private String userToken;
	/** The application version */
	protected String appVersion;

	private final DefaultHttpClient httpClient;

	/** Flag that indicates if fall back has been enabled */
	private boolean fallbackEnabled = false;
	
	/** The backend Url */
	private final String backendUrl;

	/**
	 * Constructor.
	 * 
	 * @param primaryUrl
	 *            The primary service URL.
	 * @param fallbackUrl
	 *            The fallback service URL.
	 * @param devFallbackUrl
	 * 			  The backend url to be used in dev environment.
	 * @param apiKey
	 *            The API key.
	 * @param userAgent
	 *            The user agent header value.
	 * @param context
	 *            The application context.
	 * @param advertisingOptOut
	 *            Whether the user opted out of ad tracking.
	 */
	public BackendCommunication(String primaryUrl, String fallbackUrl, String devFallbackUrl,
			String apiKey, String userAgent, Context context, boolean advertisingOptOut) {
		// getClass returns the runtime subclass, so log entries carry the concrete class name.
		logTag = this.getClass().getName();
		platform = Utils.getPlatform();
		Preconditions.checkNotEmpty(apiKey, "apiKey must not be empty");
		Preconditions.checkNotEmpty(userAgent, "userAgent must not be empty");

		this.context = context;
		this.primaryUrl = primaryUrl;
		this.fallbackUrl = fallbackUrl;
        this.devFallbackUrl = devFallbackUrl;
		packageName = context.getPackageName();
		this.apiKey = apiKey;
		// The suffix goes into every request's User-Agent, e.g. "MyApp/1.0" becomes "MyApp/1.0
		// gzip".
		this.userAgent = userAgent + " gzip";
		// Read once, so toggling the dev backend later has no effect on this instance.
		this.devBackendEnabled = Utils.isDevBackendEnabled(context);
		this.advertisingOptOut = advertisingOptOut;
		// The tracking URL is fixed here. Afterwards only the fallback flag can redirect tracking
		// calls.
		this.backendUrl = Utils.getBackendUrl(context, APPSPOT_BACKEND_URL, PRODUCTION_BACKEND_URL, 2);
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
			Logger.debug(logTag, "Failed to get app version" + e.getMessage());
			// An app version that cannot be read is sent as an empty string.
			appVersion = "";
		}

		HttpParams params = new BasicHttpParams();
		// Used for both the connect timeout and the socket read timeout, so a stalled response
		// also fails after 30 seconds.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT_MS);
		httpClient = new DefaultHttpClient(params);
		// Every response from this client passes through ResponseInterceptor before executeRequest
		// sees it.
		httpClient.addResponseInterceptor(new ResponseInterceptor(this));
	}

    /**
     * Appends required parameters to the uri string for tracking event calls.
     * @param uriString
     *            Partial URI string.
     * @param advertisingId
     *            Advertising id.
     * @param needAndroidIdAndSignature
     *            True, if the android id may be sent along with the advertising id.
     * @return True if the android id was appended in addition to the advertising id, false otherwise
     *
     * @throws java.io.UnsupportedEncodingException
     *             Encoding the device model threw exception.
     */
    protected boolean appendSignedParams(StringBuilder uriString, String advertisingId, boolean needAndroidIdAndSignature)
            throws UnsupportedEncodingException {
        // ts is taken once and used in both the signature and the ts parameter, so the server can
        // recompute the signature from the query.
        long ts = System.currentTimeMillis();
        String androidId = "";
        boolean useAdvId = false;

        // Calculate the signature.
        StringBuilder signatureData = new StringBuilder(100);
        // The signed string is packageName, apiKey, ts and the chosen id joined without
        // separators. For example "com.example.app", "k1", 1000 and "abc" give
        // "com.example.appk11000abc".
        signatureData.append(packageName);
        signatureData.append(apiKey);
        signatureData.append(ts);

        // Only the branch with an advertising id and an unfinished transition sends both ids and
        // returns true. Every branch without an advertising id signs with the android id.
        if (needAndroidIdAndSignature) {
            if (isTransitionToAdidDone()) {
                //Transitioned to ADID
                if (Utils.hasText(advertisingId)) {
                    signatureData.append(advertisingId);
                } else {
                    // A missing advertising id clears the transition flag, so later calls take the
                    // not-yet-transitioned branches.
                    androidId = Utils.getAndroidId(context);
                    signatureData.append(androidId);

                    //no advertising id just keep transition to working
                    setTransitionToAdidDone(false);
                }
            } else {
                //Transition to ADID is not working or not performed yet
                if (Utils.hasText(advertisingId)) {
                    signatureData.append(advertisingId);
                    useAdvId = true;
                    //During the transition the android id is sent as well
                    androidId = Utils.getAndroidId(context);

                } else {
                    androidId = Utils.getAndroidId(context);
                    signatureData.append(androidId);

                    //no advertising id just keep transition to working
                    setTransitionToAdidDone(false);
                }
            }
        } else if (isTransitionToAdidDone()) {
            //Transitioned to ADID
            if (Utils.hasText(advertisingId)) {
                signatureData.append(advertisingId);
            } else {
                // The android id is put into advertisingId, so it is sent as the advertisingId
                // parameter together with the opt-out flag, and no androidId parameter is added.
                advertisingId = Utils.getAndroidId(context);
                signatureData.append(advertisingId);
            }
        } else {
            //Transition to ADID is not working or not performed yet
			advertisingId = Utils.getAndroidId(context);
            // Before the transition, this path always replaces the given advertising id with the
            // android id.
            signatureData.append(advertisingId);
        }

        // Reached only when Utils.getAndroidId returned no text. The unchecked exception
        // propagates to the caller.
        if (!Utils.hasText(advertisingId) && !Utils.hasText(androidId)) {
            // Should never ever happen.
            throw new RuntimeException("Failed to get A id");
        }

		String signature = Utils.encodeToSha1(signatureData.toString());

        // Parameters start with "&", so the caller's builder must already hold the path and "?".
        // ts, signature, app id and platform are not URL-encoded.
        uriString.append("&ts=").append(ts);
        uriString.append("&s=").append(signature);
        uriString.append("&appId=").append(packageName);
        uriString.append("&appVersion=").append(URLEncoder.encode(appVersion, "UTF-8"));
        uriString.append("&platform=").append(platform);
        uriString.append("&lv=").append("2.1");
        uriString.append("&lc=").append(Utils.getLanguageCode());
        uriString.append("&osv=").append(Build.VERSION.RELEASE);
        uriString.append("&dm=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        // The opt-out flag is only sent together with an advertising id.
        if (Utils.hasText(advertisingId)) {
            uriString.append("&advertisingId=").append(advertisingId);
            uriString.append("&advertisingOptOut=").append(advertisingOptOut);
        }
        if (Utils.hasText(androidId)) {
        	uriString.append("&androidId=").append(androidId);
        }
        uriString.append("&wifi=").append(Utils.networkState(context));
        uriString.append("&jb=").append(Utils.isRooted());

        return useAdvId;
    }

    /**
     * Is used for GAID to ANDROID ID transition
     * @return transitionToAdidDone
     */
    protected boolean isTransitionToAdidDone() {
        // A missing key reads as true, so a fresh install starts in the transitioned state.
        SharedPreferences prefs = context.getSharedPreferences("Bee7CommConf", Context.MODE_PRIVATE);
        return prefs.getBoolean("Bee7_TransitionToADID_Done", true);
    }

    /**
     * Is used for GAID to ANDROID ID transition
     * @param val
     */
    protected void setTransitionToAdidDone(boolean val) {
        SharedPreferences prefs = context.getSharedPreferences("Bee7CommConf", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the next isTransitionToAdidDone call sees the new
        // value.
        prefs.edit().putBoolean("Bee7_TransitionToADID_Done", val).commit();
    }

	/**
	 * Always pings the primary URL regardless of the fallback flag, so a successful ping can
	 * switch traffic back from the fallback.
	 */
	public void ping() {
		String urlString = primaryUrl + "/rest/event/ping/default";

		// The retry timestamp is saved before the request, so it is recorded even when the ping
		// fails.
		SharedPreferencesHelper.saveDefaultHttpRetryIntervalTimestamp(context);

		HttpGet request = new HttpGet(urlString);
		try {
			Logger.debug(logTag, "Sending ping request");
			HttpResponse response = executeRequest(request);
			String pingResponse = EntityUtils.toString(response.getEntity());
			Logger.debug(logTag, "Ping response: " + pingResponse);
			
			// Reset to https if response is ok otherwise next time we'll retry using the fallback url
			if (pingResponse.equalsIgnoreCase("OK")) {
				Logger.debug(logTag,  "Ping: Resetting to https url");
				SharedPreferencesHelper.setHttpFallbackUrlEnabled(context, false);
			} else {
				// Any 2xx body other than "OK" (compared ignoring case) switches later calls to
				// the fallback URLs.
				Logger.debug(logTag,  "Ping: Response was not OK, setting fallback url flag");
				SharedPreferencesHelper.setHttpFallbackUrlEnabled(context, true);
			}
		} catch (HttpsException e) {
			// Failures leave the flag unchanged here. executeRequest has already set it when it
			// threw HttpsException.
			Logger.debug(logTag, "ping: Https exception");
		} catch (IOException e) {
			Logger.debug(logTag, "ping: IO exception");
		}
	}
	
	/**
	 * Has all logic for handling events (json creating, posting, https retries and error handling)
	 * @param events Collection of events to be posted
	 * @param advertisingId ADID
	 * @param appType The apptype to be appended as a parameter
	 * @param isRetry If the method is handling a retry (i.e false = initial attempt, true = retry attempt)
	 * @throws org.json.JSONException
	 * @throws java.io.IOException
	 */
	public void sendTrackingEvents(Collection<TrackingEvent> events, String advertisingId, String appType, boolean isRetry)
			throws JSONException, IOException {
		// One reference time serves all offsets in this batch; a retry takes a new one.
		long now = System.currentTimeMillis();
		String usedId = "";
		
		// The id in the JSON body follows the same transition rule as the URL parameters and falls
		// back to the android id.
		if (isTransitionToAdidDone()) {
			//transitioning to ADID is working and transition has been done
			usedId = (Utils.hasText(advertisingId))? advertisingId: Utils.getAndroidId(context);
		} else {
			usedId = Utils.getAndroidId(context);
		}

		JSONArray jsonArray = new JSONArray();
		for (TrackingEvent event : events) {
			// Events without a library version are dropped silently. If all are dropped, an empty
			// array "[]" is still posted.
			if (event.getLibraryVersion() == null || event.getLibraryVersion().isEmpty()) {
				continue;
			}
			JSONObject jsonEvent = new JSONObject();
			jsonEvent.put("seqNum", event.getSeqNum());
			if (Utils.hasText(event.getReportingId())) {
				jsonEvent.put("reportingId", event.getReportingId());
			}
			jsonEvent.put("advertisingId", usedId);
			jsonEvent.put("publisherId", event.getPublisherId());
			jsonEvent.put("advertiserId", event.getAdvertiserId());
			jsonEvent.put("appVersion", event.getAppVersion());
			jsonEvent.put("lv", event.getLibraryVersion());
			jsonEvent.put("osv", event.getOsVersion());
			jsonEvent.put("dm", event.getDeviceModel());
			jsonEvent.put("type", event.getType());
			jsonEvent.put("wifi", event.getNetworkState());
			jsonEvent.put("jb", event.getRooted());
			// Times are sent relative to the send time, e.g. an event at 1000 sent at 4000 gives
			// -3000.
			jsonEvent.put("offset", event.getTimestamp() - now);
			if (Utils.hasText(event.getP1())) {
				jsonEvent.put("p1", event.getP1());
			}
			if (Utils.hasText(event.getP2())) {
				jsonEvent.put("p2", event.getP2());
			}
			// Only session events carry times in p3 and p4, so only they are converted to offsets.
			if (event.getType().equals(EventManager.EventType.CLIENT_PUBLISHER_SESSION.toString())
					|| event.getType().equals(EventManager.EventType.CLIENT_ADVERTISER_SESSION
							.toString())) {
				jsonEvent.put("p3", event.getP3() - now);
				jsonEvent.put("p4", event.getP4() - now);
			} else {
				jsonEvent.put("p3", event.getP3());
				jsonEvent.put("p4", event.getP4());
			}
			if (Utils.hasText(event.getP5())) {
				jsonEvent.put("p5", event.getP5());
			}
			if (Utils.hasText(event.getP6())) {
				jsonEvent.put("p6", event.getP6());
			}
			if (Utils.hasText(event.getData())) {
				jsonEvent.put("data", event.getData());
			}
			if (Utils.hasText(event.getServingId())) {
				jsonEvent.put("servingId", event.getServingId());
			}
			// Non-positive campaign ids are omitted, and so are lo, lu, lx and ly values of -1 or
			// below.
			if (event.getCampaignId() > 0) {
				jsonEvent.put("campaignId", event.getCampaignId());
			}
			if (event.getLo() > -1) {
				jsonEvent.put("lo", event.getLo());
			}
			if (event.getLu() > -1) {
				jsonEvent.put("lu", event.getLu());
			}
			if (event.getLx() > -1) {
				jsonEvent.put("lx", event.getLx());
			}
			if (event.getLy() > -1) {
				jsonEvent.put("ly", event.getLy());
			}
			jsonArray.put(jsonEvent);
		}
		String jsonString = jsonArray.toString();

		String baseUrl = getTrackingBaseUrl();
		StringBuilder apiUrlBuilder = new StringBuilder(300);
		apiUrlBuilder.append(baseUrl);
		apiUrlBuilder.append("/rest/event/v3/events/?");
		// The return value only matters when the android id is requested, so it is ignored here.
		appendSignedParams(apiUrlBuilder, advertisingId, false);
		apiUrlBuilder.append("&appType=").append(appType);

		String apiUrl = apiUrlBuilder.toString();
		HttpPost request = new HttpPost(apiUrl);
		setJsonBody(request, jsonString);

		Logger.debug(logTag, "Sending tracking events to {0} with body {1}", apiUrl, jsonString);

		try {
			// The status code is discarded because a non-2xx response already throws
			// HttpResponseException in executeRequest.
			executeRequest(request).getStatusLine().getStatusCode();
		} catch (HttpsException httpsException) {
			// In case we have an https exception we retry on the fallback url
			if (isRetry) {
				// At most one retry: a second HTTPS failure is reported as a plain IOException.
				throw new IOException();
			}
			Logger.debug(logTag, "Https exception, retrying with fallback url");
			// executeRequest set the persisted fallback flag before throwing, so this call builds
			// the URL on the proxy base with a fresh timestamp and signature.
			sendTrackingEvents(events, advertisingId, appType, true);
			return;
		}
		
		Logger.debug(logTag, "Sent tracking events to {0}", apiUrl);
	}

	/**
	 * Adds a accept gzip encoding header.
	 * 
	 * @param request
	 *            The HTTP request.
	 */
	protected void addAcceptEncodingHeader(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/**
	 * Sets the JSON content type header.
	 * 
	 * @param request
	 *            The HTTP request.
	 */
	protected void setJsonContentType(HttpRequest request) {
		request.setHeader("Content-Type", "application/json");
	}

	/**
	 * Adds a given JSON string as the request body.
	 * 
	 * @param request
	 *            The HTTP request which must also support a body.
	 * @param jsonString
	 *            The JSON as a string.
	 * @throws UnsupportedEncodingException
	 */
	protected void setJsonBody(HttpEntityEnclosingRequest request, String jsonString)
			throws UnsupportedEncodingException {
		// The content type is set even for an empty body. An empty string leaves the request
		// without an entity.
		setJsonContentType(request);
		if (Utils.hasText(jsonString)) {
			StringEntity jsonEntity = new StringEntity(jsonString, HTTP.UTF_8);
			request.setEntity(jsonEntity);
		}
	}

	protected String getUserToken() {
		return userToken;
	}

	/**
	 * Executes a HTTP request.
	 * 
	 * @param request
	 *            The HTTP request.
	 * @return The HTTP response if it has code 2xx.
	 * @throws IOException
	 *             Sending the request failed.
	 * @throws HttpsException 
	 */
	protected HttpResponse executeRequest(HttpUriRequest request) throws IOException, HttpsException {
		return executeRequest(request, true);
	}

	/**
	 * Executes a HTTP request.
	 * 
	 * @param request
	 *            The HTTP request.
	 * @param throwIfResponseNotOk
	 *            If true, a status code outside 2xx will result in an
	 *            {@code HttpResponseException}.
	 * @return The HTTP response.
	 * @throws IOException
	 *             Sending the request failed.
	 * @throws HttpsException 
	 */
	protected HttpResponse executeRequest(HttpUriRequest request, boolean throwIfResponseNotOk)
			throws IOException, HttpsException {

		// Add common headers.
		addAcceptEncodingHeader(request);
		request.setHeader(HTTP.USER_AGENT, getUserAgent());

		HttpResponse response = null;
		Logger.debug(logTag, "REST {0}...", request.getMethod());
		try {
			// Every failure, including runtime exceptions, is converted below. HttpsException is
			// thrown only when the device is online and fallback is enabled on this instance;
			// otherwise callers see IOException.
			response = httpClient.execute(request);
		} catch (Exception e) {
			Logger.error(logTag, e, "Exception: " + e.getMessage());
			if (Utils.isOnline(context) && isFallbackEnabled()) {
				// In case of an exception on a online device allow switch to fallback
				SharedPreferencesHelper.setHttpFallbackUrlEnabled(context, true);
				throw new HttpsException(e);
			} else {
				// Otherwise report a plain IO failure
				throw new IOException(e);
			}
		}

		int statusCode = response.getStatusLine().getStatusCode();
		Logger.debug(logTag, "REST {0} response code {1} with reason: {2}", request.getMethod(),
				statusCode, response.getStatusLine());
		// Accepts 200 to 299. With the flag false, the caller must check the status itself.
		if (throwIfResponseNotOk && (statusCode < HttpStatus.SC_OK
				|| statusCode >= HttpStatus.SC_MULTIPLE_CHOICES)) {
			throw new HttpResponseException(statusCode,
					"Error in response: " + response.getStatusLine());
		} else {
			return response;
		}
	}

	/**
	 * Reads the response body as a string.
	 * 
	 * @param response
	 *            The HTTP response.
	 * @return The response body as a string.
	 * @throws ParseException
	 *             Problem while handling the response.
	 * @throws IOException
	 *             Problem while reading the response content.
	 */
	protected String readResponseBody(HttpResponse response) throws ParseException, IOException {

		// UTF-8 applies only when the response declares no charset.
		return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
	}

	/**
	 * Reads the response body as a JSON object.
	 * 
	 * @param response
	 *            The HTTP response.
	 * @return The response body as a JSON object.
	 * @throws ParseException
	 *             Problem while handling the response.
	 * @throws IOException
	 *             Problem while reading the response content.
	 * @throws org.json.JSONException
	 *             The response body could not be converted to a JSON object.
	 */
	protected JSONObject readResponseJson(HttpResponse response) throws ParseException,
			IOException, JSONException {
		return new JSONObject(readResponseBody(response));
	}

	/**
	 * Returns the service URL in use. This is either the primary or the
	 * fallback URL.
	 * 
	 * @return The API URL.
	 */
	public String getServiceUrl() {
		// The flag lives in shared preferences, so a switch to fallback persists across instances
		// and restarts.
		boolean useFallbackUrl = SharedPreferencesHelper.isHttpFallbackUrlEnabled(context);

		// The dev fallback URL is only used while fallback is active. Without fallback the primary
		// URL is used even in dev.
		return useFallbackUrl ? (devBackendEnabled ? devFallbackUrl : fallbackUrl) : primaryUrl;
	}

    /**
     * Returns the base url for the tracking to be used.
     * @return the base url string
     */
	public String getTrackingBaseUrl() {
		boolean useFallbackUrl = SharedPreferencesHelper.isHttpFallbackUrlEnabled(context);

		// Without fallback, the URL chosen at construction is used.
		return useFallbackUrl ? (devBackendEnabled ? DEV_PROXY_URL : PROXY_BACKEND_URL) : backendUrl;
	}

	/**
	 * @return The package name.
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return The API key.
	 */
	public String getApiKey() {
		return apiKey;
	}

	/**
	 * @return The user agent string.
	 */
	public String getUserAgent() {
		return userAgent;
	}

	public boolean hasUserToken() {
		return Utils.hasText(userToken);
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @return Get the app platform (have to be overwritten from subclasses for
	 *         a specific platform)
	 */
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Decompresses the wrapped entity on read. The length is reported as unknown because the
	 * compressed length does not match the decompressed stream. Each getContent call opens a new
	 * stream.
	 */
	private static class GzipEntity extends HttpEntityWrapper {
		public GzipEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(super.getContent());
		}

		@Override
		public long getContentLength() {
			return -1;
		}
	}

	/**
	 * In-memory switch per instance, false by default. It is separate from the persisted
	 * fallback-URL flag and must be true for executeRequest to throw HttpsException.
	 */
	public boolean isFallbackEnabled() {
		return fallbackEnabled;
	}

	public void setFallbackEnabled(boolean fallbackEnabled) {
		this.fallbackEnabled = fallbackEnabled;
	}

}
