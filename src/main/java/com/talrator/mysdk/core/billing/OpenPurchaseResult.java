/*
 * A purchase that a biller reports as paid but not yet finished.
 */
package com.talrator.mysdk.core.billing;

public class OpenPurchaseResult {
}
