/*
 * Popup dialog that cannot be cancelled: a title, a message and one confirm button, exposed as
 * public fields for the caller to fill in and wire up (RIDCheckDialog's failure popup).
 */
package com.talrator.mysdk.core.ui.dialog;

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

public class CustomMsgDialog extends Dialog {

    /**
     * Assigned in onCreate, so they stay null until show() has run.
     */
    public TextView titleTextView;
    public TextView msgTextView;
    public Button confirmBtn;

    public CustomMsgDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_msg_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleTextView = findViewById(R.id.my_msg_dialog_title);
        msgTextView = findViewById(R.id.my_msg_dialog_msg);
        confirmBtn = findViewById(R.id.my_msg_dialog_button_ok);
    }
}
