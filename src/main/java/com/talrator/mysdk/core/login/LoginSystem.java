/*
 * A channel's login: signs the player in and out, keeps the last login and reads the extra
 * parameters that login validation sends back.
 */
package com.talrator.mysdk.core.login;

import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.util.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public interface LoginSystem {
    void doLogin(Callback<LoginData, ErrorResponse> callback);

    void doLogout(LogoutCallback callback);

    LoginData getLoginData();

    void registerBackgroundLoginStateChangeListener(LoginStateListener loginStateListener);

    void unregisterBackgroundLoginStateChangeListener(LoginStateListener loginStateListener);

    boolean reloginIfTokenExpired(ErrorResponse errorResponse);

    String getName();

    boolean needToVerifyLogin();

    void parseVendorParams(JSONObject vendorParams) throws JSONException;
}
