/*
 * Told how a logout ended.
 */
package com.talrator.mysdk.core.login;

public interface LogoutCallback {
    void onResponse(int result);
}
