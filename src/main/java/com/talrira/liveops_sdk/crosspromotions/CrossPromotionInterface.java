/*
 * Exposes a small set of Java methods to script running in the cross-promotion web page, so page
 * buttons and load events reach the native dialog. The page script calls showToast, yesButton,
 * noButton, neverButton or promoLoaded by name, and each call (apart from showToast) is forwarded
 * to the HtmlCrossPromotionDialog given at construction. The Context and dialog references are the
 * only state, set once in the constructor and shared by every bridge method. Bridge calls arrive
 * on a thread that WebView owns, not the UI thread, so the dialog methods are entered from that
 * thread.
 */
package com.talrira.liveops_sdk.crosspromotions;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.talrira.liveops_sdk.utils.Log;

public class CrossPromotionInterface {
	/**
	 * Used only to show toasts on behalf of the page.
	 */
	private Context mContext;
	/**
	 * Receives every button and load callback; the bridge holds no other promotion state of its
	 * own.
	 */
	private HtmlCrossPromotionDialog mCrossPromotionDialog;

	/**
	 * Logs a fixed message, then stores both references; neither argument is checked, so a null
	 * dialog fails only when a button callback first uses it.
	 */
	public CrossPromotionInterface(Context c, HtmlCrossPromotionDialog dialog) {
		// Log tag and message are assembled from encoded characters at runtime
		char[] tagChars = new char[0];
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[33];
		// Each slot is derived from a slot filled earlier, so the assignments must stay in this
		// order; moving one above its source would read an unset zero char.
		messageChars[24] = (char) (0xffff8bb9 ^ 0xffff8b94);
		messageChars[1] = (char) (messageChars[24] ^ 0x5f);
		messageChars[26] = (char) (messageChars[24] ^ 0);
		messageChars[29] = (char) (messageChars[26] ^ 0);
		messageChars[7] = (char) (messageChars[1] ^ 0x1d);
		messageChars[30] = (char) (messageChars[7] ^ 0x42);
		messageChars[32] = (char) (messageChars[7] ^ 0x51);
		messageChars[13] = (char) (messageChars[29] ^ 0x48);
		messageChars[19] = (char) (messageChars[1] ^ 0x52);
		messageChars[3] = (char) (messageChars[13] ^ 8);
		messageChars[16] = (char) (messageChars[32] ^ 0x5f);
		messageChars[21] = (char) (messageChars[13] ^ 0x48);
		messageChars[2] = (char) (messageChars[1] ^ 0x1d);
		messageChars[8] = (char) (messageChars[1] ^ 0x1c);
		messageChars[25] = (char) (messageChars[1] ^ 0x5f);
		messageChars[23] = (char) (messageChars[24] ^ 0);
		messageChars[12] = (char) (messageChars[3] ^ 0x19);
		messageChars[27] = (char) (messageChars[7] ^ 0x42);
		messageChars[20] = (char) (messageChars[2] ^ 0x42);
		messageChars[15] = (char) (messageChars[13] ^ 3);
		messageChars[11] = (char) (messageChars[8] ^ 0);
		messageChars[0] = (char) (messageChars[7] ^ 0x1f);
		messageChars[18] = (char) (messageChars[2] ^ 0xa);
		messageChars[28] = (char) (messageChars[1] ^ 0x5f);
		messageChars[14] = (char) (messageChars[23] ^ 0x5f);
		messageChars[6] = (char) (messageChars[7] ^ 6);
		messageChars[5] = (char) (messageChars[26] ^ 0x59);
		messageChars[9] = (char) (messageChars[14] ^ 0x52);
		messageChars[17] = (char) (messageChars[11] ^ 0xd);
		messageChars[4] = (char) (messageChars[32] ^ 0x51);
		messageChars[22] = (char) (messageChars[8] ^ 0x43);
		messageChars[10] = (char) (messageChars[4] ^ 6);
		messageChars[31] = (char) (messageChars[0] ^ 0x5d);
		Log.e(tag, new String(messageChars).intern());
		mContext = c;
		mCrossPromotionDialog = dialog;
	}

	/**
	 * Shows whatever text the page passes, for the short toast duration.
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes the promotion before reporting acceptance, so yesButtonClicked runs with the dialog
	 * already dismissed.
	 */
	@JavascriptInterface
	public void yesButton() {
		char[] tagChars = new char[0];
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[11];
		// Builds this handler's log message the same way as the constructor, each char chained
		// from an earlier one.
		messageChars[10] = (char) (0x4dec ^ 0x4d88);
		messageChars[9] = (char) (messageChars[10] ^ 1);
		messageChars[0] = (char) (messageChars[9] ^ 0x1c);
		messageChars[3] = (char) (messageChars[9] ^ 0x45);
		messageChars[5] = (char) (messageChars[3] ^ 0x52);
		messageChars[8] = (char) (messageChars[9] ^ 0x16);
		messageChars[2] = (char) (messageChars[9] ^ 0x16);
		messageChars[7] = (char) (messageChars[5] ^ 1);
		messageChars[4] = (char) (messageChars[8] ^ 3);
		messageChars[1] = (char) (messageChars[9] ^ 0);
		messageChars[6] = (char) (messageChars[9] ^ 0);
		Log.e(tag, new String(messageChars).intern());
		mCrossPromotionDialog.dismissPromotion();
		mCrossPromotionDialog.yesButtonClicked();
	}

	/**
	 * Same forwarding as yesButton, but the order is reversed: noButtonClicked runs while the
	 * promotion is still showing, and only then is it dismissed.
	 */
	@JavascriptInterface
	public void noButton() {	
		char[] tagChars = new char[0];
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[10];
		messageChars[8] = (char) (0x38f2 ^ 0x3897);
		messageChars[1] = (char) (messageChars[8] ^ 0xa);
		messageChars[6] = (char) (messageChars[1] ^ 0x1c);
		messageChars[7] = (char) (messageChars[8] ^ 0x16);
		messageChars[4] = (char) (messageChars[1] ^ 0x1d);
		messageChars[9] = (char) (messageChars[4] ^ 0x16);
		messageChars[0] = (char) (messageChars[7] ^ 0x1d);
		messageChars[3] = (char) (messageChars[6] ^ 3);
		messageChars[2] = (char) (messageChars[4] ^ 0x52);
		messageChars[5] = (char) (messageChars[1] ^ 0xa);
		Log.e(tag, new String(messageChars).intern());
		// Keep this call ahead of dismissPromotion if the dialog needs its visible state while
		// handling the refusal.
		mCrossPromotionDialog.noButtonClicked();
		mCrossPromotionDialog.dismissPromotion();
	}
	
	/**
	 * Unlike the other buttons, the dialog is notified and dismissed first and the log message is
	 * built afterwards, so the log line follows the dialog's handling.
	 */
	@JavascriptInterface
	public void neverButton() {
		mCrossPromotionDialog.neverButtonClicked();
		mCrossPromotionDialog.dismissPromotion();
		char[] tagChars = new char[0];
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[13];
		messageChars[1] = (char) (0xffffd5eb ^ 0xffffd58e);
		messageChars[8] = (char) (messageChars[1] ^ 0);
		messageChars[5] = (char) (messageChars[8] ^ 0x45);
		messageChars[11] = (char) (messageChars[1] ^ 0);
		messageChars[4] = (char) (messageChars[1] ^ 0x17);
		messageChars[2] = (char) (messageChars[8] ^ 0x13);
		messageChars[9] = (char) (messageChars[11] ^ 0x16);
		messageChars[10] = (char) (messageChars[2] ^ 5);
		messageChars[0] = (char) (messageChars[5] ^ 0x4e);
		messageChars[6] = (char) (messageChars[2] ^ 6);
		messageChars[12] = (char) (messageChars[11] ^ 1);
		messageChars[3] = (char) (messageChars[12] ^ 1);
		messageChars[7] = (char) (messageChars[4] ^ 0);
		Log.e(tag, new String(messageChars).intern());
	}
	
	/**
	 * Called by the page once its content has loaded; it only logs and then hands control to the
	 * dialog.
	 */
	@JavascriptInterface
	public void promoLoaded() {
		char[] tagChars = new char[0];
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[15];
		messageChars[6] = (char) (0xffffd8cb ^ 0xffffd8a6);
		messageChars[9] = (char) (messageChars[6] ^ 1);
		messageChars[1] = (char) (messageChars[9] ^ 2);
		messageChars[5] = (char) (messageChars[9] ^ 3);
		messageChars[2] = (char) (messageChars[1] ^ 0x4e);
		messageChars[12] = (char) (messageChars[9] ^ 8);
		messageChars[3] = (char) (messageChars[12] ^ 0x14);
		messageChars[14] = (char) (messageChars[3] ^ 0x14);
		messageChars[11] = (char) (messageChars[2] ^ 0x41);
		messageChars[13] = (char) (messageChars[9] ^ 9);
		messageChars[0] = (char) (messageChars[6] ^ 0x22);
		messageChars[7] = (char) (messageChars[14] ^ 0xb);
		messageChars[8] = (char) (messageChars[12] ^ 0x44);
		messageChars[4] = (char) (messageChars[3] ^ 2);
		messageChars[10] = (char) (messageChars[4] ^ 0x1d);
		Log.e(tag, new String(messageChars).intern());
		// Any display or bookkeeping that must wait for the page to load belongs in
		// onPromotionLoaded, since this is its only trigger here.
		mCrossPromotionDialog.onPromotionLoaded();
	}
}
