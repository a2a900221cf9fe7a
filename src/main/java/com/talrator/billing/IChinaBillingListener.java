/*
 * Told of each finished China-channel billing, with its result.
 */
package com.talrator.billing;

public interface IChinaBillingListener {
    void onChinaBillingResult(BillingResult result);
}
