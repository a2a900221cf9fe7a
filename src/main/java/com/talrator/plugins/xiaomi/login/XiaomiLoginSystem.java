/*
 * Signs the user in through the Xiaomi game center and keeps the resulting LoginData for later
 * calls. doLogin records user consent and then starts miLogin in the foreground activity. Its
 * listener logs an analytics event for every result, and on code 0 it builds LoginData carrying
 * the session ID and a payload of app id, session and uid. parseVendorParams later attaches the
 * user's age to that stored LoginData, so it depends on a login result having been stored first.
 * Logout, background listeners and relogin are no-ops or fixed answers.
 */
package com.talrator.plugins.xiaomi.login;

import android.app.Activity;
import android.content.Context;

import com.talrator.billing.ChannelLoginActivity.ResultCode;
import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.login.LoginSystemErrorCode;
import com.talrator.mysdk.core.login.LogoutCallback;
import com.talrator.mysdk.core.login.UserData;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiLoginSystem implements LoginSystem {

    private static final String VENDOR_NAME = "xiaomi";
    private final Logger logger = Logger.getLogger(XiaomiLoginSystem.class);

    private final Context ctx;

    /**
     * Null until doLogin's listener stores a result; set on success and on failure, but not for
     * -18006 or a JSON error.
     */
    private LoginData loginData;

    public XiaomiLoginSystem(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void doLogin(final Callback<LoginData, ErrorResponse> callback) {
        logger.i("MySDK_Login", "XiaomiLoginSystem:doLogin");
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity act) {
                // Consent is recorded before every miLogin call, not once per instance.
                MiCommplatform.getInstance().onUserAgreed(act);
                MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int errorCode, MiAccountInfo miAccountInfo) {
                        // Sent before the switch, so every result code, including -18006, is
                        // reported.
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk", new HashMap<String, Object>() {{
                            put("state", "XiaomiLoginSystem-step");
                            put("reason", "finishLoginProcess-resultCode-" + errorCode);
                        }}));

                        switch (errorCode) {
                            case 0:
                                // Read from metadata on each successful login under the key
                                // "app_id".
                                String appId = MetaDataReader.getString(ctx, "app_id");
                                try {
                                    JSONObject xiaomiLoginPayloadJson = new JSONObject()
                                            .put("appid", appId)
                                            .put("session", miAccountInfo.getSessionId())
                                            .put("uid", miAccountInfo.getUid());
                                    // The session ID serves both as the auth token and as the
                                    // "session" field of the payload.
                                    loginData = new LoginData.Builder()
                                            .withAuthToken(miAccountInfo.getSessionId())
                                            .withVendorPayloadJson(xiaomiLoginPayloadJson)
                                            .withVendorName(VENDOR_NAME)
                                            .build();
                                    callback.onResponse(loginData);
                                } catch (JSONException e) {
                                    logger.e("MySDK_Login", e.toString());
                                    callback.onFailure(new ErrorResponse(LoginSystemErrorCode.JSON_ERROR.getErrCode(), "failed to pack xiaomiLoginPayloadJson: " + e));
                                }
                                break;
                            case -18006:
                                // Only logged; no callback is made for this code
                                logger.d("MySDK_Login", "XiaomiLoginSystem:doLogin, errorCode:" + errorCode);
                                break;
                            default:
                                // A failed login replaces any earlier LoginData with an empty one,
                                // so getLoginData returns a non-null but empty object afterwards.
                                loginData = new LoginData.Builder().build();
                                callback.onFailure(new ErrorResponse(LoginSystemErrorCode.AUTHENTICATION_FAILED.getErrCode(), "Login failed"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void doLogout(LogoutCallback callback) {
        // Always reports 1 without calling the Xiaomi SDK, and loginData is left in place.
        callback.onResponse(1);
    }

    @Override
    public LoginData getLoginData() {
        // May be null if no login result has been stored yet.
        return loginData;
    }

    @Override
    public void registerBackgroundLoginStateChangeListener(LoginStateListener loginStateListener) {
    }

    @Override
    public void unregisterBackgroundLoginStateChangeListener(LoginStateListener loginStateListener) {
    }

    @Override
    public boolean reloginIfTokenExpired(ErrorResponse errorResponse) {
        // Returning false means an expired token never triggers a fresh login here.
        return false;
    }

    @Override
    public String getName() {
        return VENDOR_NAME;
    }

    @Override
    public boolean needToVerifyLogin() {
        return true;
    }

    @Override
    public void parseVendorParams(JSONObject vendorParams) throws JSONException {
        // Both getInt calls run before the check, so a missing or non-integer "age" throws
        // JSONException to the caller even when the adult state would be ignored.
        final int adultState = vendorParams.getInt("adult");
        final int age = vendorParams.getInt("age");
        // Only ADULT or UNDERAGE set user data; for example, adult=ADULT with age=25 stores
        // UserData(25), while any other state leaves loginData untouched.
        if(adultState == ResultCode.ADULT || adultState == ResultCode.UNDERAGE) {
            // Requires loginData to be non-null, which holds only after doLogin's listener has
            // stored a result.
            loginData.setUserData(new UserData(age));
            logger.i("MySDK_Login", "parseVendorParams, new loginData: " + loginData);
        }
    }
}
