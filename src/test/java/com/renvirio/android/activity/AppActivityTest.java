/*
 * Exercises GameActivity, the landscape game screen, with NativeCalls.ShadowDDJni recording photo
 * calls and a fresh SpreadServer per test. Each test builds the activity through start(), then
 * calls its methods as the native side would. It checks the result through Robolectric's shadows:
 * dialogs, the ad slot's layout, toasts, alarms, notifications and the recorded native calls.
 * setUp clears the static NativeCalls list and calls Host.playDevice before any activity is built.
 */
package com.renvirio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos2d.diguo.template.SHUtil;
import com.g6677.android.mjn.DDJni;
import com.g6677.android.mjn.GameActivity;
import com.g6677.android.mjn.Host;
import com.g6677.android.mjn.NativeCalls;
import com.g6677.android.mjn.PubShareService;
import com.g6677.android.mjn.R;
import com.g6677.game.spread.SpreadBanner;
import com.g6677.game.spread.SpreadDialog;
import com.g6677.spread.server.SpreadServer;
import com.tinypiece.android.common.app.FAppUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = NativeCalls.ShadowDDJni.class)
public class AppActivityTest {
	/**
	 * 259200 seconds is three days, the delay the reminders are expected to use.
	 */
	private static final long THREE_DAYS_MS = 259200 * 1000L;

	private final Context app = RuntimeEnvironment.getApplication();
	private SpreadServer server;
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void setUp() throws Exception {
		NativeCalls.CALLS.clear();
		server = new SpreadServer(FAppUtil.getMetaData(app, "SPREAD_SERVER_URL"));
		Host.playDevice(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		idle();
	}

	/**
	 * Lets work posted to the main looper run before the test checks its effect.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private RelativeLayout adSlot() {
		return game.findViewById(R.id.adContentLayout);
	}

	/** The reminders' alarms, by their notification id. */
	private Map<Integer, ScheduledAlarm> alarms() {
		Map<Integer, ScheduledAlarm> alarms = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Keyed by the idNotification extra of each alarm's PendingIntent. An alarm without
			// that extra lands under 0, and two alarms with the same id keep only the last.
			alarms.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("idNotification", 0), alarm);
		}
		return alarms;
	}

	@Test
	public void withoutOpenGlEs2ItFinishes() {
		// An empty ConfigurationInfo has reqGlEsVersion 0, below OpenGL ES 2, so the activity must
		// already be finishing after create().
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(new ConfigurationInfo());

		assertTrue(Robolectric.buildActivity(GameActivity.class).create().get().isFinishing());
	}

	@Test
	public void startsAsTheGameHandlerWithItsBannerHiddenAndSetsItsReminders() {
		// now is taken before start(), so each alarm lies at least three days ahead and, allowing
		// 5000 ms for setup, less than three days plus five seconds ahead.
		long now = System.currentTimeMillis();
		start();

		assertFalse(game.isFinishing());
		assertSame(game, PubShareService.getInstance().getGameHandler());
		assertEquals(View.INVISIBLE, adSlot().getVisibility());
		Map<Integer, ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		// Two reminders, notification ids 2 and 2000, are both set three days out.
		for (int id : new int[] {2, 2000}) {
			long ahead = alarms.get(id).triggerAtTime - now;
			assertTrue(id + " is " + ahead + " ms ahead", ahead >= THREE_DAYS_MS && ahead < THREE_DAYS_MS + 5000);
		}
	}

	@Test
	public void showsTheNewStyleAlertOnTheFirstResumeAndAfterAMinuteAway() throws Exception {
		start();
		// The first new-style alert appears between 1300 and 1700 ms after start.
		Host.run(1300);
		assertNull(ShadowDialog.getLatestDialog());
		Host.run(400);
		SpreadDialog first = (SpreadDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.findViewById(R.id.spread_dialog_cancel).performClick();

		// An immediate pause and resume brings no new alert; the latest dialog is still the first
		// one.
		controller.pause().resume();
		Host.run(1000);
		assertSame(first, ShadowDialog.getLatestDialog());

		controller.pause();
		// Moving prevTime back 60000 ms makes the resume count as a return after a minute away,
		// which brings a new alert between 300 and 700 ms later.
		game.prevTime -= 60 * 1000;
		controller.resume();
		Host.run(300);
		assertSame(first, ShadowDialog.getLatestDialog());
		Host.run(400);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SpreadDialog);
		assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showsTheDialogAndTheBannerSlotThatNativeCodeAsksFor() {
		start();
		game.showDialog("Title", "Message");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());

		float density = app.getResources().getDisplayMetrics().density;
		// showAD returns the banner height in pixels, 50 dp times density; at density 2.0 that is
		// 100, and the slot is 320 dp, 640 px, wide.
		assertEquals((int) (50 * density), game.showAD(true, true, 0), 0);
		idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adSlot().getLayoutParams();
		assertEquals(View.VISIBLE, adSlot().getVisibility());
		assertEquals((int) (320 * density), params.width);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertSame(SpreadBanner.getInstance(game), adSlot().getChildAt(0));

		// The second flag moves the slot from the top edge to the bottom.
		game.showAD(true, false, 0);
		idle();
		params = (RelativeLayout.LayoutParams) adSlot().getLayoutParams();
		assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// A false first flag hides the slot and removes the banner from it.
		game.showAD(false, true, 0);
		idle();
		assertEquals(View.INVISIBLE, adSlot().getVisibility());
		assertEquals(0, adSlot().getChildCount());
	}

	@Test
	public void savesAFileToTheAlbumAndSaysSo() throws Exception {
		start();
		// Three bytes are enough, because the test only compares the saved copy's bytes with
		// these.
		File picture = File.createTempFile("screenshot", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});

		game.saveAssetsFileToSD(picture.getPath());
		idle();

		String text = ShadowToast.getTextOfLatestToast();
		assertTrue(text, text.startsWith("Save Done! Path :" + SHUtil.ALBUM_PATH));
		// The saved path is read back from the toast text after its fixed prefix.
		File saved = new File(text.substring("Save Done! Path :".length()));
		assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void withNoRewardVideoReadyItAsksChartboostForOneAndFollowsThePlatform() {
		start();
		// start() may already have asked for a video, so the earlier requests are counted and
		// exactly one more is expected.
		long cached = ShadowLog.getLogsForTag("Chartboost").stream()
				.filter(log -> log.msg.equals("cacheRewardedVideo Game Screen")).count();

		assertFalse(game.isRewardVideoReady());
		game.showRewardVideo();

		assertEquals(cached + 1, ShadowLog.getLogsForTag("Chartboost").stream()
				.filter(log -> log.msg.equals("cacheRewardedVideo Game Screen")).count());
		// No show request reaches Chartboost while no rewarded video is ready.
		assertFalse(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.startsWith("showRewardedVideo")));
		assertTrue(game.isAndroid());
		assertFalse(game.isAmazon());
	}

	@Test
	public void aPickedPhotoReachesTheNativeSide300MsLater() throws Exception {
		start();
		Robolectric.setupContentProvider(Host.Photos.class, "photos");

		// Request code 6001 carries a content URI, resolved through the provider to
		// Host.Photos.PATH; 6002 carries a file URI, passed on by its path.
		game.onActivityResult(6001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
		idle();
		// Right after the result nothing has reached the native side yet; the call arrives about
		// 300 ms later.
		assertTrue(NativeCalls.CALLS.isEmpty());
		Host.run(400);
		game.onActivityResult(6002, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/other.png")));
		Host.run(600);

		// Both picks are delivered in order on the thread named GLThread.
		assertEquals(Arrays.asList("nativePhotoIsPickedWithData(" + Host.Photos.PATH + ") on GLThread",
				"nativePhotoIsPickedWithData(/sdcard/other.png) on GLThread"), NativeCalls.CALLS);
	}

	@Test
	public void aPickedPhotoWithoutAFilePathLoadsNothing() throws Exception {
		start();
		Robolectric.setupContentProvider(Host.Photos.class, "photos");

		// None of these three URIs gives a file path, so no native call is recorded.
		for (String picked : new String[] {"content://photos/shared/1", "content://photos/deleted/1", "content://nowhere/1"}) {
			game.onActivityResult(6001, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		}
		Host.run(400);

		assertTrue(NativeCalls.CALLS.isEmpty());
	}

	@Test
	public void aFiredReminderShowsItsNotificationAndCancelTakesItAway() {
		start();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing alarm 2 by hand shows notification 2 without waiting three days.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms().get(2));
		idle();
		Notification notification = shadowOf(notifications).getNotification(2);
		assertEquals("Fruit Juice", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Game is Ready!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Cancelling removes both the shown notification and that id's pending alarm.
		DDJni.cancelLocalNotification(2);
		assertNull(shadowOf(notifications).getNotification(2));
		assertFalse(alarms().containsKey(2));
	}
}
