/*
 * Passes a tagged message straight to Android's debug log.
 */
package com.cybeto.sdk.common.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
