/*
 * Exercises the "xiaomi" biller from BillerManager against a payment platform swapped in through
 * reflection. setUp saves MiCommplatform's static instance field and sets up AppActivity. A test
 * may replace that instance with a TestPlatform that ends every payment with a fixed result code,
 * and tearDown puts the saved instance back for later tests. Recorder collects whatever a callback
 * receives, responses and errors alike, and pay() expects doBilling to answer at most once before
 * returning.
 */
package com.talrator.plugins.xiaomi.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerErrorCode;
import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.util.Callback;
import com.talrira.hcr2.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiBillerTest {

    /** A game SDK that ends every payment with the code the test gives, keeping what it was asked. */
    static class TestPlatform extends MiCommplatform {
        final int code;
        /**
         * The buy info from the latest miUniPay call, null until a call happens; tests read the
         * order id, count and product code from it.
         */
        MiBuyInfo buyInfo;

        TestPlatform(int code) {
            this.code = code;
        }

        @Override
        public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
            this.buyInfo = buyInfo;
            // Calls the listener before returning, so the biller's callback is answered inside
            // doBilling.
            listener.finishPayProcess(code);
        }
    }

    /**
     * Keeps responses and errors in one list in arrival order, so a test sees both how many
     * answers came and what they were.
     */
    static class Recorder<R> implements Callback<R, ErrorResponse> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onResponse(R response) {
            got.add(response);
        }

        @Override
        public void onFailure(ErrorResponse error) {
            got.add(error);
        }
    }

    private Field instanceField;
    private MiCommplatform original;
    private Biller biller;

    @Before
    public void setUp() throws Exception {
        // MiCommplatform keeps its singleton in a static field named instance; making it
        // accessible lets tests swap the platform that getInstance() hands out.
        instanceField = MiCommplatform.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        original = MiCommplatform.getInstance();
        biller = BillerManager.INSTANCE.getBiller("xiaomi");
        // Sets up the game activity before any billing call; the built controller is not kept.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the saved platform so a TestPlatform never leaks into later tests.
        instanceField.set(null, original);
    }

    private TestPlatform platform(int code) throws Exception {
        TestPlatform platform = new TestPlatform(code);
        instanceField.set(null, platform);
        return platform;
    }

    /**
     * Runs doBilling and returns its single answer, or null when the biller gave none; a second
     * answer fails the test, and an ErrorResponse answer fails the cast.
     */
    private BillerPurchaseResult pay(PreparedPayInfo info) {
        Recorder<BillerPurchaseResult> recorder = new Recorder<>();
        biller.doBilling(info, recorder);
        assertTrue(recorder.got.size() <= 1);
        return recorder.got.isEmpty() ? null : (BillerPurchaseResult) recorder.got.get(0);
    }

    @Test
    public void initializeAnswersPayloadWithAppIdProductAndAmountInFen() throws Exception {
        Recorder<PaymentInitialization> recorder = new Recorder<>();
        // The price 600 must come back unchanged as orderAmount, along with the manifest app id
        // and the product name and description.
        biller.initialize(new InitialPayInfo(new InitialPayInfo.IAPInfo("Coins", "100 coins", 600)), recorder);

        PaymentInitialization init = (PaymentInitialization) recorder.got.get(0);
        JSONObject payload = init.getVendorPayload();
        assertEquals("xiaomi", init.getBillerName());
        assertEquals("2882303761520000001", payload.getString("appid"));
        assertEquals("Coins", payload.getString("productName"));
        assertEquals("100 coins", payload.getString("productDesc"));
        assertEquals(600, payload.getInt("orderAmount"));
    }

    @Test
    public void paidPurchaseReportsSuccessForOneUnitOfTheOrder() throws Exception {
        // Code 0 is the paid outcome: BILLER_SUCCESS, the same PreparedPayInfo object, and a
        // platform request for exactly one unit of order-1.
        TestPlatform platform = platform(0);
        PreparedPayInfo info = new PreparedPayInfo("order-1", "coins_small");

        BillerPurchaseResult result = pay(info);

        assertEquals(BillerErrorCode.BILLER_SUCCESS, result.getErrorCode());
        assertSame(info, result.getPreparedPayInfo());
        assertEquals("order-1", platform.buyInfo.getCpOrderId());
        assertEquals(1, platform.buyInfo.getCount());
    }

    @Test
    public void unpaidPurchaseReportsFail() {
        // No platform is swapped in, so the original one handles this payment, and the test
        // expects it to end as BILLER_FAIL.
        BillerPurchaseResult result = pay(new PreparedPayInfo("order-2", "coins_small"));

        assertEquals(BillerErrorCode.BILLER_FAIL, result.getErrorCode());
    }

    @Test
    public void productCodeIsMappedOrElseTheCustomId() throws Exception {
        TestPlatform platform = platform(0);

        // coins_large is mapped to hcr2_coins_large, while an id with no mapping is passed to the
        // platform unchanged.
        pay(new PreparedPayInfo("order-3", "coins_large"));
        assertEquals("hcr2_coins_large", platform.buyInfo.getProductCode());

        pay(new PreparedPayInfo("order-4", "unmapped_item"));
        assertEquals("unmapped_item", platform.buyInfo.getProductCode());
    }

    @Test
    public void otherPayCodesReportCancelNothingOrUnknown() throws Exception {
        // -18004 gives BILLER_CANCEL, -18006 gives no answer so pay returns null, and any other
        // code, such as -1, gives BILLER_UNKNOWN.
        platform(-18004);
        assertEquals(BillerErrorCode.BILLER_CANCEL, pay(new PreparedPayInfo("o", "coins_small")).getErrorCode());
        platform(-18006);
        assertNull(pay(new PreparedPayInfo("o", "coins_small")));
        platform(-1);
        assertEquals(BillerErrorCode.BILLER_UNKNOWN, pay(new PreparedPayInfo("o", "coins_small")).getErrorCode());
    }

    @Test
    public void consumeAnswersThePayInfoAndNoPurchaseIsOpen() {
        Recorder<PayInfo> consumed = new Recorder<>();
        PayInfo payInfo = new PayInfo();
        // consume must answer with the very PayInfo object it was given.
        biller.consume(false, payInfo, consumed);
        assertEquals(1, consumed.got.size());
        assertSame(payInfo, consumed.got.get(0));

        Recorder<List<?>> open = new Recorder<>();
        // The raw cast is needed because the callback type is generic; the single answer must be
        // an empty list.
        biller.getBillerOpenPurchases((Callback) open);
        assertEquals(List.of(List.of()), open.got);
    }
}
