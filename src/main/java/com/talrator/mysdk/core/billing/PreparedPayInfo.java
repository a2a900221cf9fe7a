/*
 * A prepared payment: the order's id and the product's custom id.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

/**
 * Both ids are stored as passed and never change. BillerPurchaseResult carries this object back
 * together with the purchase outcome.
 */
public class PreparedPayInfo {

    private final String orderID;
    private final String customID;

    public PreparedPayInfo(String orderID, String customID) {
        this.orderID = orderID;
        this.customID = customID;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getCustomID() {
        return customID;
    }

    /**
     * For logs: PreparedPayInfo{orderID='A1', customID='gem100'}.
     */
    @Override
    @NonNull
    public String toString() {
        return "PreparedPayInfo{orderID='" + orderID + "', customID='" + customID + "'}";
    }
}
