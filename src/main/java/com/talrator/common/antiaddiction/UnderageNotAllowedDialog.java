/*
 * Tells an underage player that the game is closed to them. It cannot be cancelled; its one
 * button ends the app.
 */
package com.talrator.common.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrator.mysdk.core.R;

public class UnderageNotAllowedDialog {

    private final Activity activity;

    public UnderageNotAllowedDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.my_underage_dialog_title)
                .setMessage(R.string.my_underage_dialog_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.my_underage_dialog_btn_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finishAffinity();
                    }
                })
                .show();
    }
}
