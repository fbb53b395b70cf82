package com.g6677.android.mjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void handsOverToTheGameAfterItsPauseAndFinishes() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(splash.isFinishing());

		Intent next = Host.nextStartedActivity(splash, 5000);

		assertEquals(FruitJuice.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
