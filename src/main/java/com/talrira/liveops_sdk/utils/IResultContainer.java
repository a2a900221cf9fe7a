/*
 * What a parsed live-ops server response offers: application info, settings, cross promotions,
 * server time and news.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;

import org.json.JSONObject;

public interface IResultContainer {

    ApplicationInfo getApplicationInfo();

    JSONObject getNewsCollection();

    CrossPromotionCollection getPromotions();

    long getServerTime();

    SettingCollection getSettings();
}
