/*
 * How a China-channel billing ended: its result code (1 is paid), the game's billing index and the
 * order id.
 */
package com.talrator.billing;

public class BillingResult {

    private final int resultCode;
    private final int billingIndex;
    private final String orderId;

    public BillingResult(int resultCode, int billingIndex, String orderId) {
        this.resultCode = resultCode;
        this.billingIndex = billingIndex;
        this.orderId = orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getBillingIndex() {
        return billingIndex;
    }

    public String getOrderId() {
        return orderId;
    }
}
