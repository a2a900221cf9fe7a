/*
 * Checks that GameNews passes the data given to setNewsData to its listener and hands back that
 * same object. It also checks that onNewsRead and onNewsPopupShown each record a time in whole
 * seconds. The popup time is read back through a second GameNews on the same activity, so the
 * value must be stored somewhere a new instance can read it.
 */
package com.talrira.liveops_sdk.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrira.hcr2.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameNewsTest {

    @Test
    public void newsGoesToTheListenerAndBothTimestampsAreKept() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameNews news = new GameNews(activity);
        List<JSONObject> told = new ArrayList<>();
        news.setListener(told::add);
        JSONObject data = new JSONObject("{\"headline\":\"New vehicle\"}");

        news.setNewsData(data);
        assertEquals(List.of(data), told);
        assertSame(data, news.getNewsData());

        // Takes seconds before and after the call, since the clock may tick between the readings.
        long before = System.currentTimeMillis() / 1000;
        news.onNewsRead();
        long after = System.currentTimeMillis() / 1000;
        assertTrue(news.getNewsReadTimestamp() >= before && news.getNewsReadTimestamp() <= after);
        // Marking the news read leaves the popup time alone; its value before any popup is shown
        // is only known to be earlier than this check.
        assertTrue(news.getNewsPopupShownTimestamp() < before);

        news.onNewsPopupShown();
        long shown = new GameNews(activity).getNewsPopupShownTimestamp();
        assertTrue(shown >= before && shown <= System.currentTimeMillis() / 1000);
    }
}
