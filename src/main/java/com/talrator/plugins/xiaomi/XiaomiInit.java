/*
 * Start-up plug-in that hands the Xiaomi game SDK the app's info: the app id from the manifest
 * meta-data "app_id". The Xiaomi billing and login plug-ins depend on it.
 */
package com.talrator.plugins.xiaomi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;
import java.util.List;

public class XiaomiInit implements Initializer<XiaomiInit> {

    private static final Logger logger = Logger.getLogger(XiaomiInit.class);

    @NonNull
    @Override
    public XiaomiInit create(@NonNull Context context) {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(MetaDataReader.getString(context, "app_id"));
        MiCommplatform.getInstance().setMiAppInfo(appInfo);
        logger.i("MySDK_Xiaomi", "Xiaomi SDK initialized, appId=" + appInfo.getAppId());
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
