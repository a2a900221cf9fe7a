/*
 * Shows the privacy policy consent dialog and passes the user's choice to an
 * InternalPostPrivacyPolicyProcessListener. showPrivacyPolicyDialog fills a PrivacyPolicyDialog
 * with a message in which two fixed text ranges open the terms-of-use and privacy-policy popups
 * through a shared PrivacyPolicyContent. Accepting dismisses the dialog and calls onPPAccepted.
 * Rejecting opens a confirmation dialog, where quitting calls onPPRefused and cancelling returns
 * to the consent dialog. Each choice is also reported as a "LICENSE" analytics event.
 */
package com.talrator.mysdk.core.features.privacypolicy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.api.features.privacypolicy.InternalPostPrivacyPolicyProcessListener;
import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.ui.dialog.CustomOptionDialog;
import com.talrator.mysdk.core.util.ResourceProvider;

import java.util.HashMap;
import java.util.Locale;

public class PrivacyPolicy {

    private static final Logger log = Logger.getLogger(PrivacyPolicy.class);
    /**
     * One instance serves both links, so its open-popup flags stop repeated taps on a link from
     * stacking copies of the same popup.
     */
    private PrivacyPolicyContent ppContent = new PrivacyPolicyContent();

    private final InternalPostPrivacyPolicyProcessListener mgzPPlistener;

    public PrivacyPolicy (InternalPostPrivacyPolicyProcessListener ppListener) {
        this.mgzPPlistener = ppListener;
    }

    /**
     * The consent dialog stays open underneath. This dialog is not cancelable, so the user must
     * press one of its two buttons.
     */
    private void showRejectionDialog(final Activity activity) {
        final CustomOptionDialog ppOptionDialog = new CustomOptionDialog(activity);
        ppOptionDialog.setCancelable(false);
        ppOptionDialog.show();

        // Set the text
        ppOptionDialog.titleTextView.setText(R.string.my_pripol_rejection_dialog_title);
        ppOptionDialog.msgTextView.setText(R.string.my_pripol_rejection_dialog_text);

        // Set the negative button
        ppOptionDialog.negativeButton.setText(R.string.my_pripol_rejection_dialog_btn_quit_text);
        ppOptionDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LICENSE", "user", new HashMap<String, Object>() {{
                    put("state", "decline");
                }}));

                // The rejection dialog is not dismissed before onPPRefused is called.
                mgzPPlistener.onPPRefused();
            }
        });

        // Set the positive button
        ppOptionDialog.positiveButton.setText(R.string.my_pripol_rejection_dialog_btn_cancel_text);
        ppOptionDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppOptionDialog.dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility") // for overriding onTouch listeners
    public void showPrivacyPolicyDialog(final Activity activity) {

        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LICENSE", "mysdk", new HashMap<String, Object>() {{
            put("state", "view");
        }}));

        final PrivacyPolicyDialog ppDialog = new PrivacyPolicyDialog(activity);
        // show() must come first. PrivacyPolicyDialog assigns its view fields in onCreate, which
        // show() triggers, so those fields are null before this call.
        ppDialog.show();

        // Set the Text
        ppDialog.ppTitleTextView.setText(R.string.my_pp_dialog_title);

        SpannableString spannable = new SpannableString(ResourceProvider.INSTANCE.getString(R.string.my_pp_dialog_msg));

        ClickableSpan spanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ppContent.showPrivacyPolicyPopup(activity);
            }
        };

        ClickableSpan spanTermsOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ppContent.showTermsOfUsePopup(activity);
            }
        };

        // The span offsets are fixed character positions in the localized my_pp_dialog_msg string.
        // The first pair applies when the default language is "en", and the second pair applies to
        // every other language. setSpan throws IndexOutOfBoundsException when an end offset is
        // past the string's length, so these offsets must be changed whenever that string changes.
        if(Locale.getDefault().getLanguage().equals("en")) {
            spannable.setSpan(spanTermsOfUse, 67, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(spanPrivacyPolicy, 84, 100, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else{
            spannable.setSpan(spanTermsOfUse, 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(spanPrivacyPolicy, 40, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        ppDialog.ppMsgTextView.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        ppDialog.ppMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());

        ppDialog.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LICENSE", "user", new HashMap<String, Object>() {{
                    put("state", "accept");
                }}));

                // dismiss is called before onPPAccepted, and the choice is reported before either.
                ppDialog.dismiss();
                mgzPPlistener.onPPAccepted();
            }
        });

        // Returns false so the click listener above still fires. A press shows plain green, and a
        // release restores the accept drawable.
        ppDialog.acceptButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    ppDialog.acceptButton.setBackgroundColor(Color.GREEN);
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    ppDialog.acceptButton.setBackgroundResource(R.drawable.my_pp_btn_accept_background);
                }
                return false;
            }
        });

        // Opens the rejection dialog on top without closing the consent dialog, so cancelling
        // there returns here.
        ppDialog.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRejectionDialog(activity);
            }
        });

        ppDialog.rejectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    ppDialog.rejectButton.setBackgroundColor(Color.RED);
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    ppDialog.rejectButton.setBackgroundResource(R.drawable.my_pp_btn_reject_background);
                }
                return false;
            }
        });

    }



}
