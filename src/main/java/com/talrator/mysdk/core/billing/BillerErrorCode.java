/*
 * Outcome of a biller call, with the number that error responses carry.
 */
package com.talrator.mysdk.core.billing;

public enum BillerErrorCode {
    BILLER_SUCCESS(0),
    BILLER_FAIL(1),
    BILLER_CANCEL(2),
    BILLER_UNKNOWN(3),
    BILLER_JSON_ERROR(4);

    private final int errCode;

    BillerErrorCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCodeInt() {
        return errCode;
    }
}
