/*
 * Stores whether the privacy policy was accepted in SharedPreferences and tells registered
 * PostPrivacyPolicyProcessListeners when it is. init must run first: until ppPrefs is loaded,
 * isPrivacyPolicyAccepted returns false and setPrivacyPolicyAccepted does nothing. A listener gets
 * onPPAccepted at registration if acceptance is already stored, at init if it was registered
 * earlier and acceptance is stored, and when the flag changes from false to true.
 */
package com.talrator.mysdk.core.features.privacypolicy;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrator.mysdk.api.features.privacypolicy.PostPrivacyPolicyProcessListener;
import com.talrator.mysdk.core.data.sharedpreferences.PrefName;
import com.talrator.mysdk.core.log.Logger;

import java.util.HashSet;
import java.util.Set;

public enum PrivacyPolicyManager {
    INSTANCE;

    public static final String PREFS_KEY_PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted";

    private static final Logger logger = Logger.getLogger(PrivacyPolicyManager.class);

    /**
     * A HashSet, so registering the same listener twice keeps one entry, though each registration
     * still calls onPPAccepted when acceptance is already stored.
     */
    private final Set<PostPrivacyPolicyProcessListener> ppListeners = new HashSet<>();

    /**
     * Null until init, which makes every read false and every write a no-op.
     */
    private SharedPreferences ppPrefs = null;

    PrivacyPolicyManager() {
    }

    /**
     * Logs a warning instead when no listener is registered.
     */
    private void triggerPPAccepted() {
        if (ppListeners.size() > 0) {
            for (PostPrivacyPolicyProcessListener ppListener : ppListeners) {
                ppListener.onPPAccepted();
            }
        } else {
            logger.w("MySDK_PrivacyPolicy", "CP PostPrivacyPolicyProcessListener not registered.");
        }
    }

    /**
     * Initialization method for the privacy policy manager. If the user has already accepted the
     * Privacy Policy before, the PostPrivacyPolicyProcessListener.onPPAccepted() will be called.
     * @param ctx Context
     */
    public void init(Context ctx) {
        // Listeners registered before init saw false at registration, so they are notified here
        // instead.
        ppPrefs = ctx.getSharedPreferences(PrefName.PREF_PrivacyPolicy.getName(), Context.MODE_PRIVATE);
        if (isPrivacyPolicyAccepted()) {
            if (!ppListeners.isEmpty()) {
                triggerPPAccepted();
            }
        }
    }

    /**
     * Check if the Privacy Policy is already accepted
     * @return true if it is already accepted.
     */
    public boolean isPrivacyPolicyAccepted() {
        return ppPrefs != null && ppPrefs.getBoolean(PREFS_KEY_PRIVACY_POLICY_ACCEPTED, false);
    }

    /**
     * Method that register a {@link PostPrivacyPolicyProcessListener}. If the user has already
     * accepted the Privacy Policy in the past, the method will invoke the
     * PostPrivacyPolicyProcessListener.onPPAccepted().
     * @param ppListener {@link PostPrivacyPolicyProcessListener}
     */
    public void registerPostPrivacyPolicyProcessListener(PostPrivacyPolicyProcessListener ppListener) {
        this.ppListeners.add(ppListener);
        if (isPrivacyPolicyAccepted()) {
            ppListener.onPPAccepted();
        }
    }

    /**
     * Method that sets the accepted status of the Privacy Policy. The registered listeners are
     * notified when the status changes from not accepted to accepted.
     * @param accepted boolean flag, true if the Privacy Policy has been accepted.
     */
    public void setPrivacyPolicyAccepted(boolean accepted) {
        if (ppPrefs != null) {
            // The old value is read before the write so that only a change from false to true
            // notifies listeners. Setting true twice notifies once, and setting false never
            // notifies. apply() updates the in-memory value at once, so later reads see the new
            // value immediately.
            boolean before = isPrivacyPolicyAccepted();
            ppPrefs.edit().putBoolean(PREFS_KEY_PRIVACY_POLICY_ACCEPTED, accepted).apply();
            if (!before && accepted) {
                triggerPPAccepted();
            }
        }
    }

    /**
     * Method to unregister a {@link PostPrivacyPolicyProcessListener}.
     * @param ppListener {@link PostPrivacyPolicyProcessListener}
     */
    public void unregisterPostPrivacyPolicyProcessListener(PostPrivacyPolicyProcessListener ppListener) {
        this.ppListeners.remove(ppListener);
    }
}
