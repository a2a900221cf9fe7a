/*
 * Full-screen dialog that cannot be cancelled. It inflates my_pp_dialog and exposes the title, the
 * message and the two buttons as package-private fields, which PrivacyPolicy fills in and wires
 * up.
 */
package com.talrator.mysdk.core.features.privacypolicy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.R;

/**
 * Privacy Policy dialog to be prompted to the user.
 */
public class PrivacyPolicyDialog extends Dialog {

    /**
     * Assigned in onCreate, so they stay null until show() has run.
     */
    TextView ppTitleTextView;
    TextView ppMsgTextView;
    Button acceptButton;
    Button rejectButton;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_pp_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // Needed for covering the status bar
        // Both dimensions fill the screen, and the transparent background set below lets the
        // layout draw its own backdrop.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // Needed for hiding the status bar
        // Neither back nor an outside touch can close it; only a call to dismiss can.
        this.setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ppTitleTextView = findViewById(R.id.my_pp_dialog_title);
        ppMsgTextView = findViewById(R.id.my_pp_dialog_msg);
        acceptButton = findViewById(R.id.my_pp_dialog_button_ok);
        rejectButton = findViewById(R.id.my_pp_dialog_button_exit);
    }

}
