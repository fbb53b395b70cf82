/*
 * Runs the native game in a full-screen cocos2d-x activity, loading four native libraries when the
 * class is initialised and registering itself with the PubShareService singleton as the object
 * that posts Runnables to its Handler. onCreate sets window flags before setContentView, ties the
 * GL view to its text field, then builds the AdWhirl banner. Photo picker results reach native
 * code on the GL thread through queueEvent. onStart opens a Flurry session and sets up ChartBoost
 * each time, and onStop ends that session.
 */
package com.g6677.android.mjn;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.chartboost.sdk.ChartBoost;
import com.flurry.android.FlurryAgent;
import com.g6677.spread.SpreadApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FruitJuice extends Cocos2dxActivity implements AdWhirlLayout.AdWhirlInterface, GameHandlerInterface {

	private Cocos2dxGLSurfaceView mGLView;

	// game function dispath handler
	public Handler mHandler = new Handler();
	public static final int REQUEST_SELECT_PHOTO = 1; // Request code for
	// photo
	// picker activity

	static {
		// Runs once at class initialisation, so the libraries are present before
		// nativePhotoIsPickedWithPath or any other native call can run.
		System.loadLibrary("cocos2d");
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("game_logic");
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first, so PubShareService.getGameHandler returns this activity for the rest
		// of its setup and afterwards.
		PubShareService.getInstance().setGameHandler(this);
		SpreadApi.startSpread(this);
		SpreadApi.showUpdateAlert();
		SpreadApi.showNormalAlert();

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String packageName = this.getApplication().getPackageName();
		super.setPackageName(packageName);

		setContentView(R.layout.game_demo);

		// Views can only be found after setContentView; earlier lookups would return null.
		this.mGLView = findViewById(R.id.game_gl_surfaceview);
		this.mGLView.setTextField(findViewById(R.id.textField));
		// ad loading info
		loadAD();
		// flush ad info
		DDJni.removeAD();
	}

	private void loadAD() {

		LinearLayout layout = findViewById(R.id.adContentLayout);
		RelativeLayout adParentLayout = findViewById(R.id.adParentLayout);
		// Raises the ad container to the top of its parent's drawing order so the banner is not
		// hidden behind its siblings.
		adParentLayout.bringToFront();

		// Without an adContentLayout in the layout, no AdWhirl banner is created at all.
		if (layout != null) {
			// set AdWhirl SDK refresh each 5 min.
			AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
			// AdWhirl test code for setting different ad info.
			AdWhirlTargeting.setTestMode(false);
			AdWhirlTargeting.setAge(23);
			AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
			AdWhirlTargeting.setKeywords("online games gaming");
			AdWhirlTargeting.setPostalCode("94123");
			// Base ad size is 320x52 dp before scaling by the display density.
			int adLayoutWidth = 320;
			int adLayoutHeight = 52;
			// Scales the dp size to pixels: at density 2.0 the caps become 640 x 104 px, at 1.5
			// they become 480 x 78 px.
			float density = getResources().getDisplayMetrics().density;
			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(FruitJuice.this,
					"YOUR_ADWHIRL_SDK_KEY");

			// The banner asks to fill its parent, and setMaxWidth and setMaxHeight below limit how
			// large it may grow.
			LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			adWhirlLayout.setMaxWidth((int) (adLayoutWidth * density));
			adWhirlLayout.setMaxHeight((int) (adLayoutHeight * density));
			layout.addView(adWhirlLayout, adWhirlLayoutParams);

			// AdWhirl's generic callbacks come back to adWhirlGeneric, which does nothing.
			adWhirlLayout.setAdWhirlInterface(this);

			layout.invalidate();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Every RESULT_OK result is treated as a picked photo, and the path is read from the
			// media DATA column of the first row; without a cursor, that column or a row, nothing is.
			Cursor cursor = managedQuery(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			// -1 marks a missing cursor or column, which also keeps the next line from
			// dereferencing a null cursor.
			final int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column >= 0 && cursor.moveToFirst()) {
				// The native call is queued onto the GL thread rather than made on the UI thread
				// that delivers this result.
				this.mGLView.queueEvent(new Runnable() {
					public void run() {
						nativePhotoIsPickedWithPath(cursor.getString(column));
					}
				});
			}
		}
	}

	/**
	 * Resolved at call time from one of the libraries loaded in the static block.
	 */
	private native void nativePhotoIsPickedWithPath(String path);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void adWhirlGeneric() {
	}

	@Override
	public void loadHandlerPostMethod(Runnable r) {
		// Does not run r inline; it is queued and runs later on the Handler's thread.
		mHandler.post(r);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// End your flurry session
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.g6677.android.mjn.Flurry");
		FlurryAgent.enableAppCircle();

		// Start your flurry session
		// enter your flurry key in the quotes below
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Called from onStart, so ChartBoost is configured again and an interstitial cached on
		// every return to the foreground.
		initChartBoost();
	}

	private void initChartBoost() {
		ChartBoost cb = ChartBoost.getSharedChartBoost(this);
		cb.setAppId("YOUR_CHARTBOOST_APP_ID");
		cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
		cb.setReadTimeout(100000);
		cb.setConnectionTimeout(100000);
		cb.install();
		cb.cacheInterstitial();
	}
}
