/*
 * Runs the app end to end inside Robolectric as a JUnit test and prints a trace instead of
 * asserting. It starts a local SpreadServer at the manifest's SPREAD_SERVER_URL and builds
 * SplashActivity. It takes the Intent the splash starts within the wait given to
 * Host.nextStartedActivity and builds FruitJuice from it. It then switches to landscape and builds
 * GameActivity. After each screen, Host.run lets queued work proceed and printDialog reports the
 * newest dialog. The server is stopped in finally, so a failing step does not leave its port
 * bound.
 */
package com.g6677.android.mjn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.g6677.spread.server.SpreadServer;
import com.tinypiece.android.common.app.FAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, with Robolectric as the device: mvn -q test -Dtest=Launcher
 * It starts the spread server stand-in, opens the launcher screen and each screen it asks for,
 * then the AppActivity screen, and runs them; the log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Routes android.util.Log output to standard output next to the println trace.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		SpreadServer server = new SpreadServer(FAppUtil.getMetaData(app, "SPREAD_SERVER_URL"));
		try {
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			System.out.println("started SplashActivity");
			Intent next = Host.nextStartedActivity(splash.get(), 5000);
			System.out.println("SplashActivity finishing: " + splash.get().isFinishing()
					+ ", asks for " + next.getComponent().getClassName());
			// Building FruitJuice from the splash screen's own Intent keeps whatever extras the
			// splash passed on.
			ActivityController<FruitJuice> game = Robolectric.buildActivity(FruitJuice.class, next).setup();
			System.out.println("started FruitJuice");
			Host.run(3000);
			printDialog();
			// The first game screen is torn down before the landscape one is built, so the two
			// activities never run at the same time.
			game.pause().stop().destroy();

			RuntimeEnvironment.setQualifiers("+land");
			Host.playDevice(app);
			Robolectric.buildActivity(GameActivity.class).setup();
			System.out.println("started GameActivity");
			Host.run(2000);
			printDialog();
		} finally {
			server.stop();
		}
	}

	/**
	 * Alert dialogs are read through the platform message view. Any other dialog is read through
	 * the spread dialog's name view.
	 */
	private static void printDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			System.out.println("alert shown: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
		} else if (dialog != null) {
			System.out.println("dialog shown: " + ((TextView) dialog.findViewById(R.id.spread_dialog_name)).getText());
		}
	}
}
