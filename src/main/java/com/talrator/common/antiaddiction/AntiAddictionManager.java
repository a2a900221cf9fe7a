/*
 * Keeps the data of the player whose login was validated (vendor and real-name age), which the
 * login gate stores before it opens the game.
 */
package com.talrator.common.antiaddiction;

import java.util.concurrent.atomic.AtomicReference;

public class AntiAddictionManager {

    public static final AtomicReference<AntiAddictionManager> INSTANCE =
            new AtomicReference<>(new AntiAddictionManager());

    private volatile UserData userData;

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }
}
