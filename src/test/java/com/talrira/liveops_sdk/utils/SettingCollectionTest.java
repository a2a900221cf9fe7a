/*
 * Checks how SettingCollection parses a JSON array of settings according to the version number it
 * is given. Version 3 turns every key of every object into a setting, and name lookups ignore
 * case. Looking up a missing name gives a setting whose name and value are empty strings. A
 * non-object element stops the read but keeps the settings read before it. Version 2 adds nothing
 * for elements that lack its two named keys, while versions 1 and 0 and the one-argument form add
 * one setting per element with a null name and value.
 */
package com.talrira.liveops_sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingCollectionTest {

    @Test
    public void versionThreeTakesEveryKeyAsASetting() throws Exception {
        SettingCollection settings = new SettingCollection(
                new JSONArray("[{\"Speed\":\"5\"},{},{\"speed\":\"9\",\"mode\":\"hard\"}]"), 3);

        // "Speed" from the first object, nothing from {}, and "speed" and "mode" from the third:
        // three settings, so keys differing only in case are both kept.
        assertEquals(3, settings.getSettings().size());
        // "SPEED" matches both "Speed" and "speed", and gives "5" from the first, so the earlier
        // setting wins the lookup.
        assertEquals("5", settings.getSettingByName("SPEED").getValue());
        assertEquals("hard", settings.getSettingByName("mode").getValue());
        assertTrue(settings.settingExistsWithName("MODE"));
        assertFalse(settings.settingExistsWithName("lives"));
        // A missing name gives a setting with an empty name and an empty value, not null.
        assertEquals("", settings.getSettingByName("lives").getName());
        assertEquals("", settings.getSettingByName("lives").getValue());
    }

    @Test
    public void aBadElementEndsTheReadAndKeepsWhatWasRead() throws Exception {
        SettingCollection settings = new SettingCollection(
                new JSONArray("[{\"a\":\"1\"},\"oops\",{\"b\":\"2\"}]"), 4);

        assertEquals(1, settings.getSettings().size());
        assertTrue(settings.settingExistsWithName("a"));
        assertFalse(settings.settingExistsWithName("b"));
    }

    @Test
    public void versionPicksTheParser() throws Exception {
        JSONArray plain = new JSONArray("[{\"speed\":\"5\"}]");

        // version 2 needs its two named keys in every element: none is added
        assertEquals(0, new SettingCollection(plain, 2).getSettings().size());
        // version 1 and lower (and the one-argument form) add the element with its unread fields left null
        for (SettingCollection settings : new SettingCollection[]{
                new SettingCollection(plain, 1), new SettingCollection(plain, 0), new SettingCollection(plain)}) {
            assertEquals(1, settings.getSettings().size());
            assertNull(settings.getSettings().get(0).getName());
            assertNull(settings.getSettings().get(0).getValue());
            // a nameless setting matches no lookup
            assertFalse(settings.settingExistsWithName("speed"));
            assertEquals("", settings.getSettingByName("speed").getName());
        }
    }
}
