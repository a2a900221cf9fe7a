/*
 * Immutable holder for a biller name, an InitialPayInfo and a vendor JSON payload. The constructor
 * is private, so instances come only from the nested Builder. Builder(PaymentInitialization)
 * starts from an existing instance, so the vendor payload can be swapped with withVendorPayload
 * before build().
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Model class for initializing the payment of a product. Contains the initial data needed
 * before the payment UI shows up.
 */
public class PaymentInitialization {

    /**
     * The reference is final, but the JSONObject itself can change and getVendorPayload returns
     * the same object, so changes made through the getter affect this instance.
     */
    private final JSONObject vendorPayload;
    private final InitialPayInfo payInfo;
    private final String billerName;

    private PaymentInitialization(Builder builder) {
        this.vendorPayload = builder.vendorPayload;
        this.payInfo = builder.payInfo;
        this.billerName = builder.billerName;
    }

    /**
     * Getter method for 'billerName' property
     * @return String
     */
    public String getBillerName() {
        return this.billerName;
    }

    /**
     * Getter method for 'payInfo' property
     * @return {@link InitialPayInfo}
     */
    public InitialPayInfo getPayInfo() {
        return this.payInfo;
    }

    /**
     * Getter method for 'vendorPayload' property
     * @return {@link JSONObject}
     */
    public JSONObject getVendorPayload() {
        return this.vendorPayload;
    }

    @Override
    @NonNull
    public String toString() {
        return "PaymentInitialization{" +
                "vendorPayload=" + vendorPayload +
                ", payInfo=" + payInfo +
                ", billerName='" + billerName + '\'' +
                '}';
    }

    /**
     * This class implements the Builder pattern and serves as a facade, making the construction
     * of PaymentInitialization easier.
     */
    public static class Builder {

        /**
         * Defaults to a new empty JSONObject, so build() gives an empty payload rather than null,
         * unless withVendorPayload(null) is called.
         */
        private JSONObject vendorPayload = new JSONObject();
        private final InitialPayInfo payInfo;
        private final String billerName;

        public Builder(String billerName, InitialPayInfo payInfo) {
            this.billerName = billerName;
            this.payInfo = payInfo;
        }

        /**
         * Copies references, not contents. The new builder, and everything it builds, shares the
         * source's vendorPayload object until withVendorPayload replaces it.
         */
        public Builder(PaymentInitialization paymentInitialization) {
            this.vendorPayload = paymentInitialization.vendorPayload;
            this.payInfo = paymentInitialization.payInfo;
            this.billerName = paymentInitialization.billerName;
        }

        public Builder withVendorPayload(JSONObject vendorPayload) {
            this.vendorPayload = vendorPayload;
            return this;
        }


        /**
         * Each call creates a new instance from the builder's current fields, so one builder can
         * build more than once.
         */
        public PaymentInitialization build() {
            return new PaymentInitialization(this);
        }
    }
}
