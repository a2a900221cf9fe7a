/*
 * Abstract plugin whose subclasses build a LoginSystem from a Context, which callers then read
 * back.
 */
package com.talrator.mysdk.core.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.login.LoginSystem;

public abstract class LoginPlugin<T> implements Initializer<T> {
    protected LoginSystem loginSystem;

    public abstract void createLoginSystem(@NonNull Context context);

    /**
     * Returns null until a subclass assigns loginSystem, since this class never sets it.
     */
    public LoginSystem getLoginSystem() {
        return loginSystem;
    }
}
