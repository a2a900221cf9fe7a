/*
 * Startup initializer that reads an app id from manifest metadata and registers a XiaomiBiller
 * built from it with the shared BillerManager, declaring XiaomiInit as its only dependency.
 */
package com.talrator.plugins.xiaomi.billing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.talrator.plugins.xiaomi.XiaomiInit;

import java.util.ArrayList;
import java.util.List;

public class XiaomiBillingInit implements Initializer<XiaomiBillingInit> {
    @NonNull
    @Override
    public XiaomiBillingInit create(@NonNull Context context) {
        // The metadata key is assembled from a char array at runtime rather than written as a
        // literal.
        String appIdKey = new String(new char[]{ 0x4bc3 ^ 0x4ba2, 0x4bc3 ^ 0x4ba2 ^ 0x11 ^ 0, 0x4bc3 ^ 0x4ba2 ^ 0x11, 0x4bc3 ^ 0x4ba2 ^ 0x11 ^ 0x2f, 0x4bc3 ^ 0x4ba2 ^ 0x11 ^ 0x2f ^ 0x36, 0x4bc3 ^ 0x4ba2 ^ 5 }).intern();
        String appId = MetaDataReader.getString(context, appIdKey);
        // The biller gets whatever appId the reader returned, and no check for a missing value is
        // made here.
        BillerManager.INSTANCE.registerBiller(new XiaomiBiller(context, appId));
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // A fresh mutable list is built on each call.
        List<Class<? extends Initializer<?>>> list = new ArrayList<>();
        list.add(XiaomiInit.class);
        return list;
    }
}
