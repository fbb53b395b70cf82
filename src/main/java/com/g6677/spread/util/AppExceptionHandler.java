package com.g6677.spread.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under the class's name, then hands it on to the handler that was in
 * place before.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured when this object is constructed. Construct it before installing it, or it would
	 * capture itself.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private final String tag;

	public AppExceptionHandler(Context ctx, Class<?> cls) {
		this.tag = cls.getSimpleName();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(tag, "uncaught exception in " + thread.getName(), ex);
		if (previousHandler != null) {
			// Forwarded after logging, with the same thread and throwable.
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
