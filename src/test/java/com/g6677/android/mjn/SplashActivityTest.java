/*
 * Checks that SplashActivity waits at least two seconds, then starts FruitJuice and finishes
 * itself.
 */
package com.g6677.android.mjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void handsOverToTheGameAfterItsPauseAndFinishes() throws Exception {
		// The time is taken before setup, so the measured pause of at least 2000 ms counts from
		// before the activity was created.
		Instant created = Instant.now();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = Host.nextStartedActivity(splash, 5000);

		assertTrue(Duration.between(created, Instant.now()).toMillis() >= 2000);
		assertEquals(FruitJuice.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
