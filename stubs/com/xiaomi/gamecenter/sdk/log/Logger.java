// Replacement for the game-center SDK's logger, through android.util.Log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "GameCenter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
