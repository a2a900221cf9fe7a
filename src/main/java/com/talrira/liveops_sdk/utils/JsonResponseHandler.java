/*
 * Turns a server JSON response string into a JsonResultContainer holding application info,
 * settings, cross promotions, server time and a news object. The constructor parses at once, so
 * getResultContainer only hands back what that single pass managed to fill. The response type is
 * read first and passed into both the settings and promotion collections. The sections are read in
 * a fixed order, and the first missing or malformed one ends the pass, so later fields keep their
 * null or 0 defaults.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseHandler
{


	/**
	 * Created eagerly so getResultContainer never returns null, even when parsing fails on the
	 * first line.
	 */
	private JsonResultContainer resultContainer = new JsonResultContainer();

	/**
	 * All work happens here; there is no way to reparse into the same handler.
	 */
	public JsonResponseHandler(String in) {
		parseJson(in);
	}

	/**
	 * Failures never escape: every exception is caught and logged, and the container keeps
	 * whatever was set before the failure.
	 */
	private void parseJson(String in) {
		// log prefixes and JSON keys are assembled from character codes at runtime
		char[] timeChars = new char[16];
		timeChars[2] = (char) (0xc2d ^ 0xc5f);
		timeChars[4] = (char) (timeChars[2] ^ 0x1b);
		timeChars[3] = (char) (timeChars[2] ^ 1);
		timeChars[12] = (char) (timeChars[3] ^ 0x1a);
		timeChars[5] = (char) (timeChars[12] ^ 7);
		timeChars[10] = (char) (timeChars[3] ^ 5);
		timeChars[13] = (char) (timeChars[12] ^ 4);
		timeChars[1] = (char) (timeChars[4] ^ 8);
		timeChars[6] = (char) (timeChars[3] ^ 0x14);
		timeChars[8] = (char) (timeChars[2] ^ 1);
		timeChars[14] = (char) (timeChars[3] ^ 0x16);
		timeChars[11] = (char) (timeChars[4] ^ 0x1d);
		timeChars[7] = (char) (timeChars[5] ^ 0x4e);
		timeChars[9] = (char) (timeChars[12] ^ 0x1b);
		timeChars[0] = (char) (timeChars[5] ^ 0x3e);
		timeChars[15] = (char) (timeChars[7] ^ 0);
		String timeLogPrefix = new String(timeChars).intern();

		char[] typeChars = new char[16];
		typeChars[3] = (char) (0xffff948c ^ 0xffff94ff);
		typeChars[13] = (char) (typeChars[3] ^ 0x16);
		typeChars[1] = (char) (typeChars[13] ^ 4);
		typeChars[4] = (char) (typeChars[1] ^ 8);
		typeChars[6] = (char) (typeChars[4] ^ 0xe);
		typeChars[14] = (char) (typeChars[1] ^ 0x13);
		typeChars[0] = (char) (typeChars[1] ^ 0x31);
		typeChars[8] = (char) (typeChars[4] ^ 3);
		typeChars[7] = (char) (typeChars[3] ^ 0x53);
		typeChars[12] = (char) (typeChars[8] ^ 0x1c);
		typeChars[10] = (char) (typeChars[14] ^ 0x1d);
		typeChars[2] = (char) (typeChars[14] ^ 0);
		typeChars[5] = (char) (typeChars[4] ^ 7);
		typeChars[15] = (char) (typeChars[6] ^ 0x47);
		typeChars[11] = (char) (typeChars[13] ^ 0xb);
		typeChars[9] = (char) (typeChars[2] ^ 1);
		String typeLogPrefix = new String(typeChars).intern();

		char[] inputChars = new char[11];
		inputChars[6] = (char) (0xffffc3c2 ^ 0xffffc3e2);
		inputChars[0] = (char) (inputChars[6] ^ 0x52);
		inputChars[3] = (char) (inputChars[0] ^ 7);
		inputChars[8] = (char) (inputChars[0] ^ 1);
		inputChars[7] = (char) (inputChars[8] ^ 0x1a);
		inputChars[2] = (char) (inputChars[7] ^ 0x1a);
		inputChars[4] = (char) (inputChars[8] ^ 0x1f);
		inputChars[9] = (char) (inputChars[3] ^ 0x4f);
		inputChars[1] = (char) (inputChars[3] ^ 0x10);
		inputChars[10] = (char) (inputChars[2] ^ 0x53);
		inputChars[5] = (char) (inputChars[4] ^ 0x18);
		String inputLogPrefix = new String(inputChars).intern();

		// The whole raw input is logged before any parsing, so a later failure can be traced back
		// to it.
		CommonUtils.log(inputLogPrefix + in);

		try {
			// If the text is not valid JSON, this throws and control jumps straight to the outer
			// catch, leaving every container field at its default.
			JSONObject object = new JSONObject(in);
			int responseType;
			try {
				char[] keyChars = new char[7];
				keyChars[3] = (char) (0x740a ^ 0x7464);
				keyChars[6] = (char) (keyChars[3] ^ 0x1c);
				keyChars[1] = (char) (keyChars[3] ^ 0x1d);
				keyChars[2] = (char) (keyChars[1] ^ 0x1c);
				keyChars[5] = (char) (keyChars[3] ^ 0xb);
				keyChars[0] = (char) (keyChars[6] ^ 0x18);
				keyChars[4] = (char) (keyChars[0] ^ 0x1c);
				// Any failure defaults the type to 1. That covers a missing key and a value that
				// is not held as an Integer, since the cast throws ClassCastException.
				responseType = (Integer) object.get(new String(keyChars).intern());
				
			} catch (Exception e) {
				responseType = 1;
			}
			
			// 0 stands for "no server time"; it is what callers see when the key is absent or its
			// value is not a number. A time small enough for an int is read as well.
			long serverTime = 0;
				try {
					char[] keyChars = new char[7];
					keyChars[4] = (char) (0xfffff635 ^ 0xfffff65c);
					keyChars[6] = (char) (keyChars[4] ^ 0xc);
					keyChars[3] = (char) (keyChars[6] ^ 0x11);
					keyChars[1] = (char) (keyChars[4] ^ 0x1b);
					keyChars[5] = (char) (keyChars[6] ^ 8);
					keyChars[0] = (char) (keyChars[1] ^ 1);
					keyChars[2] = (char) (keyChars[4] ^ 0x1f);
					serverTime= ((Number) object.get(new String(keyChars).intern())).longValue();
				
				} catch (Exception e) {
					serverTime=0;
				}
			
			CommonUtils.log(typeLogPrefix+responseType);
			CommonUtils.log(timeLogPrefix+serverTime);
			
			char[] applicationKeyChars = new char[11];
			applicationKeyChars[9] = (char) (0x43c7 ^ 0x43a8);
			applicationKeyChars[2] = (char) (applicationKeyChars[9] ^ 0x1f);
			applicationKeyChars[4] = (char) (applicationKeyChars[2] ^ 0x19);
			applicationKeyChars[7] = (char) (applicationKeyChars[9] ^ 0x1b);
			applicationKeyChars[8] = (char) (applicationKeyChars[7] ^ 0x1d);
			applicationKeyChars[5] = (char) (applicationKeyChars[8] ^ 0xa);
			applicationKeyChars[1] = (char) (applicationKeyChars[2] ^ 0);
			applicationKeyChars[10] = (char) (applicationKeyChars[4] ^ 7);
			applicationKeyChars[3] = (char) (applicationKeyChars[9] ^ 3);
			applicationKeyChars[6] = (char) (applicationKeyChars[3] ^ 0xd);
			applicationKeyChars[0] = (char) (applicationKeyChars[10] ^ 0xf);
			// The source string is parsed again here and for each section below instead of reusing
			// object. A missing key throws JSONException, and that skips settings, promotions,
			// server time and news.
			resultContainer.setApplicationInfo(new ApplicationInfo(new JSONObject(in)
							.getJSONObject(new String(applicationKeyChars).intern())));
			
			char[] settingKeyChars = new char[8];
			settingKeyChars[2] = (char) (0x29d2 ^ 0x29a6);
			settingKeyChars[1] = (char) (settingKeyChars[2] ^ 0x11);
			settingKeyChars[4] = (char) (settingKeyChars[1] ^ 0xc);
			settingKeyChars[3] = (char) (settingKeyChars[1] ^ 0x11);
			settingKeyChars[7] = (char) (settingKeyChars[4] ^ 0x1a);
			settingKeyChars[0] = (char) (settingKeyChars[2] ^ 7);
			settingKeyChars[6] = (char) (settingKeyChars[2] ^ 0x13);
			settingKeyChars[5] = (char) (settingKeyChars[1] ^ 0xb);
			JSONArray settingArray = new JSONObject(in)
					.getJSONArray(new String(settingKeyChars).intern());
			// The response type read above decides how SettingCollection builds itself from the
			// array.
			resultContainer.setSettingCollection(new SettingCollection(settingArray, responseType));

			char[] promotionKeyChars = new char[10];
			promotionKeyChars[9] = (char) (0x2c77 ^ 0x2c04);
			promotionKeyChars[0] = (char) (promotionKeyChars[9] ^ 3);
			promotionKeyChars[3] = (char) (promotionKeyChars[9] ^ 0x1e);
			promotionKeyChars[1] = (char) (promotionKeyChars[9] ^ 1);
			promotionKeyChars[4] = (char) (promotionKeyChars[3] ^ 2);
			promotionKeyChars[8] = (char) (promotionKeyChars[9] ^ 0x1d);
			promotionKeyChars[5] = (char) (promotionKeyChars[1] ^ 6);
			promotionKeyChars[7] = (char) (promotionKeyChars[0] ^ 0x1f);
			promotionKeyChars[6] = (char) (promotionKeyChars[4] ^ 6);
			promotionKeyChars[2] = (char) (promotionKeyChars[1] ^ 0x1d);
			JSONArray promotionArray = new JSONObject(in)
					.getJSONArray(new String(promotionKeyChars).intern());
			// Uses the same response type as the settings. If this succeeds, the setter logs the
			// new collection before storing it.
			resultContainer
					.setPromotionCollection(new CrossPromotionCollection(promotionArray, responseType));
			
			// The server time is stored only after the promotions succeed, so a failure in any
			// earlier section leaves getServerTime at 0 even if the time was read.
			resultContainer.setServerTime(serverTime);

			char[] newsKeyChars = new char[4];
			newsKeyChars[3] = (char) (0xffffd532 ^ 0xffffd541);
			newsKeyChars[1] = (char) (newsKeyChars[3] ^ 0x16);
			newsKeyChars[0] = (char) (newsKeyChars[1] ^ 0xb);
			newsKeyChars[2] = (char) (newsKeyChars[0] ^ 0x19);
			// News is read last, so its absence does not affect the other sections;
			// getNewsCollection just stays null.
			resultContainer
			.setNewsCollection(new JSONObject(in)
					.getJSONObject(new String(newsKeyChars).intern()));

		} catch (Exception e) {
			char[] errorChars = new char[19];
			errorChars[14] = (char) (0xffffcb7d ^ 0xffffcb37);
			errorChars[8] = (char) (errorChars[14] ^ 0x38);
			errorChars[10] = (char) (errorChars[8] ^ 0x1b);
			errorChars[4] = (char) (errorChars[14] ^ 0x38);
			errorChars[0] = (char) (errorChars[4] ^ 0x37);
			errorChars[6] = (char) (errorChars[0] ^ 0x35);
			errorChars[15] = (char) (errorChars[14] ^ 0x19);
			errorChars[11] = (char) (errorChars[14] ^ 0x24);
			errorChars[9] = (char) (errorChars[15] ^ 0x20);
			errorChars[16] = (char) (errorChars[8] ^ 0x3d);
			errorChars[5] = (char) (errorChars[6] ^ 0x50);
			errorChars[1] = (char) (errorChars[11] ^ 0x1c);
			errorChars[7] = (char) (errorChars[15] ^ 0x32);
			errorChars[2] = (char) (errorChars[4] ^ 0);
			errorChars[3] = (char) (errorChars[9] ^ 0x1c);
			errorChars[13] = (char) (errorChars[2] ^ 0x52);
			errorChars[12] = (char) (errorChars[7] ^ 6);
			errorChars[17] = (char) (errorChars[15] ^ 0x1d);
			errorChars[18] = (char) (errorChars[2] ^ 0x52);
			String errorLogPrefix = new String(errorChars).intern();
			// Only the exception message is logged; the stack trace is dropped and nothing is
			// rethrown to the caller.
			CommonUtils.log(errorLogPrefix + e.getMessage());
		}

	}

	/**
	 * Returns the same container every time. Callers must null-check each getter, because a failed
	 * parse leaves parts unset.
	 */
	public IResultContainer getResultContainer() {
		return resultContainer;
	}

	
	/**
	 * Inner, non-static class, so each container belongs to one handler. Its setters are protected
	 * and are filled in only by parseJson.
	 */
	public class JsonResultContainer implements IResultContainer
	{

		/**
		 * Raw JSON object, unlike the other sections, which are wrapped in typed classes.
		 */
		private JSONObject mNewsCollection;
		
		@Override
		public ApplicationInfo getApplicationInfo() {
			return applicationInfo;
		}
		
		@Override
		public JSONObject getNewsCollection() {
			return mNewsCollection;
		}

		/**
		 * String.valueOf keeps the log call from throwing when no promotions were parsed; null is
		 * printed and returned as is.
		 */
		@Override
		public CrossPromotionCollection getPromotions() {
			char[] logChars = new char[25];
			logChars[13] = (char) (0xfffff690 ^ 0xfffff6fc);
			logChars[20] = (char) (logChars[13] ^ 0x4c);
			logChars[21] = (char) (logChars[13] ^ 0xb);
			logChars[18] = (char) (logChars[21] ^ 8);
			logChars[12] = (char) (logChars[21] ^ 0xb);
			logChars[1] = (char) (logChars[13] ^ 0x1e);
			logChars[9] = (char) (logChars[18] ^ 0x4f);
			logChars[14] = (char) (logChars[13] ^ 9);
			logChars[8] = (char) (logChars[9] ^ 0x4e);
			logChars[4] = (char) (logChars[1] ^ 0x1d);
			logChars[3] = (char) (logChars[1] ^ 0x1f);
			logChars[6] = (char) (logChars[21] ^ 0xe);
			logChars[10] = (char) (logChars[14] ^ 6);
			logChars[17] = (char) (logChars[20] ^ 0x49);
			logChars[5] = (char) (logChars[8] ^ 0x1a);
			logChars[2] = (char) (logChars[3] ^ 2);
			logChars[7] = (char) (logChars[4] ^ 0);
			logChars[24] = (char) (logChars[6] ^ 0x49);
			logChars[0] = (char) (logChars[10] ^ 0x13);
			logChars[19] = (char) (logChars[8] ^ 0);
			logChars[23] = (char) (logChars[12] ^ 0x18);
			logChars[11] = (char) (logChars[24] ^ 0x4f);
			logChars[15] = (char) (logChars[17] ^ 0xa);
			logChars[22] = (char) (logChars[3] ^ 8);
			logChars[16] = (char) (logChars[7] ^ 0x1b);
			String logPrefix = new String(logChars).intern();
			CommonUtils.log(logPrefix+String.valueOf(crossPromotionCollection));
			return crossPromotionCollection;
		}

		@Override
		public long getServerTime() {
			return serverTime;
		}

		@Override
		public SettingCollection getSettings() {
			return settingCollection;
		}

		/**
		 * These defaults are what the getters return for any section the parse never reached.
		 */
		private SettingCollection settingCollection = null;
		private CrossPromotionCollection crossPromotionCollection = null;
		private ApplicationInfo applicationInfo = null;
		private long serverTime = 0;

		protected void setApplicationInfo(ApplicationInfo applicationInfo) {
			this.applicationInfo = applicationInfo;
		}
		
		protected void setNewsCollection(JSONObject object ) {
			mNewsCollection= object ;
		}

		/**
		 * The collection must be non-null, because toString is called on it for logging before it
		 * is stored.
		 */
		protected void setPromotionCollection(
				CrossPromotionCollection collection) {
			char[] logChars = new char[27];
			logChars[6] = (char) (0x453c ^ 0x4555);
			logChars[7] = (char) (logChars[6] ^ 6);
			logChars[1] = (char) (logChars[7] ^ 0x1d);
			logChars[16] = (char) (logChars[7] ^ 0x1b);
			logChars[8] = (char) (logChars[16] ^ 0x1a);
			logChars[17] = (char) (logChars[16] ^ 0x1d);
			logChars[5] = (char) (logChars[16] ^ 0);
			logChars[13] = (char) (logChars[7] ^ 3);
			logChars[14] = (char) (logChars[17] ^ 0xc);
			logChars[25] = (char) (logChars[5] ^ 0x10);
			logChars[22] = (char) (logChars[7] ^ 0xe);
			logChars[26] = (char) (logChars[22] ^ 0x41);
			logChars[15] = (char) (logChars[17] ^ 0xa);
			logChars[11] = (char) (logChars[1] ^ 0x1d);
			logChars[18] = (char) (logChars[16] ^ 0x1b);
			logChars[4] = (char) (logChars[5] ^ 0x1b);
			logChars[12] = (char) (logChars[25] ^ 8);
			logChars[3] = (char) (logChars[5] ^ 0x19);
			logChars[20] = (char) (logChars[3] ^ 0x4d);
			logChars[0] = (char) (logChars[14] ^ 0x15);
			logChars[21] = (char) (logChars[3] ^ 0x1e);
			logChars[19] = (char) (logChars[17] ^ 7);
			logChars[24] = (char) (logChars[16] ^ 0x11);
			logChars[23] = (char) (logChars[7] ^ 0x19);
			logChars[9] = (char) (logChars[5] ^ 0x54);
			logChars[2] = (char) (logChars[14] ^ 0xa);
			logChars[10] = (char) (logChars[1] ^ 0x11);
			String logPrefix = new String(logChars).intern();
			CommonUtils.log(logPrefix+collection.toString());
			this.crossPromotionCollection = collection;
		}

		protected void setServerTime(long serverTime) {
			this.serverTime = serverTime;
		}

		protected void setSettingCollection(SettingCollection settingCollection) {
			this.settingCollection = settingCollection;
		}
	}

}
