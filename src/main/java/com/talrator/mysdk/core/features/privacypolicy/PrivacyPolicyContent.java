/*
 * Shows the privacy policy and the terms of use as HTML pages in CustomContentDialog popups,
 * reading each page from the app's assets. Each kind of popup has its own flag, set when the popup
 * opens and cleared only by its confirm button. A second request while one is open therefore
 * returns without showing anything. readFileContent supplies the HTML that the popup's WebView
 * loads.
 */
package com.talrator.mysdk.core.features.privacypolicy;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.ui.dialog.CustomContentDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PrivacyPolicyContent {

    /**
     * One flag per kind of popup; it is true while a popup of that kind is open.
     */
    private boolean mTermsOfUse = false;
    private boolean mPrivacyPolicy = false;

    /**
     * Method that reads a html file and return it as string
     * @param context The activity that is present on the top of the queue
     * @param fileName Name of the filename to read
     * @return String content of the file
     */
    private String readFileContent(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader = null;

        // On IOException the stack trace is printed and whatever was read so far is returned. If
        // the asset could not be opened, that is an empty string.
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)));

            // do reading, usually loop until end of file reading
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so the file's line breaks are lost; HTML
                // rendering ignores them except inside elements that keep whitespace, such as pre.
                content.append(line);
            }
        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        } finally {
            //clean up
            if (bufferedReader != null) {
                // Closing happens in finally, so the stream is released after both success and
                // failure; a failure to close is only printed.
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //log the exception
                    e.printStackTrace();

                }
            }
        }
        return content.toString();
    }

    /**
     * Method that shows popup dialog with privacy policy contents in it
     * @param activity The activity that is present on the top of the queue
     */
    public void showPrivacyPolicyPopup(final Activity activity) {


        // A request while this popup is already open is ignored; only the confirm handler below
        // clears the flag.
        if(mPrivacyPolicy == true){
            return;
        }
        else{
            mPrivacyPolicy = true;
        }

        final CustomContentDialog ppContentDialog = new CustomContentDialog(activity);
        ppContentDialog.show();

        // Set the text
        ppContentDialog.titleTextView.setText(R.string.my_pp_dialog_privacy_policy_title);
        // The asset is read on the calling thread before loading. With a null base URL the WebView
        // renders the string as given.
        final String content = readFileContent(activity, "privacy_policy.html");
        ppContentDialog.contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        ppContentDialog.confirmBtn.setText(R.string.my_pp_dialog_button_confirm);

        ppContentDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before dismissing so this popup can be opened again.
                mPrivacyPolicy = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ppContentDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Method that shows popup dialog with terms of use contents in it
     * @param activity The activity that is present on the top of the queue
     */
    public void showTermsOfUsePopup(final Activity activity) {

        // Same guard as the privacy policy popup, with its own flag, so both popups can be open at
        // once.
        if(mTermsOfUse == true){
            return;
        }
        else{
            mTermsOfUse = true;
        }


        final CustomContentDialog tosContentDialog = new CustomContentDialog(activity);
        tosContentDialog.show();

        // Set the text
        tosContentDialog.titleTextView.setText(R.string.my_pp_dialog_terms_of_use_title);
        final String content = readFileContent(activity, "terms_of_use.html");
        tosContentDialog.contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tosContentDialog.confirmBtn.setText(R.string.my_pp_dialog_button_confirm);

        tosContentDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTermsOfUse = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tosContentDialog.dismiss();
                    }
                });
            }
        });
    }

}
