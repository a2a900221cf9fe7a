/*
 * Collects a player's name and resident ID number in a non-cancelable dialog, checks them locally
 * and hands them to a ResultCallback. onCreate builds the views, fills them from the constructor
 * values and adds text watchers, so every edit reruns updateButtonStatus. That method enables the
 * validate button only when both fields are filled and the ID passes the length check. A click on
 * the button repeats the checks, runs the full IdentityCardNumber parse on the uppercased ID, and
 * then either calls the callback or shows the failure popup through validationFailure. Each step
 * also sends an analytics event tagged "RID".
 */
package com.talrator.mysdk.core.antiaddiction.rid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.ui.dialog.CustomMsgDialog;

import java.util.HashMap;

public class RIDCheckDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "MySDK_Login";
    /**
     * Assigned in onCreate, so it is null until the dialog is first shown; the check methods must
     * not run before then.
     */
    private EditText txtID;
    private EditText txtName;
    /**
     * Values used to prefill the fields; a null value is shown as an empty field.
     */
    private final String mRid;
    private final String mName;

    /**
     * May be null, in which case a click that passes every check has no visible effect.
     */
    private ResultCallback mCallback = null;

    private static final Logger logger = Logger.getLogger(RIDCheckDialog.class);
    /**
     * Also assigned in onCreate. Its enabled state and colors are set by updateButtonStatus,
     * except while it is pressed (see onTouch).
     */
    private Button validateBtn;

    /**
     * Only stores the inputs and reports the "start" event. The views are built later, when show()
     * triggers onCreate, so this event is sent even if the dialog is never shown.
     */
    public RIDCheckDialog(Activity activity, String rid, String name, ResultCallback callback) {
        super(activity);
        logger.i(TAG, "RIDCheckDialog()");
        mRid=rid;
        mName=name;
        mCallback=callback;

        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "mysdk", new HashMap<String,Object>(){{
            put("state", "start");
        }}));

    }

    /**
     * Returns true when IdentityCardNumber.verifyIDLength accepts the raw ID text. That call
     * signals a bad length by throwing IllegalArgumentException, which is logged and turned into
     * false; no other exception type is caught. Only the length is checked here, and the full
     * format check waits for onClick.
     */
    private boolean checkIDFormat(){
        // Check if valid ID length
        try {
            IdentityCardNumber.verifyIDLength(txtID.getText().toString());
            return true;
        } catch(IllegalArgumentException e){
            logger.e(TAG, "checkIDFormat() Exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Both fields must be non-empty; text made only of spaces counts as filled.
     */
    private boolean checkNameAndIdFilled(){
       return !txtName.getText().toString().isEmpty() && !txtID.getText().toString().isEmpty();
    }

    /**
     * Runs on every text change and once at the end of onCreate. Example: with name "A" and an ID
     * whose length verifyIDLength rejects, the fields count as filled but the length check fails,
     * so the button gets the disabled background, is disabled and turns gray. The &&
     * short-circuits, so while either field is empty no length check runs and no error is logged.
     */
    private void updateButtonStatus() {

        if(checkNameAndIdFilled() && checkIDFormat()) {
            validateBtn.setBackgroundResource(R.drawable.my_rid_button_enabled_background);
            validateBtn.setEnabled(true);
            validateBtn.setTextColor(getContext().getResources().getColor(R.color.my_white));
        } else  {
            validateBtn.setBackgroundResource(R.drawable.my_rid_button_disabled_background);
            validateBtn.setEnabled(false);
            validateBtn.setTextColor(getContext().getResources().getColor(R.color.my_gray));
        }

    }

    /**
     * Static, so it needs no dialog instance. The failure popup goes on the activity that
     * ForegroundActivityExecutor passes to the task, not on this dialog's own context.
     */
    public static void validationFailure(){
        // Show a dialog telling the user that the validation failed
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(final Activity activity) {
                // Posted to the UI thread so the popup is created and shown there whichever thread
                // calls execute.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "mysdk", new HashMap<String,Object>(){{
                            put("state", "validation-failure-view");
                        }}));

                        final CustomMsgDialog ridFailureDialog = new CustomMsgDialog(activity);
                        // The popup is stacked over the RID dialog, which stays open underneath
                        // it.
                        ridFailureDialog.show();

                        ridFailureDialog.titleTextView.setText(R.string.my_rid_failure_dialog_title);
                        ridFailureDialog.msgTextView.setText(R.string.my_rid_failure_dialog_msg);

                        ridFailureDialog.confirmBtn.setText(R.string.my_label_dialog_ok);

                        ridFailureDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            // Closing only this popup brings the user back to the RID dialog to
                            // correct the input.
                            ridFailureDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Only the validate button is handled. onClick never dismisses this dialog, whether the
        // checks pass or fail. The empty-field check here leads to the same failure popup as a bad
        // ID.
        if (view.getId() == R.id.btn_validate) {
                AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "user", new HashMap<String,Object>(){{
                    put("state", "validate-clicked");
                    put("name-length", txtName.length());
                    put("rid-length", txtID.length());
                }}));

                logger.i(TAG, "RIDCheckDialog onClick() rid length=" + txtID.length() + " name length=" + txtName.length());

                // Check if there is an empty field
                if(txtID.getText().toString().isEmpty() || txtName.getText().toString().isEmpty()){
                    AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "user", new HashMap<String,Object>(){{
                        put("state", "failure");
                        put("reason", "Name or id is empty");
                    }}));

                    validationFailure();
                } else{
                    // IdentityCardNumber.fromId signals an invalid number by throwing
                    // IllegalArgumentException, which is caught below; its return value is not
                    // used. An ID ending in a lowercase x is uppercased first, so both the check
                    // and the callback see X.
                    try {
                        String rid = txtID.getText().toString().toUpperCase(); // ID Card number should be with uppercase

                        // Check if valid ID formatting
                        IdentityCardNumber.fromId(rid);

                        // The name is passed on exactly as typed, with no trimming.
                        String name = txtName.getText().toString();

                        // Return the RID and the Name given by User
                        if(mCallback != null)
                            mCallback.onResult(rid, name);
                    }
                    catch (IllegalArgumentException iae){
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "mysdk", new HashMap<String,Object>(){{
                            put("state", "failure");
                            put("reason", "RID did not pass local check");
                        }}));

                        validationFailure();
                    }
                }
        }
    }

    /**
     * Makes the window full width, sized to its content and centered, with a transparent
     * background so the layout's own drawable shows, and hides the status bar. Because the dialog
     * is not cancelable, neither back nor an outside touch can close it.
     */
    @SuppressLint("ClickableViewAccessibility") // for overriding onTouch listeners
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_rid_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        this.setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        txtName = findViewById(R.id.editTextName);
        // The text is set before the watcher is added. At this point validateBtn and txtID are
        // still null, so a watcher firing now would fail inside updateButtonStatus.
        txtName.setText(mName==null ? "" : mName);
        txtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // Sent each time the field loses focus, so one session can report several
                    // "fill" events.
                    AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "user", new HashMap<String,Object>(){{
                        put("fill", "name");
                    }}));
                }
            }
        });
        txtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonStatus();
            }
        });
        txtID = findViewById(R.id.editTextID);
        // Set before this field's watcher is added, for the same reason as the name field:
        // validateBtn is not assigned yet.
        txtID.setText(mRid==null ? "" : mRid);
        txtID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("RID", "user", new HashMap<String,Object>(){{
                        put("fill", "rid");
                    }}));
                }
            }
        });
        txtID.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonStatus();
            }
        });

        validateBtn = findViewById(R.id.btn_validate);
        validateBtn.setOnClickListener(this);
        validateBtn.setOnTouchListener(this);

        // Runs once after all views exist, so any prefilled values decide the initial button
        // state.
        updateButtonStatus();

    }

    @SuppressLint("ClickableViewAccessibility") // for overriding onTouch listeners
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Returns false so the touch is not consumed and the click still reaches onClick. A press
        // shows plain green, and a release puts back the enabled background drawable.
        if (view.getId() == R.id.btn_validate) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    view.setBackgroundColor(Color.GREEN);
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.setBackgroundResource(R.drawable.my_rid_button_enabled_background);
                }
        }
        return false;
    }

    /**
     * This callback is used for returning the user inputs in RID Check Dialog.
     */
    public interface ResultCallback {
        /**
         * This method is called as a result of calling the onClick event of the validateBtn in the dialog
         * Check the RIDCheckDialog to find out more information about the flow
         * @param rid The RID that the user entered, in upper case
         * @param name The name that the user entered
         */
        void onResult(String rid, String name);
    }
}
