/*
 * Handed each live-ops news payload as GameNews receives it.
 */
package com.talrira.liveops_sdk.news;

import org.json.JSONObject;

public interface GameNewsListener {

    void onNewsDataAvailable(JSONObject newsData);
}
