/*
 * The cross-promotion section of a live-ops server response, kept as the server sent it together
 * with the response version it came in; toString gives both for the log.
 */
package com.talrira.liveops_sdk.crosspromotions;

import org.json.JSONArray;

public class CrossPromotionCollection {

    private final JSONArray mPromotions;
    private final int mVersion;

    public CrossPromotionCollection(JSONArray promotions, int version) {
        mPromotions = promotions;
        mVersion = version;
    }

    @Override
    public String toString() {
        return "v" + mVersion + " " + mPromotions;
    }
}
