package com.g6677.spread.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.g6677.spread.util.SpreadUtil;
import com.tinypiece.android.common.app.FAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Talks to the spread server. The answer comes to the delegate on the request's own thread.
 */
public class NetService {
	// the manifest <meta-data> that names the spread server
	private static final String SPREAD_SERVER_URL_META_DATA_KEY = "SPREAD_SERVER_URL";

	/**
	 * Must be set before sendHttpRequest; it is called on the request thread.
	 */
	private NetServiceDelegate delegate;

	public void setDelegate(NetServiceDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * A GET off the main thread; timeout in ms, for the connection and again for the answer.
	 */
	public void sendHttpRequest(final String url, final int timeout) {
		new Thread() {
			@Override
			public void run() {
				String content;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					// getInputStream throws IOException for an HTTP error status, and that goes to
					// didFailToReceiveResponse.
					try (InputStream in = connection.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int count;
						// Stops at the end of the stream, where read returns -1.
						while ((count = in.read(buffer)) > 0) {
							body.write(buffer, 0, count);
						}
						// The body is decoded as UTF-8, whatever charset the response declares.
						content = body.toString("UTF-8");
					} finally {
						// Disconnects whether reading succeeded or threw.
						connection.disconnect();
					}
				} catch (IOException e) {
					delegate.didFailToReceiveResponse(e.toString(), NetService.this);
					return;
				}
				// Outside the try, so an exception thrown by the delegate is not reported as a
				// network failure.
				delegate.didReceiveResponse(content, NetService.this);
			}
		}.start();
	}

	/**
	 * The spread server's URL with this app's id, language and version.
	 */
	public static String getCommonRequestStringComponent(Context ctx) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", SpreadUtil.getAppID(ctx));
		// The default locale's lowercase language code, e.g. "en".
		params.put("lang", Locale.getDefault().getLanguage());
		// When the package can't be found, the version parameter is left out.
		try {
			params.put("version", String.valueOf(ctx.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appendUrlWithParams(FAppUtil.getMetaData(ctx, SPREAD_SERVER_URL_META_DATA_KEY), params);
	}

	public static String appendUrlWithParams(String url, HashMap<String, String> params) {
		StringBuilder builder = new StringBuilder(url);
		for (Map.Entry<String, String> param : params.entrySet()) {
			// indexOf is checked each time, so a url that already holds '?' gets '&' before every
			// parameter. Keys and values are percent-encoded.
			builder.append(builder.indexOf("?") < 0 ? '?' : '&')
					.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
		}
		return builder.toString();
	}
}
