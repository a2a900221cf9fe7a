/*
 * Stand-in for the Xiaomi game SDK: told how a payment ended (code 0 is paid).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
