package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library, which no registry serves: each call writes its value,
 * whatever its type, to android.util.Log under the tag "KLog".
 */
public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void v(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logs at ASSERT priority, the highest. */
    public static void a(Object message) {
        Log.println(Log.ASSERT, TAG, String.valueOf(message));
    }
}
