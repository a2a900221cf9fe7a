/*
 * Connects the SDK's billing flow to the Xiaomi game center payment API. The constructor loads a
 * map from SDK custom IDs to Xiaomi product codes through BillingIndexMappingReader. initialize
 * packs the app id and product details into a vendor JSON payload. doBilling runs a Xiaomi unified
 * payment on the UI thread of the foreground activity and turns the integer result code into a
 * BillerPurchaseResult. Open purchases are always reported as an empty list, and consume hands
 * back the given PayInfo unchanged.
 */
package com.talrator.plugins.xiaomi.billing;

import android.app.Activity;
import android.content.Context;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerErrorCode;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.BillingIndexMappingReader;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.PaymentInitialization;
import com.talrator.mysdk.core.billing.OpenPurchaseResult;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.Callback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiBiller implements Biller {

    private static final Logger logger = Logger.getLogger(XiaomiBiller.class);
    private static final String BILLER_NAME = "xiaomi";
    /**
     * Keyed by the SDK custom ID, valued by the Xiaomi product code; it is only read, in
     * doBilling, to choose the product code sent to Xiaomi.
     */
    private final Map<String, String> miBillingMapping;
    /**
     * Sent as "appid" in the vendor payload built by initialize.
     */
    private final String appId;

    private static final String XIAOMI_IAP_MAPPING_FILE = "xiaomi_iap_mapping.txt";

    public XiaomiBiller(Context ctx, String appId) {
        this.appId = appId;
        // Read once per instance, so changes to the mapping file are seen only by a newly
        // constructed biller.
        miBillingMapping = BillingIndexMappingReader.readBillingMapping(ctx, XIAOMI_IAP_MAPPING_FILE);
    }

    @Override
    public void initialize(final InitialPayInfo initialPayInfo, final Callback<PaymentInitialization, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "XiaomiBiller initialize, InitialPayInfo=" + initialPayInfo);
        try {
            // orderAmount takes the value of getAmountFen as is, with no unit conversion here.
            JSONObject paymentDetailsData = new JSONObject()
                    .put("appid", appId)
                    .put("productName", initialPayInfo.getIAPInfo().getName())
                    .put("productDesc", initialPayInfo.getIAPInfo().getDesc())
                    .put("orderAmount", initialPayInfo.getIAPInfo().getAmountFen());


            callback.onResponse(new PaymentInitialization.Builder(BILLER_NAME, initialPayInfo)
                    .withVendorPayload(paymentDetailsData)
                    .build());
        } catch (JSONException e) {
            // On a JSON error only onFailure is called; no PaymentInitialization is delivered.
            callback.onFailure(new ErrorResponse(BillerErrorCode.BILLER_JSON_ERROR.getErrCodeInt(), "Failed to create vendor payload JSON: " + e));
        }
    }

    @Override
    public void getBillerOpenPurchases(Callback<List<OpenPurchaseResult>, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "XiaomiBiller, checkOpenPurchases");
        // Always empty, so this biller never hands unfinished purchases back for recovery.
        callback.onResponse(Collections.emptyList());
    }

    @Override
    public void doBilling(final PreparedPayInfo preparedPayInfo, final Callback<BillerPurchaseResult, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "XiaomiBiller doBilling, PreparedPayInfo=" + preparedPayInfo);

        // miUniPay needs an Activity, so the payment waits for the executor to supply the
        // foreground one.
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(final Activity act) {
                // The Xiaomi payment call is made on that activity's UI thread rather than on the
                // executor's thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MiBuyInfo miBuyInfo = new MiBuyInfo();
                        miBuyInfo.setCpOrderId(preparedPayInfo.getOrderID());
                        // Falls back to the raw custom ID when the map has no entry; for example,
                        // with "coins_10" mapped to "p_coins_10" the product code is "p_coins_10",
                        // while an unmapped "coins_20" is sent as "coins_20".
                        miBuyInfo.setProductCode(
                                miBillingMapping.containsKey(preparedPayInfo.getCustomID()) ?
                                        miBillingMapping.get(preparedPayInfo.getCustomID()) :
                                        preparedPayInfo.getCustomID()
                        );
                        // Each purchase is for exactly one unit.
                        miBuyInfo.setCount(1);
                        MiCommplatform.getInstance().miUniPay(act, miBuyInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                // Code 0 maps to BILLER_SUCCESS, -18003 to BILLER_FAIL, -18004 to
                                // BILLER_CANCEL, and any other code except -18006 to
                                // BILLER_UNKNOWN. All of these go through onResponse, so failures
                                // reach the caller as results, not through onFailure.
                                switch (code) {
                                    case 0:
                                        callback.onResponse(new BillerPurchaseResult.Builder(preparedPayInfo, BillerErrorCode.BILLER_SUCCESS).build());
                                        break;
                                    case -18003:
                                        callback.onResponse(new BillerPurchaseResult.Builder(preparedPayInfo, BillerErrorCode.BILLER_FAIL).build());
                                        break;
                                    case -18004:
                                        callback.onResponse(new BillerPurchaseResult.Builder(preparedPayInfo, BillerErrorCode.BILLER_CANCEL).build());
                                        break;
                                    case -18006:
                                        // No callback is made for this code
                                        break;
                                    default:
                                        callback.onResponse(new BillerPurchaseResult.Builder(preparedPayInfo, BillerErrorCode.BILLER_UNKNOWN).build());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public String getBillerName() {
        return BILLER_NAME;
    }

    @Override
    public JSONObject getGoodsConfirmVendorParams() {
        // Returns null, so no Xiaomi-specific parameters are supplied for goods confirmation.
        return null;
    }

    @Override
    public void consume(boolean isSubscription, PayInfo payInfo, Callback<PayInfo, ErrorResponse> callback) {
        logger.i("MySDK_Billing", "XiaomiBiller consume");
        // Nothing is consumed on the Xiaomi side; the PayInfo is returned as received.
        callback.onResponse(payInfo);
    }
}
