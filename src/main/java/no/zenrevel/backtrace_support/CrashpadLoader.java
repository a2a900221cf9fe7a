/*
 * Loads native library bts when the class initializes. onAttachBaseContext passes the app's native
 * library directory to native code, then loads each hookable library. After each hookable library
 * loads, the native side is told its name.
 */
package no.zenrevel.backtrace_support;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import wevpkhq.Z;

public class CrashpadLoader {

    static {
        Z.a();
        System.loadLibrary("bts");
    }

    /**
     * Fixed, unmodifiable list, and only these names trigger onLibraryLoaded in loadLibrary.
     */
    private static final Collection<String> hookableLibs = listOf("backtrace-native", "crashlytics-common");

    /**
     * Builds a read-only list from two elements by copying them into a new ArrayList.
     */
    private static List listOf(Object e0, Object e1) {
        return listOf(new Object[] {e0, e1});
    }

    private static List listOf(Object[] v) {
        ArrayList r = new ArrayList(v.length);
        for (Object e : v)
            r.add(Objects.requireNonNull(e));
        return Collections.unmodifiableList(r);
    }

    private static native void initNativeLibraryDir(String nativeLibraryDir);

    private static native void onLibraryLoaded(String libname);

    public static void loadLibrary(String libname) {
        System.loadLibrary(libname);
        if (hookableLibs.contains(libname)) {
            onLibraryLoaded(libname);
        }
    }

    public static void onAttachBaseContext(Application application, Context base) {
        initNativeLibraryDir(application.getApplicationInfo().nativeLibraryDir);

        for (final String libname : hookableLibs) {
            // A library absent from the APK throws UnsatisfiedLinkError, which is ignored so the
            // remaining names are still tried.
            try {
                loadLibrary(libname);
            } catch (UnsatisfiedLinkError ignored) {
            }
        }

    }
}
