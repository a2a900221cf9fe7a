/*
 * Gates entry to the game behind a Xiaomi channel login and a server-side real-name and age check.
 * onCreate builds the status screen and calls doLoginAndRealNameCheck, after a no-network dialog
 * if there is no connection. That method runs the Xiaomi SDK login and, on success, passes the app
 * ID, session and user ID to validateLogin, which runs a LoginValidationTask on the shared
 * TaskRunner. The task POSTs those values as JSON and turns the reply into a
 * LoginValidationResult, which is delivered on the main thread. An adult result records the age
 * and opens the game activity, an underage result shows a blocking dialog, and anything else shows
 * the failure text with a retry button.
 */
package com.talrator.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.talrator.common.Log;
import com.talrator.common.MyPhoneInfo;
import com.talrator.common.Settings;
import com.talrator.common.antiaddiction.AntiAddictionManager;
import com.talrator.common.antiaddiction.UnderageNotAllowedDialog;
import com.talrator.common.antiaddiction.UserData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ChannelLoginActivity extends Activity {

    /**
     * Single status line; it shows either the login-in-progress text or the failure text.
     */
    TextView status;
    Button btnRetry;
    Animation anim;
    /**
     * Shared by the login listener and the retry button; the login listener sets it before
     * requesting validation.
     */
    private boolean launched = false;
    // One worker thread for every validation this screen requests, retries included.
    private final TaskRunner taskRunner = new TaskRunner();
    /**
     * Codes compared against LoginValidationResult.getErrorCode; only SUCCESS lets the flow go on
     * to check the result code.
     */
    public static class ErrorCode {
        public static final int SUCCESS = 200;
        public static final int PARAMETER_MISMATCH = 4002;
        public static final int INVALID_APPID = 1515;
        public static final int INVALID_UID = 1516;
        public static final int INVALID_SESSION = 1520;
        public static final int INVALID_SIGNATURE = 1525;

        private ErrorCode() {
        }
    }

    /**
     * Codes compared against LoginValidationResult.getResultCode, which carries the server's adult
     * field.
     */
    public static class ResultCode {
        public static final int UNIDENTIFIED = 406;
        public static final int ADULT = 407;
        public static final int UNDERAGE = 408;
        public static final int UNAUTHENTICATED = 409;

        private ResultCode() {
        }
    }
    /**
     * Immutable holder for the three values sent to the validation server; toString prints all of
     * them, the session ID included.
     */
    public static class LoginValidationParams {
        private final String appId;
        private final String sessionId;
        private final String uId;

        public LoginValidationParams(String appId, String sessionId, String uId) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.uId = uId;
        }

        public String getAppId() {
            return this.appId;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public String getuId() {
            return this.uId;
        }

        @Override public String toString() {
            return "LoginValidationParams{" +
                    "appId='" + this.appId + '\'' +
                    ", sessionId='" + this.sessionId + '\'' +
                    ", uId='" + this.uId + '\'' +
                    '}';
        }
    }

    /**
     * Outcome of one validation; locally made results use -1 for errorCode, resultCode and age
     * when the server gave no value.
     */
    public static class LoginValidationResult {
        private final int errorCode;
        private final int resultCode;
        private final int age;
        private final String errMsg;
        public LoginValidationResult(int errorCode, int resultCode, String errMsg, int age) {
            this.errorCode = errorCode;
            this.resultCode = resultCode;
            this.errMsg = errMsg;
            this.age = age;
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public String getErrMsg() {
            return this.errMsg;
        }

        public int getAge() {
            return this.age;
        }

        @Override public String toString() {
            return "LoginValidationResult{" +
                    "errorCode=" + this.errorCode +
                    ", resultCode=" + this.resultCode +
                    ", errMsg='" + this.errMsg + '\'' +
                    ", age=" + this.age +
                    '}';
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MySDK_Channel", "ChannelLoginActivity onCreate");
        setContentView(R.layout.channel_login_activity);

        status = findViewById(R.id.txtRNAStatus);

        btnRetry = findViewById(R.id.btnRetry);
        // Retry hides the button and clears launched before logging in again, so the new login's
        // success is validated instead of skipped.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                setFailureView(View.GONE);
                launched = false;
                doLoginAndRealNameCheck();
            }
        });

        // Fades between 70% and full opacity and back, forever; each visible pulse lasts 500ms, so
        // a full cycle is about 1000ms.
        anim = new AlphaAnimation(0.7f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // Hides the retry button at start; the failure text it also sets stays only until
        // doLoginAndRealNameCheck replaces it.
        setFailureView(View.GONE);

        initSDK(this);

        // The dialog cannot be dismissed except by its button, and that button starts the login
        // without checking the network again.
        if (!MyPhoneInfo.hasInternetConnection(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("实名认证需要网络, 请确认您连到网络, 再进行实名认证")
                    .setTitle("网络错误")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    doLoginAndRealNameCheck();
                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            doLoginAndRealNameCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Back button is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Looks up the game activity by the class name from Settings; if the lookup or launch throws,
     * the stack trace is printed and this screen stays open.
     */
    protected void continueToGameActivity() {
        try {
            Intent intent = new Intent();

            intent.setClass(this, Class.forName(Settings.Instance.getGameActivityName()));

            startActivity(intent);

            // Closes this activity and any below it in the same task, so Back from the game cannot
            // return here; the zero transitions remove the switch animation.
            finishAffinity();
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void setStatusText(String msg) {
        status.setText(msg);
    }
    protected void setFailureView() {
        setFailureView(View.VISIBLE);
    }
    /**
     * Always sets the failure message, even when the visibility passed in is GONE; callers that
     * want other text must set it afterwards.
     */
    protected void setFailureView(int buttonVisibility) {
        status.setText("实名认证失败. 请您确认您输入的信息是否正确. 请确认您连到网络");
        btnRetry.setVisibility(buttonVisibility);
    }

    /**
     * Runs on every attempt: first launch, after the no-network dialog, and on retry.
     */
    private void doLoginAndRealNameCheck() {
        MiCommplatform.getInstance().onUserAgreed(this);
        Log.i("MySDK_Billing", "Launching Xiaomi SDK Login...");

        // Order matters: setFailureView also writes status text, so it must come before the
        // logging-in message or it would overwrite it.
        setFailureView(View.GONE);
        status.setText("在登录 ...");

        // The SDK reports once through finishLoginProcess; a code of 0 means success, and that
        // path relies on accountInfo being non-null.
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Log.i("MySDK_Channel", "Login notification received, dude");
                Log.i("MySDK_Channel", "Login result code: " + code);
                if (accountInfo != null) {
                    Log.i("MySDK_Channel",
                            "Login data: " + "nikename=" + accountInfo.getNikename() + " " + "uid=" + accountInfo.getUid());
                }

                // Any non-zero login code skips validation and shows the failure view with the
                // retry button.
                if (code != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFailureView();
                        }
                    });
                } else {
                    // uid&sessionId will be used to verify the exists of session on your server.
                    final String uid = accountInfo.getUid();
                    final String sessionId = accountInfo.getSessionId();
                    // The app ID comes from the SDK's app info, not from the account, so it is the
                    // same for every user.
                    final String appId = MiCommplatform.getInstance().getMiAppInfo().getAppId();

                    // Validation is requested at most once per login. Retry clears the flag,
                    // so the login that retry starts is validated again.
                    if(!launched) {                     // only once, dude
                        launched = true;
                        validateLogin(appId, sessionId, uid, new LoginValidationCallback() {
                            @Override
                            public void onResult(LoginValidationResult result) {
                                int errorCode = result.getErrorCode();
                                int resultCode = result.getResultCode();

                                Log.i("MySDK_Channel", "Xiaomi Login Validation result received: " + result.toString());

                                // Example: a reply with errcode 200, adult 407 and age 0 keeps the
                                // default age of 18 and opens the game, while adult 408 shows the
                                // underage dialog.
                                if (errorCode == ErrorCode.SUCCESS) {
                                    if (resultCode == ResultCode.ADULT) {
                                        // Used when the server reports no positive age; 0 or -1
                                        // both fall back to 18.
                                        int age = 18;
                                        if (result.getAge() > 0) {
                                            age = result.getAge();
                                        }

                                        AntiAddictionManager.INSTANCE.get().setUserData(
                                                new UserData.Builder("xiaomi", age)
                                                        .build()
                                        );

                                        continueToGameActivity();
                                    } else if (resultCode == ResultCode.UNDERAGE) {
                                        // The dialog is built from this activity and is shown
                                        // without opening the game.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new UnderageNotAllowedDialog(ChannelLoginActivity.this).show();
                                            }
                                        });
                                    } else {
                                        // Covers 406, 409 and any other result code that comes
                                        // with a successful error code.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setFailureView();
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setFailureView();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Wraps the three values in params and adapts the TaskRunner callback to a
     * LoginValidationCallback, so callers see a LoginValidationResult on both success and failure.
     */
    private void validateLogin(final String appId, final String sessionId, final String uId, final LoginValidationCallback callback) {
        final LoginValidationParams params = new LoginValidationParams(appId, sessionId, uId);

        // TaskRunner posts both callbacks to the main looper, so callback.onResult runs on the UI
        // thread.
        taskRunner.executeAsync(new LoginValidationTask(params), new TaskRunner.Callback<LoginValidationResult>() {
            @Override
            public void onComplete(LoginValidationResult result) {
                callback.onResult(result);
            }

            // Every failure is reported as the same generic result.
            @Override
            public void onFailure(int errorCode, String errMsg) {
                // Every error code is -1, so the caller always takes the failure branch; the
                // exception's detail reaches only the log written by TaskRunner.
                callback.onResult(new LoginValidationResult(-1, -1, "darn", -1));
            }
        });
    }

    private void initSDK(Activity activity) {
    }

    public interface LoginValidationCallback {
        void onResult(LoginValidationResult result);
    }

    /**
     * Blocking network call; it must run off the main thread, which TaskRunner does.
     */
    public static class LoginValidationTask implements Callable<LoginValidationResult> {
        private static final String API_URL = "https://login.example/v1/validate";

        private final Executor executor = Executors.newSingleThreadExecutor();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final LoginValidationParams params;

        public LoginValidationTask(LoginValidationParams params) {
            this.params = params;
        }

        @Override
        public LoginValidationResult call() throws Exception {
            // A system property with this key replaces the built-in endpoint; without it API_URL
            // is used.
            URL url = new URL(System.getProperty("talrator.login.validation.url", API_URL));
            final HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json"); // setting the content type.
            conn.setReadTimeout(3 * 1000); // setting the timeout value to 3 seconds.
            conn.setConnectTimeout(3 * 1000); // setting the timeout value to 3 seconds.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Getting the output stream opens the connection, so all request settings above must
            // be set before this line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            JSONObject obj = new JSONObject();
            obj.put("appId", params.getAppId());
            obj.put("session", params.getSessionId());
            obj.put("uid", params.getuId());
            // Sends the installation ID from Settings along with the three login values.
            obj.put("installation_long", Settings.Instance.getInstallationID());

            dos.writeBytes(obj.toString());
            dos.flush();
            dos.close();
            conn.connect(); // connection

            // A non-200 status skips parsing and returns the Unknown result below.
            if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                final String result;

                try {
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = null;
                    // Lines are joined with no separator, which does not change the parsed JSON.
                    while ((line = in.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                    result = stringBuffer.toString();
                } finally {
                    in.close();
                }

                final JSONObject jsonRespObj = new JSONObject(result);
                // Checked before payload, so a reply with both keys is treated as an error; its
                // result code and age are -1.
                if (jsonRespObj.has("error")) {
                    final int errorCode = jsonRespObj.getInt("error");
                    final String errMsg = jsonRespObj.getString("message");
                    return new LoginValidationResult(errorCode, -1, errMsg, -1);
                } else if (jsonRespObj.has("payload")) {
                    // The message comes from the top level, the codes from inside payload; a
                    // missing key throws JSONException, which TaskRunner reports as a failure.
                    final JSONObject payload = jsonRespObj.getJSONObject("payload");
                    final String msg = jsonRespObj.getString("message");
                    final int errcode = payload.getInt("errcode");
                    final int adult = payload.getInt("adult");
                    final int age = payload.getInt("age");
                    return new LoginValidationResult(errcode, adult, msg, age);
                }
            }

            // Reached for a non-200 status or a 200 reply with neither an error nor a payload key.
            return new LoginValidationResult(-1, -1, "Unknown result", -1);
        }
    }

    /**
     * Runs callables off the main thread and delivers each outcome back on it.
     */
    public static class TaskRunner {
        /**
         * One thread, so tasks run one at a time in the order submitted; a task blocked on the
         * network delays all later ones.
         */
        private final Executor executor = Executors.newSingleThreadExecutor();
        /**
         * Bound to the main looper, so callbacks can touch views directly.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public interface Callback<R> {
            void onComplete(R result);
            void onFailure(int errorCode, String errMsg);
        }

        /**
         * Returns at once; exactly one of onComplete or onFailure is posted for each callable.
         */
        public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from the callable, including network timeouts and JSON
                        // errors, goes to the catch below.
                        final R result = callable.call();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(result);
                            }
                        });
                    } catch (Exception e) {
                        Log.i("MySDK_Channel", "Failed to execute async task: " + e.getMessage());
                        // Only the exception message is logged; the callback always gets -1 and a
                        // fixed message, whatever the cause.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, "darn");
                            }
                        });
                    }
                }
            });
        }
    }
}
