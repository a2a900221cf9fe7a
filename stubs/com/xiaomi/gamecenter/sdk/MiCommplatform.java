/*
 * Stand-in for the Xiaomi game SDK's entry point (the real SDK talks to Xiaomi's account and
 * payment services, which can't be had here). It keeps the app info it is given, signs in the
 * account it is given (a guest account by default; with none it reports a failed login) and
 * answers every payment as unpaid.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_FAILED = -18003;

    public static final MiAccountInfo GUEST_ACCOUNT = new MiAccountInfo("guest", "guest-session", "guest");

    private static MiCommplatform instance = new MiCommplatform();

    private MiAppInfo miAppInfo;
    private MiAccountInfo account = GUEST_ACCOUNT;

    protected MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void setMiAppInfo(MiAppInfo miAppInfo) {
        this.miAppInfo = miAppInfo;
    }

    public MiAppInfo getMiAppInfo() {
        return miAppInfo;
    }

    /**
     * The account that the next logins sign in; null makes them fail.
     */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (account == null) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        } else {
            listener.finishLoginProcess(LOGIN_SUCCESS, account);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_FAILED);
    }
}
