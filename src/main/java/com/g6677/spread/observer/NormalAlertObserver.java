/*
 * Shows a promotion alert for another app and handles its confirm action. show picks the current
 * alert from SpreadApi, records the display, sets up the shared banner and opens one of two dialog
 * kinds. Confirming either opens the app if it is installed, or sends a click report to the server
 * and opens the store page when the report answers or after three seconds, whichever comes first.
 * The isCLoseDialog flag keeps a second dialog from opening while one is up, and
 * startedUrlActivity limits each click to one store launch. Analytics events mark show, confirm
 * and cancel.
 */
package com.g6677.spread.observer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.g6677.game.spread.SpreadBanner;
import com.g6677.game.spread.SpreadDialog;
import com.g6677.spread.SpreadApi;
import com.g6677.spread.constance.Constance;
import com.g6677.spread.data.NormalAlertDO;
import com.g6677.spread.service.NetService;
import com.g6677.spread.service.NetServiceDelegate;
import com.g6677.spread.util.LanguageUtil;
import com.g6677.spread.util.SpreadUtil;
import com.tinypiece.android.common.support.AnalyticsSupport;
import com.tinypiece.android.common.support.UISupport;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NormalAlertObserver extends MyAlertObserver implements
		NetServiceDelegate {

	/**
	 * Set false while a dialog is showing, so show does nothing; every dialog button sets it back
	 * to true.
	 */
	protected boolean isCLoseDialog = true;

	/**
	 * Created with the no-argument constructor, so posted work runs on the thread that built this
	 * observer; openUrl relies on it because the timer calls openUrl from its own thread.
	 */
	protected Handler mHandler = new Handler();

	protected Timer timer;

	/**
	 * Kept by show for didReceiveResponse, whose callback carries no alert of its own.
	 */
	protected NormalAlertDO currentAlertDO;
	protected Context currentContext;

	public NormalAlertObserver(Context ctx) {
		super(ctx);
	}

	/**
	 * Makes openUrl act once per click, so the server answer and the timeout cannot both launch
	 * the store page; both dialog builders and onClickOpenApp reset it.
	 */
	protected boolean startedUrlActivity;

	/**
	 * Builds the platform dialog: the button labelled "ok" opens or promotes the app and sends the
	 * confirm event, and the one labelled "cancel" only closes it; it is not cancelable, so back
	 * press cannot dismiss it.
	 */
	protected AlertDialog getAlert(final NormalAlertDO alertDO,
			final Context ctx) {
		this.startedUrlActivity = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(alertDO.getAppName()).setMessage(alertDO.getAppDesc())
				.setCancelable(false)
				.setNegativeButton(LanguageUtil.getStringByKey("ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								NormalAlertObserver.this.onClickOpenApp(alertDO, ctx);
								isCLoseDialog = true;
								UISupport.getInstance().hideSystemUI();
                                AnalyticsSupport.getInstance(ctx).sentEvent2CommonTracker(getGACategoryName(1), SpreadUtil.getAppID(ctx), alertDO.getAppID());

								dialog.dismiss();
							}
						})
				.setPositiveButton(LanguageUtil.getStringByKey("cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								isCLoseDialog = true;
								UISupport.getInstance().hideSystemUI();
								dialog.cancel();
							}
						});
		return builder.create();
	}

	/**
	 * Called from the timer thread or the network callback; the first call per click dismisses the
	 * loading indicator on the handler's thread and opens the store, and later calls do nothing.
	 */
	public void openUrl(final NormalAlertDO alertDO, final Context ctx) {
		if (!this.startedUrlActivity) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					SpreadUtil.dismissLoadingIndicatorFromView(NormalAlertObserver.this.currentContext);
				}
			};
			mHandler.post(runnable);
			this.startedUrlActivity = true;
			String url = alertDO.getAppAddress();
			if (!this.isAmazon()) {

				if (!url.startsWith("market://details?id=")) {
					url = "market://details?id=" + alertDO.getAppID();
				}
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Any exception from starting the activity, such as no app handling the URI, is
			// ignored, and the flag stays set.
			try {
				ctx.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void show(final Context ctx) {
		// Only one dialog at a time: the flag is cleared here and set again by the dialog's
		// buttons.
		if (this.isCLoseDialog) {
			this.isCLoseDialog = false;
			final NormalAlertDO alertDO = getAlertDO();
			if (alertDO != null) {
				SpreadUtil.saveDisplayInfoWithAppIDAndAlertType(
						alertDO.getAppID(), "1", ctx);
				currentAlertDO = alertDO;
				currentContext = ctx;

                initSpreadBanner(alertDO, ctx);
				// isNewAlert comes from MyAlertObserver and chooses the custom SpreadDialog over
				// the platform AlertDialog.
				Dialog alert = this.isNewAlert ? getNewAlert(alertDO, ctx)
						: getAlert(alertDO, ctx);
				alert.show();

                AnalyticsSupport.getInstance(ctx).sentEvent2CommonTracker(getGACategoryName(0), SpreadUtil.getAppID(ctx), alertDO.getAppID());
			}
		}
	}

    /**
     * The banner gets the same open-app action as the dialog, with its own confirm event, but it
     * does not touch isCLoseDialog.
     */
    protected void initSpreadBanner(final NormalAlertDO alertDO, final Context ctx){
        SpreadBanner banner = SpreadBanner.getInstance(ctx);
        banner.setAppName(alertDO.getAppName());
        banner.setAppIcon(alertDO.getIconUrl());
        banner.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NormalAlertObserver.this.onClickOpenApp(alertDO, ctx);

                AnalyticsSupport.getInstance(ctx).sentEvent2CommonTracker("banner-pr-confirm", SpreadUtil.getAppID(ctx), alertDO.getAppID());
            }
        });
    }

	/**
	 * Builds the custom dialog; its confirm listener matches the platform dialog's ok button, but
	 * unlike that dialog its cancel also sends a cancel event.
	 */
	protected Dialog getNewAlert(final  NormalAlertDO alertDO,final Context ctx) {
		this.startedUrlActivity = false;
		final SpreadDialog dialog = new SpreadDialog(ctx);
		dialog.setAppName(alertDO.getAppName());
		dialog.setDescText(alertDO.getAppDesc());
        dialog.setAppIcon(alertDO.getIconUrl());
		dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NormalAlertObserver.this.onClickOpenApp(alertDO, ctx);
                isCLoseDialog = true;
                UISupport.getInstance().hideSystemUI();
                dialog.dismiss();
                AnalyticsSupport.getInstance(ctx).sentEvent2CommonTracker(getGACategoryName(1), SpreadUtil.getAppID(ctx), alertDO.getAppID());

            }
        });

		dialog.setCancelOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCLoseDialog = true;
				UISupport.getInstance().hideSystemUI();
				dialog.dismiss();
                AnalyticsSupport.getInstance(ctx).sentEvent2CommonTracker(getGACategoryName(2), SpreadUtil.getAppID(ctx), alertDO.getAppID());
            }
		});
		return dialog;
	}

    /**
     * Maps 0, 1 and 2 to the show, confirm and cancel event categories; any other number gives
     * null.
     */
    protected String getGACategoryName(int i){
        String categoryName = null;
        switch (i){
            case 0:
                categoryName = "alert-pr-show";
                break;
            case 1:
                categoryName = "alert-pr-confirm";
                break;
            case 2:
                categoryName = "alert-pr-cancel";
                break;

        }
        return categoryName;
    }

	protected NormalAlertDO getAlertDO() {

		return SpreadApi.getInstance().getNormalAlertDO();
	}

	public void onClickOpenApp(final NormalAlertDO alertDO, final Context ctx) {
		// An installed app is launched directly, with no click report and no store page.
		if (SpreadUtil.checkApkExist(ctx, alertDO.getAppID())) {
			SpreadUtil.openApp(alertDO.getAppLocalUrl(), ctx);
		} else {
			// Each click that sends a report may open the store page once more.
			this.startedUrlActivity = false;
			NetService netService = new NetService();
			netService.setDelegate(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("alertType", "1");
			params.put("action", "adsClick");
			params.put("clickAppId", alertDO.getAppID());
			String urlString = NetService
					.appendUrlWithParams(
							NetService.getCommonRequestStringComponent(ctx),
							params);
			// The answer arrives in didReceiveResponse, since this observer is the delegate.
			netService.sendHttpRequest(urlString,
					Constance.HTTP_RQUEST_TIME_OUT_INTERVAL);
			// Open the store page anyway if the click report has not answered in time. An earlier
			// click's timer is cancelled, and this one ends after it fires.
			if (this.timer != null) {
				this.timer.cancel();
			}
			final Timer clickTimer = new Timer();
			this.timer = clickTimer;
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					openUrl(alertDO, ctx);
					clickTimer.cancel();
				}
			};
			this.timer.schedule(tt, 3000);
			// The indicator stays up until openUrl dismisses it.
			SpreadUtil.showLoadingIndicatorInView(ctx,
					LanguageUtil.getStringByKey("loading"),
					LanguageUtil.getStringByKey("wait"));
		}

	}

	@Override
	public void didReceiveResponse(String responseContent, NetService netService) {
		// Stops the pending timeout so only this path opens the store; if the timer already fired,
		// openUrl's flag blocks a second launch.
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.openUrl(this.currentAlertDO, this.currentContext);

	}

	/**
	 * Nothing happens here, so the timer set in onClickOpenApp still opens the store page after 3
	 * seconds.
	 */
	@Override
	public void didFailToReceiveResponse(String errorMessage,
			NetService netService) {

	}

	/**
	 * As with a failure, the pending timer still opens the store page.
	 */
	@Override
	public void didCancelUrlConnectiong(NetService netService) {

	}
}
