/*
 * Sends debug and error messages to the Android log under one fixed tag.
 */
package jp.qualevel.procguide.util;

import android.util.Log;

/**
 * ログ出力.
 */
public final class Logger {
    private static final String TAG = "procguide";

    private Logger() {
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
