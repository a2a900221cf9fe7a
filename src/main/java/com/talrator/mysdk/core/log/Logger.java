/*
 * Thin wrapper over android.util.Log, one per class, so every SDK log line goes through one place.
 */
package com.talrator.mysdk.core.log;

import android.util.Log;

public class Logger {

    private final String className;

    private Logger(String className) {
        this.className = className;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    private String format(String msg) {
        return "[" + className + "] " + msg;
    }

    public void d(String tag, String msg) {
        Log.d(tag, format(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, format(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, format(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, format(msg));
    }
}
