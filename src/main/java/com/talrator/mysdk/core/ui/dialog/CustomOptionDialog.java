/*
 * Dialog with a title, a message and two buttons (layout my_option_dialog), built like
 * PrivacyPolicyDialog. Its view fields are public for the caller to fill in and wire up; they are
 * assigned in onCreate, so they stay null until show() has run.
 */
package com.talrator.mysdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.R;

public class CustomOptionDialog extends Dialog {

    public TextView titleTextView;
    public TextView msgTextView;
    public Button negativeButton;
    public Button positiveButton;

    public CustomOptionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_option_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleTextView = findViewById(R.id.my_option_dialog_title);
        msgTextView = findViewById(R.id.my_option_dialog_msg);
        negativeButton = findViewById(R.id.my_option_dialog_button_negative);
        positiveButton = findViewById(R.id.my_option_dialog_button_positive);
    }
}
