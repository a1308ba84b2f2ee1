/*
 * Thin static wrappers over android.util.Log; only e passes the message through String.valueOf, so
 * a null message there logs as "null".
 */
package com.lorlenex.spyx.wallpaper.util;

import android.util.Log;

public class LogDebug {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
