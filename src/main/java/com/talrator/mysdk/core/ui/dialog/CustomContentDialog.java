/*
 * Dialog that shows a page: a title, a WebView and a confirm button (layout my_content_dialog),
 * built like PrivacyPolicyDialog and filling the screen. Its view fields are public for the caller
 * to fill in and wire up; they are assigned in onCreate, so they stay null until show() has run.
 */
package com.talrator.mysdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.R;

public class CustomContentDialog extends Dialog {

    public TextView titleTextView;
    public WebView contentWebView;
    public Button confirmBtn;

    public CustomContentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_content_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleTextView = findViewById(R.id.my_content_dialog_title);
        contentWebView = findViewById(R.id.my_content_dialog_webview);
        confirmBtn = findViewById(R.id.my_content_dialog_button_confirm);
    }
}
