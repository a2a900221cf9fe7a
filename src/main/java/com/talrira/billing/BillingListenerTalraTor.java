/*
 * Handles a billing result. On a successful purchase it records the order with the analytics
 * charge-success call, then passes the billing index and order id to AppActivity. Any other result
 * code is ignored.
 */
package com.talrira.billing;

import android.util.Log;

import com.talrira.hcr2.AppActivity;
import com.talrator.billing.BillingResult;
import com.talrator.billing.IChinaBillingListener;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

public class BillingListenerTalraTor implements IChinaBillingListener
{
	private static final String TAG = "hcr2 - Utils";

	@Override
	public void onChinaBillingResult(BillingResult result) {
		// The outer catch stops an exception here from reaching the billing library that called
		// this listener.
		try{
			// result code 1 means the purchase succeeded
			if (result.getResultCode() == 1) {
				Log.d(TAG, "Billing success: " + result.getBillingIndex());
				// An analytics failure is caught on its own, so the purchase is still passed to
				// AppActivity below.
				try {
					TDGAVirtualCurrency.onChargeSuccess(result.getOrderId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppActivity.onIapPurchased(result.getBillingIndex(),result.getOrderId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
