/*
 * Told when a login system's state changes in the background.
 */
package com.talrator.mysdk.api.login;

public interface LoginStateListener {
}
