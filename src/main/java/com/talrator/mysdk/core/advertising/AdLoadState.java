/*
 * Where an ad is in its loading.
 */
package com.talrator.mysdk.core.advertising;

public enum AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED
}
