/*
 * A start-up plug-in. AppStartup creates the ones that the manifest lists, each once, after the
 * plug-ins that dependencies() names.
 */
package com.talrator.mysdk.core.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface Initializer<T> {
    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
