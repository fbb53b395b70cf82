/*
 * Hosts the Cocos2d-x game view and bridges the game to the Android platform and its ad and
 * analytics libraries. onCreate sets up analytics, Chartboost, MoPub, the GL surface and
 * ADSupport, and each later lifecycle callback passes the event on to those libraries. Calls from
 * the game through GameBaseHandlerInterface, such as dialogs, banners, interstitials, reward
 * videos and photo picking, are mostly posted to mHandler so the UI work runs on that handler's
 * thread. Results go back to native code through static DDJni calls. The
 * willShowRewardInterstitial flag is shared by the Chartboost delegate and the ADSupport listener,
 * so whichever interstitial dismissal comes first reports once and clears it.
 */
package com.renvirio.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.cocos2d.diguo.common.Bee7GameImpl;
import com.cocos2d.diguo.template.AppConfig;
import com.g6677.android.mjn.DDJni;
import com.cocos2d.diguo.template.GameBaseHandlerInterface;
import com.g6677.android.mjn.PubShareService;
import com.cocos2d.diguo.template.SHNotification;
import com.cocos2d.diguo.template.SHUtil;
import com.diguo.screenlock.ScreenlockApi;
import com.flurry.android.FlurryAgent;
import com.g6677.android.mjn.R;
import com.g6677.game.spread.SpreadBanner;
import com.g6677.spread.SpreadApi;
import com.g6677.spread.util.AppExceptionHandler;
import com.mopub.common.MoPub;
import com.tinypiece.android.common.app.FAppUtil;
import com.tinypiece.android.common.support.ADSupport;
import com.tinypiece.android.common.support.ADSupportListener;
import com.tinypiece.android.common.support.AnalyticsSupport;
import com.tinypiece.android.common.support.FileSupport;
import com.tinypiece.android.common.support.UISupport;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Declared abstract, so the system only ever creates concrete subclasses of it as the activity.
 */
public abstract class AppActivity extends Cocos2dxActivity implements GameBaseHandlerInterface {
    public static final int REQUEST_SELECT_PHOTO = 1;

    /**
     * Static and empty until onCreate fills it from getPackageName(), so reads made before the
     * first onCreate see the empty string.
     */
    public static String Package_Name ="";
    protected static final String Flurry_ID_META_DATA_KEY = "FLURRY_ID";
    protected static final String ChartBoost_APPID_META_DATA_KEY = "ChartBoost_APPID";
    protected static final String ChartBoost_AppSignature_META_DATA_KEY = "ChartBoost_AppSignature";
    protected static final String Flurry_CatalogIntentName= ".Flurry";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");


    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the activity, and runnables posted to it run there in posting order.
     */
    public Handler mHandler = new Handler();

    protected Cocos2dxGLSurfaceView mGLView;

    protected boolean isPlayingMiniGame = false;

    /**
     * While true, the next interstitial dismissal from either Chartboost or ADSupport calls
     * DDJni.videoDismiss(2) and resets the flag, so a single reward interstitial is reported once
     * even if both callbacks fire.
     */
    protected boolean willShowRewardInterstitial = false;

    /**
     * Starts false and becomes true inside the first onResume, so the spread start-up branch there
     * runs once per activity instance.
     */
    protected boolean isFirstLaunch = false;
    protected boolean needCheckLike = false;
    /**
     * Reset to 0 on every onResume.
     */
    protected int addPoint = 0;
    /**
     * Wall-clock milliseconds, set at construction and again on each onPause; onResume subtracts
     * it from the current time to decide whether to show the spread alert.
     */
    protected long prevTime = System.currentTimeMillis();

    /**
     * Registered with Chartboost in each onStart; it logs ad events to Flurry and re-caches ads
     * after they are used.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate(){

        @Override
        public void didCacheInterstitial(String location) {
            Log.d("charboost", "didCacheInterstitial location:"+location );
            FlurryAgent.logEvent("didCache cb Interstritial");
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            FlurryAgent.logEvent("didFail cb Interstritial");
            Log.d("charboost", "didFailToLoadInterstitial location:" + location + "; error:"+ error);
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.d("charboost", "didDismissInterstitial location:" + location);
            // Only the "Game Screen" location is cached again, so the next interstitial request
            // there finds one ready.
            if (location.equals("Game Screen")) {
                Chartboost.cacheInterstitial("Game Screen");
            }
            // Passes 2 to native code here, while a completed rewarded video passes 1 further
            // down.
            if(willShowRewardInterstitial){
                setWillShowRewardInterstitial(false);
                DDJni.videoDismiss(2);
                Log.d("Rewarded", "from Chartboost didDismissInterstitial location:" + location);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.d("charboost", "didDisplayInterstitial location:" + location);
            FlurryAgent.logEvent("didDisplay cb Interstritial");
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.d("charboost", "didCloseInterstitial");
            FlurryAgent.logEvent("didClose cb Interstritial");
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.d("charboost", "didClickInterstitial");
            FlurryAgent.logEvent("didClick cb Interstritial");
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d("charboost", "didCacheRewardedVideo");
            FlurryAgent.logEvent("Did cache cb readrd video");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d("charboost", "didDisplayRewardedVideo");
            FlurryAgent.logEvent("Did display cb readrd video");
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d("charboost", "didDismissRewardedVideo");
            // Clearing the cache and then caching a new rewarded video lets the next
            // isRewardVideoReady find one at "Game Screen".
            Chartboost.clearCache();
            Chartboost.cacheRewardedVideo("Game Screen");
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d("charboost", "didCompleteRewardedVideo: " + reward);
            DDJni.videoDismiss(1);
            FlurryAgent.logEvent("didComplete cb RewardedVideo");
        }

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            Log.d("charboost", "didFailToLoadInPlay: " + error.toString());
            Chartboost.clearCache();
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set first because the signature lookup below and later code read it.
        Package_Name = getPackageName();

        // Installed before any library setup, so a crash during that setup reaches
        // AppExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this, AppActivity.class));

        // The Flurry key comes from manifest metadata under FLURRY_ID; the same value is used both
        // to initialise Flurry and to start its session.
        String flurryid = FAppUtil.getMetaData(this, Flurry_ID_META_DATA_KEY);

        FlurryAgent.init(this, flurryid);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.onStartSession(this, flurryid);
        AnalyticsSupport.getInstance(this).onStartSession();

        ScreenlockApi.getInstance().startScreenLockService(this);

        // For each signing certificate, logs the Base64 form of its SHA digest under "KeyHash:";
        // in standard Java providers "SHA" is SHA-1. Lookup or digest failures are swallowed so
        // start-up goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(Package_Name, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        // Registers this activity with the share service as the game handler, so the service can
        // call back into it.
        PubShareService.getInstance().setGameHandler(this);
        initChartBoost();

        MoPub.onCreate(this);


        // Check OpenGL ES version first
        if (detectOpenGLES20()) {
            // Set the our own content view
            setContentView(R.layout.game_demo);
            // Initialize Cocos2dx's GLSurfaceView
            mGLView = findViewById(R.id.game_gl_surfaceview);
            // Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit
            // stencil buffer.
            mGLView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
            // Version 2 matches the GLES 2.0 check that guards this branch.
            mGLView.setEGLContextClientVersion(2);
            mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
            UISupport.getInstance().setMainView(findViewById(R.id.glContentLayout));

            RelativeLayout adContentLayout = findViewById(R.id.adContentLayout);
            // Each ad type is loaded once here at start-up: interstitial, banner (with the spread
            // banner attached first), rewarded video and then the game wall.
            ADSupport.getInstance(this).loadInterstitalAd();
            ADSupport.getInstance(this).setSpreadBanner(SpreadBanner.getInstance(this), adContentLayout);
            ADSupport.getInstance(this).loadBannerAD(adContentLayout);
            ADSupport.getInstance(this).loadRewardedVideo();

            ADSupport.getInstance(this).loadBee7GameWall(Bee7GameImpl.getInstance(this));
            // Each callback first calls hideSystemUI so system UI is hidden again after the ad,
            // then passes the event on to native code through DDJni.
            ADSupport.getInstance(this).setADSupportListener(new ADSupportListener() {
                @Override
                public void adDismiss() {
                    AppActivity.this.hideSystemUI();
                    if(willShowRewardInterstitial){
                        setWillShowRewardInterstitial(false);
                        DDJni.videoDismiss(2);
                        Log.d("Rewarded", "from adDismiss");
                    }
                }

                @Override
                public void adVideoDissmiss(int type) {
                    AppActivity.this.hideSystemUI();
                    DDJni.videoDismiss(type);
                }

                @Override
                public void receivedRewardFromBee7(int amount) {
                    AppActivity.this.hideSystemUI();
                    DDJni.receivedRewardFromBee7(amount);
                }

                @Override
                public void didCloseRewardFromBee7(int type) {
                    AppActivity.this.hideSystemUI();
                    DDJni.didCloseRewardFromBee7(type);
                }
            });
            // Hides the banner area at start-up; on the hide path the top and tracker arguments
            // are not used.
            showAD(false,true,0);
        } else {
            Log.d("activity", "don't support gles2.0");
            // Without GLES 2.0 support the activity finishes without setting a content view.
            finish();
        }
    }

    public void hideSystemUI(){
        UISupport.getInstance().hideSystemUI();
    }

    @Override
    public void showDialog(final String pTitle, final String pMessage) {
        // The dialog is built inside a runnable posted to mHandler, so the game can call this from
        // a thread other than mHandler's.
        Runnable r = new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppActivity.this)
                        .setTitle(pTitle)
                        .setMessage(pMessage)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                //Do nothing
                            }
                        });

                // On KitKat and later, dismissing the dialog hides system UI again; the Ok button
                // itself does nothing beyond closing it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            AppActivity.this.hideSystemUI();
                        }
                    });
                }
                dialogBuilder.create().show();

            }
        };
        this.mHandler.post(r);
    }


    @Override
    protected void onStart() {
        super.onStart();
        MoPub.onStart(this);

        this.hideSystemUI();

        ADSupport.getInstance(this).onStart();
        Chartboost.onStart(this);
        // The delegate is set again on every start, and both "Game Screen" ad types are cached so
        // they can be ready when the game asks.
        Chartboost.setDelegate(delegate);
        Chartboost.cacheInterstitial("Game Screen");
        Chartboost.cacheRewardedVideo("Game Screen");

        // Cancels local notification 2, then has native code schedule the "Game is Ready!"
        // open-app notification with 259200 as its delay argument.
        DDJni.cancelLocalNotification(2);
        DDJni.setOpenAppNotification("" , "Game is Ready!", 259200);
    }


    protected boolean detectOpenGLES20() {
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16 bits, so 0x20000 means 2.0: a device reporting 0x30000 passes and one reporting
        // 0x10001 (1.1) fails.
        return (info.reqGlEsVersion >= 0x20000);
    }


    @Override
    public float showAD(boolean show, final boolean top, final int tracker) {

        final RelativeLayout adContentLayout = findViewById(R.id.adContentLayout);
        // The 320 x 50 dp banner size is converted to pixels and truncated; at density 2.0 that
        // gives 640 x 100 pixels.
        final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320,
                this.getResources().getDisplayMetrics());
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                this.getResources().getDisplayMetrics());

        if(show){

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    adContentLayout.setVisibility(RelativeLayout.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    // The banner is pinned to the top or the bottom edge and is always aligned to
                    // the right edge.
                    if(top){
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }else{
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    adContentLayout.setLayoutParams(params);

                    ADSupport.getInstance(AppActivity.this).showBannerAD(adContentLayout, show, tracker, AppConfig.getHBannerShowTime());
                }
            };

            this.mHandler.post(r);

        }else {

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    // INVISIBLE hides the banner but keeps its space in the layout; the ADSupport
                    // banner rotation is also cancelled.
                    adContentLayout.setVisibility(RelativeLayout.INVISIBLE);
                    ADSupport.getInstance(AppActivity.this).cancelAdBannerShowNew();
                }
            };
            this.mHandler.post(r);
        }
        // When showAD is called on the UI thread, runOnUiThread runs this at once, ahead of the
        // runnable posted above; from any other thread it is queued instead.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    adContentLayout.requestLayout();
                }
        });
        // Returns the banner height in pixels for both show and hide, for example 100 at density
        // 2.0.
        return height;
    }


    @Override
    public void loadHandlerPostMethod(final Runnable r) {
        // Lets game code run any runnable on mHandler's thread; saveAssetsFileToSD uses it to show
        // its toast.
        this.mHandler.post(r);
    }

    private void initChartBoost(){
        // The Chartboost app id and signature come from manifest metadata and must be set before
        // Chartboost.onCreate.
        String appId = FAppUtil.getMetaData(this, ChartBoost_APPID_META_DATA_KEY);
        String appSignature = FAppUtil.getMetaData(this, ChartBoost_AppSignature_META_DATA_KEY);
        Chartboost.startWithAppId(this, appId, appSignature);
        Chartboost.onCreate(this);
        Log.d("charboost", "initChartBoost");

    }

    @Override
    public void saveAssetsFileToSD(final String path){
        // The copy is named after the current timestamp with a .png suffix under
        // SHUtil.ALBUM_PATH; the copy call returns before the toast is posted.
        final String tempFilePath = SHUtil.ALBUM_PATH + SHUtil.getCurrentTimeStamp() + ".png";
        SHUtil.copyFile(path, tempFilePath);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.this, "Save Done! Path :" + tempFilePath, Toast.LENGTH_SHORT).show();
            }
        };
        this.loadHandlerPostMethod(r);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ADSupport.getInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MoPub.onPause(this);
        ADSupport.getInstance(this).onPause();
        // Records when the activity was paused; onResume uses it to measure how long it was away.
        prevTime = System.currentTimeMillis();
        mGLView.onPause();
        Chartboost.onPause(this);
        // The suspend flag is set to true last here and cleared again near the end of onResume.
        ADSupport.getInstance(this).setSuspend(true);

    }


    /**
     * The delay is given in seconds and converted to milliseconds, so 1.5 becomes 1500 and 0.5
     * becomes 500.
     */
    protected void delayedShowNormalAlert(float delay) {
        /* Show the spread alert after the given delay in seconds */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SpreadApi.showNewNormalAlert(AppActivity.this.isAmazon());
            }
        }, (int) (delay * 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hideSystemUI();
        MoPub.onResume(this);
        ADSupport.getInstance(this).onResume();
        Chartboost.onResume(this);
        addPoint = 0;

        long currentTime = System.currentTimeMillis();
        // On the first resume, starting the spread and scheduling the alert 1.5 s later are posted
        // to mHandler. Later resumes show the alert after 0.5 s only when at least 60000 ms have
        // passed since onPause: 59999 ms away shows nothing, 60000 ms shows it.
        if (!isFirstLaunch) {
            isFirstLaunch = true;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SpreadApi.startSpread(AppActivity.this);
                    delayedShowNormalAlert(1.5f);
                }
            };
            mHandler.post(r);
        } else {
            if (currentTime - prevTime >= 1 * 60 * 1000) {
                delayedShowNormalAlert(0.5f);
            }
        }
        if (needCheckLike) {
            needCheckLike = false;
        }
        mGLView.onResume();
        ADSupport.getInstance(this).setSuspend(false);

        // Schedules the reminder again on every resume, which pushes it back to 259200 seconds
        // from now.
        longTimeNoSee();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MoPub.onStop(this);
        ADSupport.getInstance(this).onStop();
        // The Flurry and AnalyticsSupport sessions are ended on each stop.
        FlurryAgent.onEndSession(this);
        Chartboost.onStop(this);
        AnalyticsSupport.getInstance(this).onEndSession();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoPub.onDestroy(this);
        Chartboost.onDestroy(this);
        ADSupport.getInstance(this).onDestroy();
        // Cancelling the timer drops any pending photo load; a cancelled Timer cannot schedule
        // again.
        mLoadPhotoTimer.cancel();
    }

    @Override
    public void onBackPressed() {

        // Chartboost.onBackPressed returns true when it used the press for its own ad, and then
        // back is not passed to ADSupport, MoPub or the default handling.
        if (!Chartboost.onBackPressed())
        {
            ADSupport.getInstance(this).onBackPressed();
            MoPub.onBackPressed(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, as are request codes other than 6001 and 6002.
        if (resultCode == Activity.RESULT_OK)
        {
            final String path;
            switch (requestCode)
            {
                case 6002:
                    Uri uri = data.getData();
                    // Code 6002 resolves the path with FileSupport.getPath; a null path schedules
                    // nothing.
                    path = FileSupport.getPath(this, uri);
                    System.out.println("the bmp path: " + path);
                    if(path != null)
                    {
                        mLoadPhotoTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadPhoto(path);
                                    }
                                });
                            }
                        };
                        // After 300 ms the timer thread switches to the UI thread, and loadPhoto
                        // then queues the native call on the GL thread.
                        mLoadPhotoTimer.schedule(mLoadPhotoTask, 300);
                    }
                    break;

                // Code 6001 reads the file path from the DATA column of the returned content URI;
                // with no cursor, row or column the path is null. The cursor is closed after the
                // task is scheduled.
                case 6001:
                    uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                    System.out.println("the bmp path: " + path);
                    if(path != null)
                    {
                        mLoadPhotoTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadPhoto(path);
                                    }
                                });
                            }
                        };
                        mLoadPhotoTimer.schedule(mLoadPhotoTask, 300);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * queueEvent runs the native call on the GL renderer thread instead of the calling thread.
     */
    private void loadPhoto(final String path)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                DDJni.nativePhotoIsPickedWithData(path);
            }
        });
    }

    /**
     * One timer thread serves all photo loads; each new pick replaces mLoadPhotoTask, and a task
     * already scheduled still runs.
     */
    Timer mLoadPhotoTimer = new Timer();
    TimerTask mLoadPhotoTask = null;


    /* notificaton */

    public void longTimeNoSee(){
        // Cancels notification 2000, then sets an RTC alarm for now plus 259200 seconds (72
        // hours). Request code 2000 with FLAG_UPDATE_CURRENT reuses the same PendingIntent with
        // updated extras, so setting it again replaces the earlier alarm instead of adding
        // another. An RTC alarm does not wake the device.
        SHNotification.cancelNotification(2000);
        String body = getString(R.string.app_name) +" is Ready！";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 259200);
        Intent intent = new Intent(this, SHNotification.class);
        intent.setClass(this, SHNotification.class);

        intent.putExtra("contentNotification",body);
        intent.putExtra("idNotification",2000);
        PendingIntent pi = PendingIntent.getBroadcast(this, 2000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
    }

    @Override
    public boolean isGameAdmobInterstitialAdReady() {
        return ADSupport.getInstance(this).isGameAdmobInterstitialAdReady();
    }

    @Override
    public boolean showGameAdmobInterstitialAd() {
        return ADSupport.getInstance(this).showGameAdmobInterstitialAd();
    }

    @Override
    public void setIsPlayingMiniGame(boolean playing) {
            isPlayingMiniGame = playing;
    }

    @Override
    public void setADLayoutUp(boolean isUp) {

    }


    //////////////////////////////////////////////////////for Google Analytics in game//////////////////////////////////////////////////////////////////////////////
    @Override
    public void startGAIScreenForApp(String screenName) {
        AnalyticsSupport.getInstance(this).startScreen(screenName);
    }

    @Override
    public boolean isRewardVideoReady(){
        // True if either ADSupport or Chartboost has a video; otherwise it asks Chartboost to
        // cache one and returns false.
        if (ADSupport.getInstance(this).isRewardVideoReady() || Chartboost.hasRewardedVideo("Game Screen")) {
            return true;
        }
        // Nothing ready yet: ask Chartboost to cache one for next time
        Chartboost.cacheRewardedVideo("Game Screen");
        return false;
    }

    @Override
    public void showRewardVideo(){
        // ADSupport is tried before Chartboost. If neither has a video, nothing is shown, but the
        // final Flurry event is still logged.
        if(ADSupport.getInstance(this).isRewardVideoReady()){
            FlurryAgent.logEvent("RewardVideo showAdmobRewardVideo");
            ADSupport.getInstance(this).showRewardVideo();
        }
        else if (Chartboost.hasRewardedVideo("Game Screen")) {
            FlurryAgent.logEvent("RewardVideo showChartboostRewardVideo");
            Chartboost.showRewardedVideo("Game Screen");
        }

        FlurryAgent.logEvent("RewardVideo showRewardVideo");
    }
    @Override
    public void setWillShowRewardInterstitial(boolean willShow){
        willShowRewardInterstitial = willShow;
    }

    @Override
    public boolean isAmazon() {
        // isAmazon is true only when getPlatform() returns 1 and isAndroid only when it returns 2,
        // so any other value makes both false.
        return getPlatform() == 1;
    }

    @Override
    public boolean isAndroid() {
        return getPlatform() == 2;
    }


    @Override
    public boolean getIsBee7GameWallAvailable() {
        return ADSupport.getInstance(this).getIsBee7GameWallAvailable();
    }

    @Override
    public void showBee7GameWall() {

        // The game wall is shown from the UI thread, whichever thread the game calls this from.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADSupport.getInstance(AppActivity.this).showBee7GameWall();
            }
        });

    }

}
