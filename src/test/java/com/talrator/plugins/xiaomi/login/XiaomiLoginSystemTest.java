/*
 * Tests XiaomiLoginSystem against the game SDK's platform object, setting the account that object
 * returns before each login. setUp keeps the current MiCommplatform instance and its reflective
 * instance field, builds the login system on the application and sets up AppActivity. tearDown
 * restores the instance and resets it to the guest account, since one platform object serves every
 * test in the JVM. A single callback appends each LoginData or ErrorResponse to got, so tests
 * index answers by call order.
 */
package com.talrator.plugins.xiaomi.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginSystemErrorCode;
import com.talrator.mysdk.core.util.Callback;
import com.talrira.hcr2.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiLoginSystemTest {

    /**
     * Answers from every doLogin call, in order; login() reads the newest one.
     */
    private final List<Object> got = new ArrayList<>();
    private final Callback<LoginData, ErrorResponse> callback = new Callback<LoginData, ErrorResponse>() {
        @Override
        public void onResponse(LoginData response) {
            got.add(response);
        }

        @Override
        public void onFailure(ErrorResponse error) {
            got.add(error);
        }
    };
    private Field instanceField;
    private MiCommplatform platform;
    private XiaomiLoginSystem loginSystem;

    @Before
    public void setUp() throws Exception {
        instanceField = MiCommplatform.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        platform = MiCommplatform.getInstance();
        loginSystem = new XiaomiLoginSystem(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        instanceField.set(null, platform);
        platform.setAccount(MiCommplatform.GUEST_ACCOUNT);
    }

    /**
     * Sets the account the platform logs in with, runs doLogin and casts the newest answer; an
     * error answer makes the cast throw ClassCastException.
     */
    private LoginData login(String uid, String session) {
        platform.setAccount(new MiAccountInfo(uid, session, "nick"));
        loginSystem.doLogin(callback);
        return (LoginData) got.get(got.size() - 1);
    }

    @Test
    public void loginAnswersSessionAsTokenAndVendorPayload() throws Exception {
        LoginData data = login("u1", "s1");

        assertEquals("s1", data.getAuthToken());
        assertEquals("xiaomi", data.getVendorName());
        JSONObject payload = data.getVendorPayloadJson();
        assertEquals("2882303761520000001", payload.getString("appid"));
        assertEquals("s1", payload.getString("session"));
        assertEquals("u1", payload.getString("uid"));
        // The login system keeps the same LoginData object it answered with.
        assertSame(data, loginSystem.getLoginData());
    }

    @Test
    public void failedLoginAnswersAuthenticationFailedAndCancelAnswersNothing() throws Exception {
        login("u1", "s1");
        // A null account makes the login fail: the answer at index 1 is AUTHENTICATION_FAILED, and
        // the kept LoginData loses its token.
        platform.setAccount(null);
        loginSystem.doLogin(callback);

        ErrorResponse error = (ErrorResponse) got.get(1);
        assertEquals(LoginSystemErrorCode.AUTHENTICATION_FAILED.getErrCode(), error.getErrorCode());
        assertNull(loginSystem.getLoginData().getAuthToken());

        // This platform ends login with code -18006 and no account; the test expects no answer at
        // all, so got still holds only the two earlier answers.
        instanceField.set(null, new MiCommplatform() {
            @Override
            public void miLogin(Activity activity, OnLoginProcessListener listener) {
                listener.finishLoginProcess(-18006, null);
            }
        });
        loginSystem.doLogin(callback);
        assertEquals(2, got.size());
    }

    @Test
    public void vendorParamsAttachAgeForAdultStates407And408Only() throws Exception {
        LoginData data = login("u1", "s1");

        // Each call updates the LoginData from the first login. adult 406 attaches nothing, while
        // 407 and 408 attach the given age. A 407 with no age throws JSONException and leaves the
        // previous age of 17 in place.
        loginSystem.parseVendorParams(new JSONObject().put("adult", 406).put("age", 15));
        assertNull(data.getUserData());
        loginSystem.parseVendorParams(new JSONObject().put("adult", 407).put("age", 16));
        assertEquals(16, data.getUserData().getAge());
        loginSystem.parseVendorParams(new JSONObject().put("adult", 408).put("age", 17));
        assertEquals(17, data.getUserData().getAge());
        assertThrows(JSONException.class, () -> loginSystem.parseVendorParams(new JSONObject().put("adult", 407)));
        assertEquals(17, data.getUserData().getAge());
    }

    @Test
    public void logoutAnswersOne() {
        List<Integer> results = new ArrayList<>();
        // doLogout answers 1 through the callback before returning.
        loginSystem.doLogout(results::add);
        assertEquals(List.of(1), results);
    }
}
