/*
 * Checks that ApplicationSettings counts a stored empty string as present and returns it instead
 * of the default, and that it reports a key never set as absent. It also checks that clearSettings
 * returns true and removes every stored key, so that reads afterwards fall back to their defaults.
 */
package com.talrira.liveops_sdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    @Test
    public void hasValueAndClearSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationSettings.setValue(app, "a", "");
        ApplicationSettings.setValue(app, "b", "2");
        assertTrue(ApplicationSettings.hasValue(app, "a"));
        assertEquals("", ApplicationSettings.getValueString(app, "a", "def"));
        assertFalse(ApplicationSettings.hasValue(app, "c"));

        assertTrue(ApplicationSettings.clearSettings(app));
        assertFalse(ApplicationSettings.hasValue(app, "a"));
        // "b" was stored as "2"; once the settings are cleared, getValueInt returns the default 5.
        assertEquals(5, ApplicationSettings.getValueInt(app, "b", 5));
    }
}
