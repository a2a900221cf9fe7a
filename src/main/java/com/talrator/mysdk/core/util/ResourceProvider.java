/*
 * Gives SDK code that has no Context of its own access to the app's resources. init runs at start.
 */
package com.talrator.mysdk.core.util;

import android.content.Context;

public enum ResourceProvider {
    INSTANCE;

    private Context context;

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
