/*
 * The SDK's own listener for the privacy-policy consent dialog: told when the player accepts the
 * policy, and when the player refuses it and chooses to quit.
 */
package com.talrator.mysdk.api.features.privacypolicy;

public interface InternalPostPrivacyPolicyProcessListener extends PostPrivacyPolicyProcessListener {
    void onPPRefused();
}
