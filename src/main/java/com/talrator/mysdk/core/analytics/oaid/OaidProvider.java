/*
 * Contract for requesting OAID information, delivered through the given callback.
 */
package com.talrator.mysdk.core.analytics.oaid;

import com.talrator.mysdk.api.analytics.oaid.OaidRequestCallback;

public interface OaidProvider {
    void requestOaidInfo(final OaidRequestCallback callback);
}
