/*
 * Reads back what the stand-in native library bts (stubs/native/bts.c) was told by CrashpadLoader.
 * The library must already be loaded, which CrashpadLoader does when it is first used.
 */
package bts;

public final class BtsStandIn {

    private BtsStandIn() {
    }

    public static native boolean wasToldNativeLibraryDir();

    /**
     * The directory last told, or null when it was told null or nothing.
     */
    public static native String nativeLibraryDir();

    /**
     * The hookable libraries reported as loaded, comma-separated.
     */
    public static native String loadedLibraries();
}
