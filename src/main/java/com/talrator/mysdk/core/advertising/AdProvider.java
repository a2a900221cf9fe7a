/*
 * An ad source that tells its ready listener of each ad it has loaded.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.AdReadyListener;

public interface AdProvider<T> {
    void setAdReadyListener(AdReadyListener<T> adReadyListener);
}
