/*
 * A payment channel: prepares a payment, pays, consumes, and reports open purchases.
 */
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.util.Callback;

import java.util.List;

import org.json.JSONObject;

/**
 * BillerManager stores each implementation under the string getBillerName returns, so a second
 * biller with the same name replaces the first. Results come back through the Callback, as a value
 * on success or as an ErrorResponse on failure.
 */
public interface Biller {
    void initialize(InitialPayInfo initialPayInfo, Callback<PaymentInitialization, ErrorResponse> callback);

    void getBillerOpenPurchases(Callback<List<OpenPurchaseResult>, ErrorResponse> callback);

    void doBilling(PreparedPayInfo preparedPayInfo, Callback<BillerPurchaseResult, ErrorResponse> callback);

    String getBillerName();

    JSONObject getGoodsConfirmVendorParams();

    void consume(boolean isSubscription, PayInfo payInfo, Callback<PayInfo, ErrorResponse> callback);
}
