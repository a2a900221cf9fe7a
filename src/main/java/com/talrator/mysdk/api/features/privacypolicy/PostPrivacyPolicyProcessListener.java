/*
 * Told once the player has accepted the privacy policy (at once, if it was accepted before).
 */
package com.talrator.mysdk.api.features.privacypolicy;

public interface PostPrivacyPolicyProcessListener {
    void onPPAccepted();
}
