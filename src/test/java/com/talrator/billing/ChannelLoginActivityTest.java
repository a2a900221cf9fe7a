/*
 * Robolectric tests of ChannelLoginActivity, the step between the Xiaomi login and the game. Each
 * test picks the account MiCommplatform hands out, builds the activity and then polls the main
 * looper for the outcome, with validation answered by a local ValidationServer whose address goes
 * into the system property talrator.login.validation.url. A known adult account starts AppActivity
 * and finishes the gate, and its vendor and age are stored in AntiAddictionManager. An underage
 * account gets a blocking dialog, while an unknown account or a failed login shows the failure
 * text and a retry button. With no network, a dialog comes before login.
 */
package com.talrator.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import com.talrator.common.antiaddiction.AntiAddictionManager;
import com.talrator.common.antiaddiction.UserData;
import com.talrira.hcr2.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import validation.ValidationServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginActivityTest {

    /**
     * awaitFailure compares the status text with this one exactly, so it must match the activity's
     * failure string character for character.
     */
    private static final String FAILURE = "实名认证失败. 请您确认您输入的信息是否正确. 请确认您连到网络";
    private ValidationServer service;

    /**
     * shadowOf(app) records the activities started from the gate, which awaitGame and the null
     * checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Made in each test (made once in @BeforeClass, outside the test's sandbox set-up, its connections were reset). */
    @Before
    public void start() throws Exception {
        // The guest account is registered with 30, the age the adult tests read back. The kid
        // account is registered with 12, which the underage test expects to be refused.
        service = new ValidationServer(0).addAccount("guest", "guest-session", 30).addAccount("kid", "kid-session", 12);
        System.setProperty("talrator.login.validation.url", service.url());
        // Guest is the default so that tests which set no account log in as the adult. Clearing
        // the singleton's user data stops a value stored by an earlier test from satisfying later
        // assertions.
        MiCommplatform.getInstance().setAccount(MiCommplatform.GUEST_ACCOUNT);
        AntiAddictionManager.INSTANCE.get().setUserData(null);
    }

    @After
    public void stop() {
        // Stopping the server and clearing the property keeps a later test from reaching a stopped
        // server.
        service.stop();
        System.clearProperty("talrator.login.validation.url");
    }

    /** Runs the main looper until the validation answer has been handled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all. It idles the main looper
        // on each pass so that results posted back to the UI thread get handled. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Consumes the started intent through getNextStartedActivity, so a second call needs a second
     * start.
     */
    private void awaitGame(ChannelLoginActivity gate) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    private static void awaitFailure(ChannelLoginActivity gate) throws InterruptedException {
        // The retry button turning visible is how the gate signals a failure.
        await(() -> gate.btnRetry.getVisibility() == View.VISIBLE);
        assertEquals(FAILURE, gate.status.getText().toString());
    }

    @Test
    public void adultHasAgeStoredAndGameOpens() throws Exception {
        // setup() runs create, start and resume, so login and validation begin without any further
        // call.
        ChannelLoginActivity gate = Robolectric.buildActivity(ChannelLoginActivity.class).setup().get();

        awaitGame(gate);
        UserData user = AntiAddictionManager.INSTANCE.get().getUserData();
        assertEquals("xiaomi", user.getVendor());
        assertEquals(30, user.getAge());
    }

    @Test
    public void underageGetsNotAllowedDialogThatEndsTheApp() throws Exception {
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("kid", "kid-session", "kid"));
        ChannelLoginActivity gate = Robolectric.buildActivity(ChannelLoginActivity.class).setup().get();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The game must not start and nothing may be stored for the refused account.
        assertEquals("未成年人无法进入游戏", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertNull(AntiAddictionManager.INSTANCE.get().getUserData());

        // Confirming the dialog is what finishes the gate.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gate.isFinishing());
    }

    @Test
    public void accountUnknownToServiceShowsFailureAndRetryValidatesAgain() throws Exception {
        // An account the server was never given, so validation fails.
        MiCommplatform.getInstance().setAccount(new MiAccountInfo("stranger", "stranger-session", "stranger"));
        ChannelLoginActivity gate = Robolectric.buildActivity(ChannelLoginActivity.class).setup().get();

        awaitFailure(gate);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Retry reads the account again, so switching to guest before the click makes the second
        // validation succeed.
        MiCommplatform.getInstance().setAccount(MiCommplatform.GUEST_ACCOUNT);
        gate.btnRetry.performClick();

        awaitGame(gate);
        assertEquals(30, AntiAddictionManager.INSTANCE.get().getUserData().getAge());
    }

    @Test
    public void failedLoginShowsFailureAndRetryLogsInAgain() throws Exception {
        // With no account, the login itself fails, before any validation.
        MiCommplatform.getInstance().setAccount(null);
        ChannelLoginActivity gate = Robolectric.buildActivity(ChannelLoginActivity.class).setup().get();
        awaitFailure(gate);

        MiCommplatform.getInstance().setAccount(MiCommplatform.GUEST_ACCOUNT);
        gate.btnRetry.performClick();

        awaitGame(gate);
    }

    @Test
    public void withoutNetworkTheDialogComesBeforeLogin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, which the gate checks before it logs in.
        shadowOf(cm).setActiveNetworkInfo(null);
        ChannelLoginActivity gate = Robolectric.buildActivity(ChannelLoginActivity.class).setup().get();

        // The dialog is there straight after setup, with no waiting. The status text not starting
        // with the logging-in prefix shows that login has not begun.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
        assertFalse(gate.status.getText().toString().startsWith("在登录"));

        // Confirming goes on to login and, with the guest account, to the game.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitGame(gate);
    }
}
