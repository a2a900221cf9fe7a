/*
 * Error passed to Callback.onFailure: a numeric code and a readable message.
 */
package com.talrator.mysdk.api.util;

import androidx.annotation.NonNull;

public class ErrorResponse {

    private final int errorCode;
    private final String errorMessage;

    /**
     * Both values are stored as passed; the code is the number the caller chose, such as the one
     * BillerErrorCode.getErrCodeInt gives.
     */
    public ErrorResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * For logs: code 2 with message "x" prints as ErrorResponse{errorCode=2, errorMessage='x'}.
     */
    @Override
    @NonNull
    public String toString() {
        return "ErrorResponse{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
