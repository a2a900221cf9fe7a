/*
 * A finished payment, as the game hands it back to be consumed.
 */
package com.talrator.mysdk.api.billing;

public class PayInfo {
}
