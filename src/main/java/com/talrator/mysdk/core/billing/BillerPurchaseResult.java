/*
 * Result of a purchase: the payment it was for and how it ended.
 */
package com.talrator.mysdk.core.billing;

/**
 * Fields are final and the constructor is private, so a result is made only through Builder and
 * keeps the payment and its outcome together.
 */
public class BillerPurchaseResult {

    private final PreparedPayInfo preparedPayInfo;
    private final BillerErrorCode errorCode;

    private BillerPurchaseResult(Builder builder) {
        this.preparedPayInfo = builder.preparedPayInfo;
        this.errorCode = builder.errorCode;
    }

    public PreparedPayInfo getPreparedPayInfo() {
        return preparedPayInfo;
    }

    public BillerErrorCode getErrorCode() {
        return errorCode;
    }

    public static class Builder {
        private final PreparedPayInfo preparedPayInfo;
        private final BillerErrorCode errorCode;

        /**
         * The outcome is one of the BillerErrorCode constants, for example BILLER_CANCEL, whose
         * getErrCodeInt is 2. Neither value is checked for null.
         */
        public Builder(PreparedPayInfo preparedPayInfo, BillerErrorCode errorCode) {
            this.preparedPayInfo = preparedPayInfo;
            this.errorCode = errorCode;
        }

        public BillerPurchaseResult build() {
            return new BillerPurchaseResult(this);
        }
    }
}
