/*
 * Checks that starting the Robolectric application, which must be MyApplication, leaves the game
 * SDK and the "xiaomi" biller set up. It first reads the app id straight from MiCommplatform. It
 * then initializes the biller from BillerManager with one product and expects the same app id back
 * in the vendor payload. The test relies on the callback answering synchronously: result is read
 * straight after initialize, so a later answer would leave it null.
 */
package com.talrator.mysdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.talrator.mysdk.api.MyApplication;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.util.Callback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void startRegistersXiaomiBillerWithManifestAppId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this confirms that
        // the startup code under test ran before the test body.
        assertTrue(app instanceof MyApplication);

        // XiaomiInit, the billing plug-in's dependency, handed the game SDK the manifest's app id
        assertEquals("2882303761520000001", MiCommplatform.getInstance().getMiAppInfo().getAppId());

        Biller biller = BillerManager.INSTANCE.getBiller("xiaomi");
        // AtomicReference gives the anonymous callback a holder it can set, because locals
        // captured by an inner class must be effectively final.
        AtomicReference<PaymentInitialization> result = new AtomicReference<>();
        biller.initialize(new InitialPayInfo(new InitialPayInfo.IAPInfo("Coins", "100 coins", 600)),
                new Callback<PaymentInitialization, ErrorResponse>() {
                    @Override
                    public void onResponse(PaymentInitialization response) {
                        result.set(response);
                    }

                    // A failure leaves result empty, so the final assertion would then stop with a
                    // NullPointerException instead of comparing ids.
                    @Override
                    public void onFailure(ErrorResponse error) {
                    }
                });
        assertEquals("2882303761520000001", result.get().getVendorPayload().getString("appid"));
    }
}
