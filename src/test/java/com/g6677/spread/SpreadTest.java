/*
 * Drives the cross-promotion flow of FruitJuice against a local SpreadServer. Each test starts the
 * game, then reads or clicks the dialogs Robolectric recorded. It checks the dialog state, the
 * Intent the game started, the clicks the server logged and the analytics events in the log. setUp
 * creates a fresh server per test and tearDown stops it, because the port in SPREAD_SERVER_URL can
 * be bound by only one server at a time. The server's app list decides the titles and packages the
 * assertions expect.
 */
package com.g6677.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.g6677.android.mjn.FruitJuice;
import com.g6677.android.mjn.Host;
import com.g6677.android.mjn.R;
import com.g6677.game.spread.SpreadBanner;
import com.g6677.game.spread.SpreadDialog;
import com.g6677.spread.server.SpreadServer;
import com.tinypiece.android.common.app.FAppUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpreadTest {
	/**
	 * The package the new-style alert offers first, matched against both the server's click record
	 * and the store link.
	 */
	private static final String PIZZA = "com.example.spread.pizza";

	private final Context app = RuntimeEnvironment.getApplication();
	private SpreadServer server;
	private FruitJuice game;

	@Before
	public void setUp() throws Exception {
		server = new SpreadServer(FAppUtil.getMetaData(app, "SPREAD_SERVER_URL"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * By the later assertions, the 500 given to Host.run is enough for the startup alerts to be
	 * shown.
	 */
	private void startGame() throws Exception {
		game = Robolectric.buildActivity(FruitJuice.class).setup().get();
		Host.run(500);
	}

	/**
	 * Lists dialogs in the order shown, including dismissed ones, so the indexes stay stable after
	 * clicks.
	 */
	private static List<Dialog> shown() {
		return ShadowDialog.getShownDialogs();
	}

	private static String title(Dialog alert) {
		return shadowOf((AlertDialog) alert).getTitle().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Closes the old-style alert that the game shows at its start, then asks for a new-style one. */
	private SpreadDialog newStyleAlert(boolean isAmazon) {
		// The newest shown dialog at startup is the other app's alert, since the update alert
		// comes first. It must be closed before showNewNormalAlert will show another, because only
		// one alert shows at a time.
		AlertDialog alert = (AlertDialog) shown().get(shown().size() - 1);
		click(alert, AlertDialog.BUTTON_POSITIVE);
		SpreadApi.showNewNormalAlert(isAmazon);
		return (SpreadDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks the alert's button; the alert runs the click on the main looper. */
	private static void click(AlertDialog alert, int button) {
		alert.getButton(button).performClick();
		// Idling the main looper makes the click handler run before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String event) {
		// Matched by prefix, so extra text logged after the event and its arguments does not break
		// the check.
		return ShadowLog.getLogsForTag("AnalyticsSupport").stream().anyMatch(log -> log.msg.startsWith("event " + event));
	}

	@Test
	public void theGameShowsTheUpdateAndAnotherAppsAlert() throws Exception {
		startGame();

		// The server adds an update when its listed version is greater than the version the app
		// sends. That gives the update alert first, then the other app's alert.
		assertEquals(2, shown().size());
		AlertDialog update = (AlertDialog) shown().get(0);
		assertEquals("Fruit Juice 2", title(update));
		AlertDialog alert = (AlertDialog) shown().get(1);
		assertEquals("Sample Cake Shop", title(alert));
		assertEquals("Bake, decorate and serve your own cakes.", shadowOf(alert).getMessage().toString());
		assertTrue(logged("alert-pr-show com.g6677.android.mjn com.example.spread.cake"));

		// The update alert's positive button opens the game's own store page, in this build's
		// store link form.
		click(update, AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.g6677.android.mjn",
				shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void noUpdateAlertWithoutANewerVersion() throws Exception {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// At versionCode 2 the listed version is no longer greater, so no update is sent and only
		// one alert is shown.
		info.versionCode = 2;
		startGame();

		assertEquals(1, shown().size());
		assertEquals("Sample Cake Shop", title(shown().get(0)));
	}

	@Test
	public void oneAlertAtATimeAndAfterCancelTheLeastShownAppIsNext() throws Exception {
		startGame();
		SpreadApi.showNormalAlert();
		assertEquals(2, shown().size());

		// Index 1 is the cake shop alert, and index 0 is the update.
		AlertDialog alert = (AlertDialog) shown().get(1);
		click(alert, AlertDialog.BUTTON_POSITIVE);
		assertFalse(alert.isShowing());
		// With the cake shop already shown once, the next alert picks the pizza stand, the app
		// shown fewer times.
		SpreadApi.showNormalAlert();

		assertEquals(3, shown().size());
		assertEquals("Sample Pizza Stand", title(shown().get(2)));
	}

	@Test
	public void theNewStyleDialogAndTheBannerShowTheAppWithItsIcon() throws Exception {
		startGame();
		SpreadDialog dialog = newStyleAlert(false);
		SpreadBanner banner = SpreadBanner.getInstance(game);
		ImageView icon = dialog.findViewById(R.id.spread_dialog_icon);
		// Before any download, the icon is the bundled placeholder resource.
		assertEquals(R.drawable.spread_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		assertTrue(dialog.isShowing());
		assertEquals("Sample Pizza Stand", text(dialog, R.id.spread_dialog_name));
		assertEquals("Toss the dough and pick the toppings.", text(dialog, R.id.spread_dialog_desc));
		assertEquals("Sample Pizza Stand", ((TextView) banner.findViewById(R.id.spread_banner_name)).getText().toString());
		Host.run(500);
		// After Host.run the drawable is no longer built from a resource id (-1), so the
		// placeholder has been replaced in both the dialog and the banner.
		assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
		ImageView bannerIcon = banner.findViewById(R.id.spread_banner_icon);
		assertEquals(-1, shadowOf(bannerIcon.getDrawable()).getCreatedFromResId());

		dialog.findViewById(R.id.spread_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(logged("alert-pr-cancel"));
	}

	@Test
	public void confirmReportsTheClickThenOpensTheStorePageOfTheBuild() throws Exception {
		startGame();
		SpreadDialog dialog = newStyleAlert(false);
		dialog.findViewById(R.id.spread_dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Confirming swaps the dialog for a progress dialog while the click is reported.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.run(500);

		// Exactly one adsClick, for the pizza package, reached the server before the store page
		// opened.
		assertEquals(Arrays.asList(PIZZA), server.getClicks());
		assertEquals("market://details?id=" + PIZZA, shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(logged("alert-pr-confirm"));

		SpreadApi.showNewNormalAlert(true);
		((SpreadDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.spread_dialog_confirm).performClick();
		Host.run(500);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.spread.cake",
				shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBannerOpensTheStorePageAgainAfterTheDialogDid() throws Exception {
		startGame();
		// On the startup alert the negative button acts as confirm and opens the cake shop's store
		// page.
		click((AlertDialog) shown().get(1), AlertDialog.BUTTON_NEGATIVE);
		Host.run(500);
		assertEquals("market://details?id=com.example.spread.cake", shadowOf(game).getNextStartedActivity().getDataString());

		// The banner shows the same app and opens its page again; by then the progress dialog from
		// the confirm is no longer showing.
		SpreadBanner.getInstance(game).findViewById(R.id.spread_banner_submit).performClick();
		Host.run(500);
		assertEquals("market://details?id=com.example.spread.cake", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withNoAnswerTheStorePageOpensAfterThreeSeconds() throws Exception {
		startGame();
		SpreadDialog dialog = newStyleAlert(false);
		// With the server stopped, the click report gets no answer, so the store page has to come
		// from the timeout.
		server.stop();
		dialog.findViewById(R.id.spread_dialog_confirm).performClick();

		// Nothing has opened by 2000 ms and the page is open by 3500 ms, which brackets the
		// three-second wait.
		Host.run(2000);
		assertNull(shadowOf(game).getNextStartedActivity());
		Host.run(1500);
		assertEquals("market://details?id=" + PIZZA, shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void confirmOnAnInstalledAppOpensIt() throws Exception {
		// An installed cake package makes confirm open the app through its own scheme, and no
		// click is reported to the server.
		PackageInfo cake = new PackageInfo();
		cake.packageName = "com.example.spread.cake";
		shadowOf(app.getPackageManager()).installPackage(cake);
		startGame();

		click((AlertDialog) shown().get(1), AlertDialog.BUTTON_NEGATIVE);
		Host.run(500);

		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("samplecake://open", opened.getDataString());
		assertEquals(Collections.emptyList(), server.getClicks());
		assertTrue(logged("alert-pr-confirm"));
	}
}
