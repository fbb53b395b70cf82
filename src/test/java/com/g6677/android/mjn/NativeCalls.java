/*
 * Robolectric shadows record calls to the game's native entry points instead of running them. Each
 * call is added to CALLS as text that ends with the calling thread's name, so tests can check
 * which thread delivered it. CALLS is static and shared across tests, so AppActivityTest clears it
 * in setUp. A CopyOnWriteArrayList lets other threads add calls while the test reads the list.
 */
package com.g6677.android.mjn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Watches the calls into the game's native side: each as "method(argument) on thread".
 */
public class NativeCalls {
	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	private static void record(String method, Object argument) {
		CALLS.add(method + "(" + argument + ") on " + Thread.currentThread().getName());
	}

	@Implements(DDJni.class)
	public static class ShadowDDJni {
		@Implementation
		protected static void nativePhotoIsPickedWithData(String path) {
			record("nativePhotoIsPickedWithData", path);
		}
	}

	@Implements(FruitJuice.class)
	public static class ShadowFruitJuice extends ShadowActivity {
		@Implementation
		protected void nativePhotoIsPickedWithPath(String path) {
			record("nativePhotoIsPickedWithPath", path);
		}
	}
}
