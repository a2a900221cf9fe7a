/*
 * Base of the launcher screen. moveToNextActivity goes on to the activity that the manifest
 * meta-data "splash_next_activity" names, but only once the privacy policy is accepted. Until then
 * it shows the consent dialog: accepting stores the acceptance and goes on, quitting ends the app.
 */
package com.talrator.mysdk.core.activity;

import android.app.Activity;
import android.content.Intent;

import com.talrator.mysdk.api.features.privacypolicy.InternalPostPrivacyPolicyProcessListener;
import com.talrator.mysdk.core.features.privacypolicy.PrivacyPolicy;
import com.talrator.mysdk.core.features.privacypolicy.PrivacyPolicyManager;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;

public class SplashActivity extends Activity {

    private static final Logger logger = Logger.getLogger(SplashActivity.class);

    protected void moveToNextActivity() {
        if (PrivacyPolicyManager.INSTANCE.isPrivacyPolicyAccepted()) {
            startNextActivity();
            return;
        }
        new PrivacyPolicy(new InternalPostPrivacyPolicyProcessListener() {
            @Override
            public void onPPAccepted() {
                PrivacyPolicyManager.INSTANCE.setPrivacyPolicyAccepted(true);
                startNextActivity();
            }

            @Override
            public void onPPRefused() {
                logger.i("MySDK_Splash", "Privacy policy refused, quitting");
                finishAffinity();
            }
        }).showPrivacyPolicyDialog(this);
    }

    private void startNextActivity() {
        String next = MetaDataReader.getString(this, "splash_next_activity");
        logger.i("MySDK_Splash", "Moving on to " + next);
        Intent intent = new Intent();
        intent.setClassName(this, next);
        startActivity(intent);
        finish();
    }
}
