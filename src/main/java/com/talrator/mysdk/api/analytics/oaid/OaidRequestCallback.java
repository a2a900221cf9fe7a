/*
 * Callback type that OaidProvider.requestOaidInfo takes; nothing in the SDK delivers OAID yet.
 */
package com.talrator.mysdk.api.analytics.oaid;

public interface OaidRequestCallback {
}
