/*
 * Robolectric tests of the FruitJuice game screen with its native calls shadowed and recorded.
 * setUp clears the record and starts a fresh activity. The tests check its start-up state, and
 * that a picked photo reaches native code only when the gallery gives a file path.
 */
package com.g6677.android.mjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.adwhirl.AdWhirlLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeCalls.ShadowFruitJuice.class)
public class FruitJuiceTest {
	private FruitJuice game;

	@Before
	public void setUp() {
		// CALLS is static, so it is cleared before each test to keep one test's calls out of the
		// next.
		NativeCalls.CALLS.clear();
		game = Robolectric.buildActivity(FruitJuice.class).setup().get();
	}

	@Test
	public void startsFullScreenWithTheAdViewAndAsTheGameHandler() {
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup adSlot = game.findViewById(R.id.adContentLayout);
		assertTrue(adSlot.getChildAt(0) instanceof AdWhirlLayout);
		assertSame(game, PubShareService.getInstance().getGameHandler());
	}

	@Test
	public void aPickedPhotoReachesTheNativeSideOnTheGlThread() throws Exception {
		Robolectric.setupContentProvider(Host.Photos.class, "photos");

		game.onActivityResult(FruitJuice.REQUEST_SELECT_PHOTO, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://photos/1")));
		// Waits 200 ms so the pick's handling, which ends on the GL thread, has run before CALLS
		// is read.
		Host.run(200);

		assertEquals(Arrays.asList("nativePhotoIsPickedWithPath(" + Host.Photos.PATH + ") on GLThread"),
				NativeCalls.CALLS);
	}

	@Test
	public void aPickWithoutAFilePathPassesNothing() throws Exception {
		Robolectric.setupContentProvider(Host.Photos.class, "photos");

		// The first URI's row has no _data column and the second has no provider, so neither pick
		// yields a path.
		for (String picked : new String[] {"content://photos/shared/1", "content://nowhere/1"}) {
			game.onActivityResult(FruitJuice.REQUEST_SELECT_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		}
		Host.run(200);

		assertTrue(NativeCalls.CALLS.isEmpty());
	}
}
