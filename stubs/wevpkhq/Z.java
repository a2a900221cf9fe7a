/*
 * Stand-in for the app packer's runtime hook (the packer itself ships only in protected builds).
 * a() is the packer's class-load hook and does nothing here; a(Application) answers false, the
 * normal path, on which the SDK starts.
 */
package wevpkhq;

import android.app.Application;

public final class Z {

    private Z() {
    }

    public static void a() {
    }

    public static boolean a(Application application) {
        return false;
    }
}
