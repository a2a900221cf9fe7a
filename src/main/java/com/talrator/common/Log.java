/*
 * Log of the game-side common code: writes through android.util.Log.
 */
package com.talrator.common;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
