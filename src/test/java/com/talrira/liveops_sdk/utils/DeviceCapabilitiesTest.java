/*
 * Checks DeviceCapabilities. Detecting from an activity fills a static map of five entries,
 * including the SDK level and the device type, and every key and value appears in the
 * request-params string. Detecting with no activity stops at the display size and keeps the three
 * entries found before it. The device model is upper-cased and prefixed with the manufacturer
 * unless it already starts with that name. A large screen gives a different device type.
 */
package com.talrira.liveops_sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.talrira.hcr2.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilitiesTest {

    @Test
    public void detectedCapabilitiesBecomeRequestParams() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DeviceCapabilities.detectCapabilities(activity);

        Map<String, String> caps = DeviceCapabilities.getDeviceCapabilitiesAsMap();
        // With an activity present, every detection step succeeds and yields five entries.
        assertEquals(5, caps.size());
        assertTrue(caps.containsValue(String.valueOf(Build.VERSION.SDK_INT)));
        assertTrue(caps.containsValue(DeviceCapabilities.getDeviceType(activity)));
        String params = DeviceCapabilities.getDeviceCapabilitiesAsRequestParams();
        for (Map.Entry<String, String> entry : caps.entrySet()) {
            // Only checks that each part appears in the string; the separators and order are left
            // unchecked.
            assertTrue(params.contains(entry.getKey()));
            assertTrue(params.contains(entry.getValue()));
        }
    }

    @Test
    public void aFailedDetectionKeepsWhatWasFoundBeforeIt() {
        // with no activity the display size can't be read: the entries before it stay, no more
        DeviceCapabilities.detectCapabilities(null);
        assertEquals(3, DeviceCapabilities.getDeviceCapabilitiesAsMap().size());
    }

    @Test
    public void modelIsPrefixedByAManufacturerItDoesNotStartWith() {
        ShadowBuild.setManufacturer("Abc");
        ShadowBuild.setModel("abc 10");
        // "abc 10" already starts with the manufacturer when case is ignored, so it is only
        // upper-cased, giving "ABC 10".
        assertEquals("ABC 10", DeviceCapabilities.getDeviceModel());
        ShadowBuild.setModel("x1");
        String model = DeviceCapabilities.getDeviceModel();
        assertTrue(model.startsWith("ABC") && model.endsWith("X1"));
        // "x1" does not start with "abc", so the result is "ABC", one character, then "X1": six
        // characters in all.
        assertEquals(6, model.length());
    }

    @Test
    public void largeScreensAreTypedApart() {
        String normal = DeviceCapabilities.getDeviceType(RuntimeEnvironment.getApplication());
        // Adds the large screen-size qualifier to the current configuration.
        RuntimeEnvironment.setQualifiers("+large");
        assertNotEquals(normal, DeviceCapabilities.getDeviceType(RuntimeEnvironment.getApplication()));
    }
}
