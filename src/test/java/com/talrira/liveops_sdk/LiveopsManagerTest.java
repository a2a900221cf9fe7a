/*
 * Checks that LiveopsManager's preference helpers store through ApplicationSettings, so a value
 * written by one is read back by the other. Ints are stored as their decimal text. An int read of
 * text that is not a number, or that lies outside the int range, gives the caller's default.
 */
package com.talrira.liveops_sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talrira.liveops_sdk.settings.ApplicationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveopsManagerTest {

    @Test
    public void valuesAreKeptThroughApplicationSettings() {
        Application app = RuntimeEnvironment.getApplication();
        LiveopsManager.setPrefValueString(app, "greeting", "hello");
        LiveopsManager.setPrefValueInt(app, "level", 7);

        assertEquals("hello", ApplicationSettings.getValueString(app, "greeting", null));
        // The int 7 is stored as the string "7".
        assertEquals("7", ApplicationSettings.getValueString(app, "level", null));
        assertEquals("hello", LiveopsManager.getPrefValueString(app, "greeting", "none"));
        assertEquals(7, LiveopsManager.getPrefValueInt(app, "level", 0));
        assertEquals("none", LiveopsManager.getPrefValueString(app, "missing", "none"));
    }

    @Test
    public void intReadOfAStoredNonNumberGivesTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        LiveopsManager.setPrefValueString(app, "level", "abc");
        assertEquals(3, LiveopsManager.getPrefValueInt(app, "level", 3));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so it does not parse as an int and
        // the default 3 comes back.
        LiveopsManager.setPrefValueString(app, "level", "3000000000");
        assertEquals(3, LiveopsManager.getPrefValueInt(app, "level", 3));
    }
}
