/*
 * Holds the promotion data in one process-wide instance. startSpread resets the state and sends a
 * request. The answer is parsed on the main looper into a list of promoted apps and an optional
 * update entry. A show method displays its alert at once, or, while the list is still null, sets a
 * pending flag that the answer clears by showing it. showNormalAlert and showNewNormalAlert use
 * the observer startSpread creates, so startSpread must run first.
 */
package com.g6677.spread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.g6677.spread.constance.Constance;
import com.g6677.spread.data.NormalAlertDO;
import com.g6677.spread.observer.NormalAlertObserver;
import com.g6677.spread.service.NetService;
import com.g6677.spread.service.NetServiceDelegate;
import com.g6677.spread.util.LanguageUtil;
import com.g6677.spread.util.SpreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cross-promotion ("spread"): asks the spread server for the other apps to promote and for a
 * newer version of this app, and shows their alerts. An alert asked for before the server has
 * answered is shown when the answer comes.
 */
public class SpreadApi implements NetServiceDelegate {
	private static SpreadApi INSTANCE = null;

	private Context context;
	private NormalAlertObserver normalAlertObserver;
	// null until the server has answered
	private List<NormalAlertDO> normalAlertDOs;
	private NormalAlertDO updateAlertDO;
	/**
	 * Set when an alert is asked for before the answer; didReceiveResponse shows it and clears the
	 * flag.
	 */
	private boolean normalAlertPending;
	private boolean updateAlertPending;

	public static synchronized SpreadApi getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SpreadApi();
		}
		return INSTANCE;
	}

	/**
	 * Called on the main thread, whose looper the observer's Handler takes.
	 */
	public static void startSpread(Context ctx) {
		SpreadApi api = getInstance();
		api.context = ctx;
		api.normalAlertObserver = new NormalAlertObserver(ctx);
		// Clears the last answer, so show calls after a restart wait for the new one instead of
		// using old data.
		api.normalAlertDOs = null;
		api.updateAlertDO = null;
		api.normalAlertPending = false;
		api.updateAlertPending = false;

		NetService netService = new NetService();
		netService.setDelegate(api);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "spreadInfo");
		netService.sendHttpRequest(NetService.appendUrlWithParams(
				NetService.getCommonRequestStringComponent(ctx), params),
				Constance.HTTP_RQUEST_TIME_OUT_INTERVAL);
	}

	public static void showUpdateAlert() {
		SpreadApi api = getInstance();
		// No answer yet: remember the request. With an answer but no update entry, nothing is
		// shown.
		if (api.normalAlertDOs == null) {
			api.updateAlertPending = true;
		} else if (api.updateAlertDO != null) {
			final NormalAlertDO update = api.updateAlertDO;
			final Context ctx = api.context;
			new AlertDialog.Builder(ctx).setTitle(update.getAppName()).setMessage(update.getAppDesc())
					.setPositiveButton(LanguageUtil.getStringByKey("ok"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									SpreadUtil.openApp(update.getAppAddress(), ctx);
								}
							})
					.setNegativeButton(LanguageUtil.getStringByKey("cancel"), null)
					.show();
		}
	}

	public static void showNormalAlert() {
		getInstance().showAlert(false, false);
	}

	public static void showNewNormalAlert(boolean isAmazon) {
		getInstance().showAlert(true, isAmazon);
	}

	private void showAlert(boolean isNewAlert, boolean isAmazon) {
		// The style is stored before the check, so a pending alert shows in the style of the
		// latest request.
		normalAlertObserver.setAlertStyle(isNewAlert, isAmazon);
		if (normalAlertDOs == null) {
			normalAlertPending = true;
		} else {
			normalAlertObserver.show(context);
		}
	}

	/**
	 * The promoted app shown least so far; null when there is none.
	 */
	public NormalAlertDO getNormalAlertDO() {
		NormalAlertDO least = null;
		int leastCount = 0;
		if (normalAlertDOs != null) {
			for (NormalAlertDO alertDO : normalAlertDOs) {
				int count = SpreadUtil.getDisplayCount(alertDO.getAppID(), "1", context);
				// Keeps the first of equal counts; for example, counts 3, 1, 1 pick the second
				// app.
				if (least == null || count < leastCount) {
					least = alertDO;
					leastCount = count;
				}
			}
		}
		return least;
	}

	@Override
	public void didReceiveResponse(final String responseContent, NetService netService) {
		// The delegate is called on the request's thread, so the shared fields and dialogs are
		// touched only here on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<NormalAlertDO> alertDOs = new ArrayList<NormalAlertDO>();
				try {
					JSONObject json = new JSONObject(responseContent);
					JSONArray alerts = json.optJSONArray("normalAlerts");
					for (int i = 0; alerts != null && i < alerts.length(); i++) {
						alertDOs.add(new NormalAlertDO(alerts.getJSONObject(i)));
					}
					JSONObject update = json.optJSONObject("update");
					// If parsing fails before this line, updateAlertDO keeps the null that
					// startSpread set, and the alerts read so far are kept.
					updateAlertDO = update == null ? null : new NormalAlertDO(update);
				} catch (JSONException e) {
					Log.w("SpreadApi", "spread data: " + e);
				}
				// Set even when parsing failed, so pending requests are still served; a non-null
				// list is what marks the answer as in.
				normalAlertDOs = alertDOs;
				if (updateAlertPending) {
					updateAlertPending = false;
					// Now that the list is set, this call takes the show path instead of setting
					// the flag again.
					showUpdateAlert();
				}
				if (normalAlertPending) {
					normalAlertPending = false;
					normalAlertObserver.show(context);
				}
			}
		});
	}

	@Override
	public void didFailToReceiveResponse(String errorMessage, NetService netService) {
		// A failed request leaves the list null, so pending alerts stay pending until the next
		// startSpread.
		Log.w("SpreadApi", "spread data: " + errorMessage);
	}

	@Override
	public void didCancelUrlConnectiong(NetService netService) {
	}
}
