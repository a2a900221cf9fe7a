/*
 * Keeps one shared holder for the latest live-ops news payload and records when news was read and
 * when the news popup was shown. Incoming data goes through setNewsData, which stores it for
 * getNewsData and pushes it at once to the registered listener. The two timestamps live in
 * preferences reached through LiveopsManager, each under a key built character by character at
 * runtime. Setters store the current time in seconds as a decimal string, and getters parse the
 * stored string back to a long.
 */
package com.talrira.liveops_sdk.news;

import android.app.Activity;

import com.talrira.liveops_sdk.LiveopsManager;

import org.json.JSONObject;

public class GameNews {
    
    private Activity mActivity;
    
    /**
     * Shared instance created lazily by getInstance; the public constructor can still create
     * separate instances that do not share this state.
     */
    private static GameNews mInstance;
	private GameNewsListener mListener;
	private JSONObject mNewsData;
	
	private static final String ON_NEWS_READ_PREF = "GAME_NEWS_LAST_READ";
	private static final String ON_NEWS_POPUP_SHOWN_PREF = "GAME_NEWS_POPUP_LAST_SHOWN";
	
	public GameNews(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * The activity is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static GameNews getInstance(Activity activity) { 
		if (mInstance == null) {
			mInstance = new GameNews(activity);
		}
		return mInstance;
	}
	
	public void setListener(GameNewsListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * The listener is called synchronously with every value, null included; a listener registered
	 * afterwards is not told about earlier data and must call getNewsData.
	 */
	public void setNewsData(JSONObject newsData) {
		this.mNewsData = newsData;
		if (this.mListener != null) {
			this.mListener.onNewsDataAvailable(newsData);
		}
	}
	
	public JSONObject getNewsData() {
		return mNewsData;
	}
	
	/**
	 * Integer division truncates to whole seconds, for example 12345678 ms gives 12345.
	 */
	private long getCurrentTime() {
		return System.currentTimeMillis()/1000;
	}
	
	public long getNewsReadTimestamp() {
		// Each element is XOR-derived from one set earlier, so the assignments must keep this
		// order or later characters come out wrong.
		char[] chars = new char[19];
		chars[0] = (char) (0x3ec8 ^ 0x3e8f);
		chars[7] = (char) (chars[0] ^ 0x10);
		chars[12] = (char) (chars[7] ^ 4);
		chars[10] = (char) (chars[7] ^ 0x1b);
		chars[18] = (char) (chars[7] ^ 0x13);
		chars[6] = (char) (chars[12] ^ 0x16);
		chars[8] = (char) (chars[0] ^ 0x14);
		chars[9] = (char) (chars[10] ^ 0x13);
		chars[15] = (char) (chars[0] ^ 0x15);
		chars[2] = (char) (chars[7] ^ 0x1a);
		chars[11] = (char) (chars[9] ^ 0x1e);
		chars[4] = (char) (chars[12] ^ 0xc);
		chars[14] = (char) (chars[9] ^ 0);
		chars[1] = (char) (chars[18] ^ 5);
		chars[3] = (char) (chars[15] ^ 0x17);
		chars[5] = (char) (chars[0] ^ 9);
		chars[17] = (char) (chars[7] ^ 0x16);
		chars[13] = (char) (chars[15] ^ 6);
		chars[16] = (char) (chars[11] ^ 4);
		String key = new String(chars).intern();
		char[] defChars = {(char) (0xffff8f63 ^ 0xffff8f53)};
		// Long.parseLong throws NumberFormatException if the stored string, or the built default,
		// is not a decimal long.
		return Long.parseLong(LiveopsManager.getPrefValueString(mActivity, key, new String(defChars).intern()));
	}
	
	public long getNewsPopupShownTimestamp() {
		// The key is built the same way as above, from a 26-element array whose assignment order
		// must be kept.
		char[] chars = new char[26];
		chars[4] = (char) (0x3745 ^ 0x371a);
		chars[3] = (char) (chars[4] ^ 0x1a);
		chars[1] = (char) (chars[3] ^ 4);
		chars[24] = (char) (chars[4] ^ 8);
		chars[18] = (char) (chars[1] ^ 0x12);
		chars[9] = (char) (chars[3] ^ 0x1a);
		chars[0] = (char) (chars[3] ^ 2);
		chars[13] = (char) (chars[4] ^ 0xa);
		chars[14] = (char) (chars[9] ^ 0xf);
		chars[22] = (char) (chars[4] ^ 0x17);
		chars[2] = (char) (chars[24] ^ 0x1a);
		chars[23] = (char) (chars[22] ^ 7);
		chars[17] = (char) (chars[14] ^ 0x11);
		chars[6] = (char) (chars[22] ^ 0xd);
		chars[8] = (char) (chars[1] ^ 0x12);
		chars[7] = (char) (chars[0] ^ 0x10);
		chars[11] = (char) (chars[22] ^ 7);
		chars[21] = (char) (chars[2] ^ 0x1e);
		chars[15] = (char) (chars[0] ^ 0x18);
		chars[25] = (char) (chars[1] ^ 0xf);
		chars[5] = (char) (chars[4] ^ 0x11);
		chars[10] = (char) (chars[8] ^ 3);
		chars[16] = (char) (chars[2] ^ 1);
		chars[19] = (char) (chars[22] ^ 0x1c);
		chars[12] = (char) (chars[14] ^ 0);
		chars[20] = (char) (chars[13] ^ 0xa);
		String key = new String(chars).intern();
		char[] defChars = {(char) (0xffffc3e0 ^ 0xffffc3d0)};
		return Long.parseLong(LiveopsManager.getPrefValueString(mActivity, key, new String(defChars).intern()));
	}
	
	public void onNewsPopupShown() {
        // Stored as a decimal string of whole seconds, so a later Long.parseLong of this value
        // succeeds.
        String value = "" + getCurrentTime();
        char[] chars = new char[26];
        chars[1] = (char) (0xffffe7f4 ^ 0xffffe7b5);
        chars[21] = (char) (chars[1] ^ 0x12);
        chars[7] = (char) (chars[1] ^ 0x16);
        chars[14] = (char) (chars[7] ^ 7);
        chars[6] = (char) (chars[21] ^ 0x16);
        chars[2] = (char) (chars[14] ^ 0x1d);
        chars[18] = (char) (chars[6] ^ 0x16);
        chars[23] = (char) (chars[14] ^ 0x1f);
        chars[20] = (char) (chars[1] ^ 0x1e);
        chars[12] = (char) (chars[6] ^ 0x15);
        chars[24] = (char) (chars[1] ^ 0x16);
        chars[5] = (char) (chars[24] ^ 0x19);
        chars[8] = (char) (chars[7] ^ 4);
        chars[13] = (char) (chars[5] ^ 0x1b);
        chars[16] = (char) (chars[24] ^ 0x1b);
        chars[4] = (char) (chars[5] ^ 0x11);
        chars[9] = (char) (chars[1] ^ 0x1e);
        chars[11] = (char) (chars[7] ^ 0x18);
        chars[15] = (char) (chars[4] ^ 0);
        chars[17] = (char) (chars[6] ^ 4);
        chars[10] = (char) (chars[23] ^ 0x1f);
        chars[3] = (char) (chars[10] ^ 0x15);
        chars[19] = (char) (chars[18] ^ 7);
        chars[25] = (char) (chars[1] ^ 0xf);
        chars[0] = (char) (chars[11] ^ 8);
        chars[22] = (char) (chars[1] ^ 9);
        // Writes under a key assembled in the array above; the value replaces any earlier
        // timestamp under that key.
        LiveopsManager.setPrefValueString(mActivity, new String(chars).intern(), value);
    }
	
	public void onNewsRead() {
		// Same seconds-as-string format as onNewsPopupShown, written under a separate 19-character
		// key.
		String value = "" + getCurrentTime();
		char[] chars = new char[19];
		chars[15] = (char) (0x1f31 ^ 0x1f63);
		chars[7] = (char) (chars[15] ^ 5);
		chars[6] = (char) (chars[7] ^ 0x12);
		chars[10] = (char) (chars[7] ^ 0x1b);
		chars[1] = (char) (chars[15] ^ 0x13);
		chars[5] = (char) (chars[6] ^ 0xb);
		chars[9] = (char) (chars[10] ^ 0x13);
		chars[8] = (char) (chars[7] ^ 4);
		chars[3] = (char) (chars[10] ^ 9);
		chars[0] = (char) (chars[15] ^ 0x15);
		chars[14] = (char) (chars[0] ^ 0x18);
		chars[18] = (char) (chars[8] ^ 0x17);
		chars[16] = (char) (chars[15] ^ 0x17);
		chars[17] = (char) (chars[7] ^ 0x16);
		chars[13] = (char) (chars[17] ^ 0x15);
		chars[2] = (char) (chars[13] ^ 0x19);
		chars[12] = (char) (chars[7] ^ 4);
		chars[11] = (char) (chars[8] ^ 0x12);
		chars[4] = (char) (chars[0] ^ 0x18);
		LiveopsManager.setPrefValueString(mActivity, new String(chars).intern(), value);
	}
	
}
