/*
 * Walks the app from its launcher activity through each activity it starts, printing the visible
 * text of every screen and dialog to the console. The validation server's URL goes into a system
 * property before anything starts, and the server is stopped in finally however the walk ends.
 * Each activity is built fully. The main looper is then advanced in small steps until the app
 * starts another activity or the wait runs out. Any new privacy policy dialog is accepted along
 * the way.
 */
package com.talrira.hcr2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.features.privacypolicy.PrivacyPolicyDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import validation.ValidationServer;

/**
 * Start command, not a test (surefire's default includes leave it out):
 * {@code mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the validation stand-in knowing the game-SDK stand-in's guest account as an adult, points
 * the login gate at it, opens the launcher activity from the manifest and follows the activities
 * the app starts (accepting the privacy policy when asked), printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MiAccountInfo guest = MiCommplatform.GUEST_ACCOUNT;
        ValidationServer server = new ValidationServer(0).addAccount(guest.getUid(), guest.getSessionId(), 30);
        System.setProperty("talrator.login.validation.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent names the manifest's launcher activity; the walk ends when an
            // activity starts nothing within the wait.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Dialog seen = null;
            while (intent != null) {
                // The class is loaded by the name in the intent, and the intent itself is passed
                // so that its extras reach the activity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("== " + activity.getClass().getName());
                print(activity.getWindow().getDecorView());
                // Cleared so that the inner loop can tell when a new activity has been started.
                intent = null;
                // Up to 50 rounds of 20 ms real sleep plus 100 ms of looper time, about one second
                // real and five seconds simulated, give other threads and delayed posts time to
                // start the next activity.
                for (int i = 0; i < 50 && intent == null; i++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // seen stops the same dialog from being printed and clicked again on later
                    // rounds, since getLatestDialog keeps returning it.
                    if (dialog != null && dialog != seen && dialog.isShowing()) {
                        seen = dialog;
                        System.out.println("-- dialog " + dialog.getClass().getSimpleName());
                        print(dialog.getWindow().getDecorView());
                        if (dialog instanceof PrivacyPolicyDialog) {
                            System.out.println("-- accepting");
                            dialog.findViewById(R.id.my_pp_dialog_button_ok).performClick();
                        }
                    }
                    // Takes the next started activity's intent, if there is one, which ends the
                    // inner loop and feeds the outer one.
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the text of every visible TextView in depth-first order; an invisible view hides its
     * whole subtree, and empty texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
