/*
 * Stand-in for the Xiaomi ad mediation SDK: why an ad could not be loaded or shown.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

    public static final int NO_PLACEMENT = 1001;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
