/*
 * Result of an asynchronous SDK call: exactly one of the two methods is called.
 */
package com.talrator.mysdk.core.util;

public interface Callback<R, E> {
    void onResponse(R response);

    void onFailure(E error);
}
