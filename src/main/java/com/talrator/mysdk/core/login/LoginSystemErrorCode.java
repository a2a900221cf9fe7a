/*
 * Why a login failed, with the number that error responses carry.
 */
package com.talrator.mysdk.core.login;

public enum LoginSystemErrorCode {
    JSON_ERROR(1),
    AUTHENTICATION_FAILED(2);

    private final int errCode;

    LoginSystemErrorCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
