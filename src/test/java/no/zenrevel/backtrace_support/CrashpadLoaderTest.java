/*
 * Checks that, once the app has started, CrashpadLoader has told the native side the app's native
 * library directory and has reported no hookable libraries as loaded. BtsStandIn reads both back.
 * The test itself never calls the loader, so this work happens during application startup.
 */
package no.zenrevel.backtrace_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bts.BtsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashpadLoaderTest {

    @Test
    public void appStartTellsNativeSideItsLibraryDirAndToleratesAbsentHookableLibs() {
        String nativeLibraryDir = RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir;

        assertTrue(BtsStandIn.wasToldNativeLibraryDir());
        assertEquals(nativeLibraryDir, BtsStandIn.nativeLibraryDir());
        // An empty list: none of the hookable libraries is present here, and startup still
        // completes.
        assertEquals("", BtsStandIn.loadedLibraries());
    }
}
