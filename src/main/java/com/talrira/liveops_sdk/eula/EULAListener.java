/*
 * Told by EULAWindow whether the player accepted or cancelled the end-user agreement.
 */
package com.talrira.liveops_sdk.eula;

public interface EULAListener {

    void onEULAAccepted();

    void onEULACanceled();
}
