/*
 * Static helpers read, write, test and clear string entries in one private SharedPreferences file.
 * Each method rebuilds the file name at runtime from XOR'd character constants and opens the file
 * with Context.MODE_PRIVATE. Values are always stored as strings; getValueInt turns them into
 * numbers on read. Failures never reach the caller: clearSettings reports them as false, setValue
 * swallows them, and the getters fall back to the caller's default or to false. Every call logs
 * its work through CommonUtils.log.
 */
package com.talrira.liveops_sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrira.liveops_sdk.utils.CommonUtils;

/**
 * Application settings stored in shared preferences.
 */
public class ApplicationSettings {
	
	static final String SETTINGS_NAME = "APP_SETTINGS";
	
	/**
	 * Clears all settings.
	 * @param context The context 
	 * @return true: Success, false: Fail.
	 */
	public static boolean clearSettings(Context context) {
		// Builds the log message from an XOR chain in which each element depends on one set
		// earlier, so the assignment order must stay as written.
		char[] chars = new char[17];
		chars[1] = (char) (0xfffff550 ^ 0xfffff53c);
		chars[11] = (char) (chars[1] ^ 0x18);
		chars[13] = (char) (chars[1] ^ 5);
		chars[6] = (char) (chars[11] ^ 0x1a);
		chars[7] = (char) (chars[1] ^ 0xb);
		chars[8] = (char) (chars[6] ^ 0x4e);
		chars[2] = (char) (chars[13] ^ 0xc);
		chars[0] = (char) (chars[11] ^ 0x37);
		chars[14] = (char) (chars[8] ^ 0x4e);
		chars[12] = (char) (chars[6] ^ 0x1a);
		chars[3] = (char) (chars[0] ^ 0x22);
		chars[15] = (char) (chars[2] ^ 2);
		chars[4] = (char) (chars[15] ^ 0x15);
		chars[5] = (char) (chars[8] ^ 0x49);
		chars[10] = (char) (chars[12] ^ 0x11);
		chars[16] = (char) (chars[6] ^ 0x1d);
		chars[9] = (char) (chars[1] ^ 0x1f);
		CommonUtils.log(new String(chars).intern());
		try {
			char[] nameChars = new char[12];
			nameChars[2] = (char) (0xffffff62 ^ 0xffffff32);
			nameChars[7] = (char) (nameChars[2] ^ 4);
			nameChars[6] = (char) (nameChars[2] ^ 4);
			nameChars[4] = (char) (nameChars[7] ^ 7);
			nameChars[10] = (char) (nameChars[6] ^ 0x13);
			nameChars[8] = (char) (nameChars[2] ^ 0x19);
			nameChars[3] = (char) (nameChars[6] ^ 0xb);
			nameChars[11] = (char) (nameChars[8] ^ 0x1a);
			nameChars[9] = (char) (nameChars[7] ^ 0x1a);
			nameChars[1] = (char) (nameChars[4] ^ 3);
			nameChars[0] = (char) (nameChars[2] ^ 0x11);
			nameChars[5] = (char) (nameChars[9] ^ 0xb);
			// The file name is rebuilt here rather than shared with the other methods; every
			// method must produce the same name or they would address different files.
			SharedPreferences settings = context.getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// clear removes every key in the file, not only those written through setValue.
			editor.clear();
			// commit writes synchronously and returns whether the write succeeded, which becomes
			// the method's result.
			return editor.commit();
		} catch (Exception e) {
			// On any exception a message built like the others is logged with the exception text
			// appended, and false is returned.
			char[] errorChars = new char[38];
			errorChars[24] = (char) (0x4142 ^ 0x412b);
			errorChars[19] = (char) (errorChars[24] ^ 5);
			errorChars[12] = (char) (errorChars[24] ^ 0xc);
			errorChars[14] = (char) (errorChars[24] ^ 0x1b);
			errorChars[25] = (char) (errorChars[19] ^ 3);
			errorChars[20] = (char) (errorChars[12] ^ 0xc);
			errorChars[7] = (char) (errorChars[25] ^ 0);
			errorChars[3] = (char) (errorChars[19] ^ 0);
			errorChars[35] = (char) (errorChars[3] ^ 0x1f);
			errorChars[34] = (char) (errorChars[3] ^ 0xb);
			errorChars[16] = (char) (errorChars[34] ^ 6);
			errorChars[13] = (char) (errorChars[34] ^ 6);
			errorChars[27] = (char) (errorChars[20] ^ 0x49);
			errorChars[36] = (char) (errorChars[14] ^ 0x48);
			errorChars[30] = (char) (errorChars[12] ^ 0x11);
			errorChars[17] = (char) (errorChars[36] ^ 0x4a);
			errorChars[8] = (char) (errorChars[27] ^ 0x54);
			errorChars[32] = (char) (errorChars[14] ^ 0x1b);
			errorChars[11] = (char) (errorChars[30] ^ 0x18);
			errorChars[9] = (char) (errorChars[17] ^ 0x50);
			errorChars[15] = (char) (errorChars[3] ^ 0x4c);
			errorChars[33] = (char) (errorChars[34] ^ 9);
			errorChars[6] = (char) (errorChars[14] ^ 0x1c);
			errorChars[10] = (char) (errorChars[27] ^ 0x43);
			errorChars[5] = (char) (errorChars[35] ^ 0x53);
			errorChars[18] = (char) (errorChars[35] ^ 3);
			errorChars[1] = (char) (errorChars[34] ^ 8);
			errorChars[23] = (char) (errorChars[27] ^ 0x54);
			errorChars[31] = (char) (errorChars[9] ^ 0x54);
			errorChars[26] = (char) (errorChars[20] ^ 7);
			errorChars[28] = (char) (errorChars[5] ^ 0x53);
			errorChars[2] = (char) (errorChars[36] ^ 0x4f);
			errorChars[37] = (char) (errorChars[36] ^ 0x1a);
			errorChars[4] = (char) (errorChars[8] ^ 0x10);
			errorChars[21] = (char) (errorChars[26] ^ 0xd);
			errorChars[0] = (char) (errorChars[8] ^ 0x37);
			errorChars[22] = (char) (errorChars[13] ^ 0);
			errorChars[29] = (char) (errorChars[25] ^ 0xa);
			CommonUtils.log(new String(errorChars).intern() + e.getMessage());
			return false;
		}
	}

	/**
	 * Writes value to application settings.
	 * @param context The context
	 * @param name Setting name. 
	 * @param value Value to store.
	 */
	public static void setValue(Context context, String name, String value) {
		// These two arrays build the log prefix and the separator; the message logs the setting
		// name and value around them.
		char[] chars = new char[31];
		chars[27] = (char) (0xffff9bab ^ 0xffff9bce);
		chars[29] = (char) (chars[27] ^ 0x58);
		chars[8] = (char) (chars[29] ^ 0x1d);
		chars[30] = (char) (chars[27] ^ 0x45);
		chars[1] = (char) (chars[29] ^ 0x58);
		chars[14] = (char) (chars[29] ^ 0x53);
		chars[16] = (char) (chars[14] ^ 0x4e);
		chars[18] = (char) (chars[27] ^ 4);
		chars[3] = (char) (chars[29] ^ 0x49);
		chars[9] = (char) (chars[16] ^ 0x53);
		chars[5] = (char) (chars[14] ^ 0);
		chars[17] = (char) (chars[16] ^ 0x56);
		chars[25] = (char) (chars[5] ^ 0xf);
		chars[4] = (char) (chars[18] ^ 8);
		chars[26] = (char) (chars[3] ^ 0x19);
		chars[15] = (char) (chars[9] ^ 0x14);
		chars[7] = (char) (chars[15] ^ 0x14);
		chars[6] = (char) (chars[26] ^ 0xa);
		chars[24] = (char) (chars[25] ^ 0xf);
		chars[19] = (char) (chars[14] ^ 2);
		chars[28] = (char) (chars[25] ^ 0x41);
		chars[2] = (char) (chars[7] ^ 7);
		chars[20] = (char) (chars[2] ^ 1);
		chars[13] = (char) (chars[6] ^ 0xe);
		chars[22] = (char) (chars[7] ^ 0x49);
		chars[11] = (char) (chars[16] ^ 0x54);
		chars[10] = (char) (chars[28] ^ 0x45);
		chars[0] = (char) (chars[18] ^ 0x32);
		chars[23] = (char) (chars[22] ^ 0x1a);
		chars[12] = (char) (chars[27] ^ 0x11);
		chars[21] = (char) (chars[10] ^ 0);
		char[] separatorChars = new char[15];
		separatorChars[5] = (char) (0x46e2 ^ 0x46c2);
		separatorChars[9] = (char) (separatorChars[5] ^ 0x55);
		separatorChars[14] = (char) (separatorChars[5] ^ 0);
		separatorChars[10] = (char) (separatorChars[14] ^ 0x45);
		separatorChars[11] = (char) (separatorChars[10] ^ 0x16);
		separatorChars[13] = (char) (separatorChars[9] ^ 0x48);
		separatorChars[1] = (char) (separatorChars[10] ^ 0x12);
		separatorChars[12] = (char) (separatorChars[13] ^ 0x1d);
		separatorChars[2] = (char) (separatorChars[10] ^ 0xc);
		separatorChars[0] = (char) (separatorChars[9] ^ 0x55);
		separatorChars[4] = (char) (separatorChars[14] ^ 0x48);
		separatorChars[7] = (char) (separatorChars[9] ^ 0x14);
		separatorChars[8] = (char) (separatorChars[10] ^ 9);
		separatorChars[6] = (char) (separatorChars[11] ^ 5);
		separatorChars[3] = (char) (separatorChars[6] ^ 2);
		CommonUtils.log(new String(chars).intern() + name + new String(separatorChars).intern() + value);
		try {
			char[] nameChars = new char[12];
			nameChars[9] = (char) (0xffff861d ^ 0xffff8653);
			nameChars[2] = (char) (nameChars[9] ^ 0x1e);
			nameChars[0] = (char) (nameChars[2] ^ 0x11);
			nameChars[4] = (char) (nameChars[0] ^ 0x12);
			nameChars[8] = (char) (nameChars[4] ^ 0x1a);
			nameChars[5] = (char) (nameChars[8] ^ 0xc);
			nameChars[7] = (char) (nameChars[8] ^ 0x1d);
			nameChars[3] = (char) (nameChars[8] ^ 0x16);
			nameChars[10] = (char) (nameChars[9] ^ 9);
			nameChars[1] = (char) (nameChars[3] ^ 0xf);
			nameChars[11] = (char) (nameChars[4] ^ 0);
			nameChars[6] = (char) (nameChars[3] ^ 0xb);
			SharedPreferences settings = context.getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Any existing value under the same name is replaced.
			editor.putString(name, value);
			// The commit result is ignored and exceptions are swallowed, so callers cannot detect
			// a failed write.
			editor.commit();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Reads value from application settings.
	 * @param context The context
	 * @param name Setting name. 
	 * @param defValue Default value to return if something goes wrong.
	 */
	public static int getValueInt(Context context, String name, int defValue) {
		// Every path through the try or the catch overwrites this initial value.
		int returnValue = 0;
		try {
			char[] nameChars = new char[12];
			nameChars[1] = (char) (0xffffc288 ^ 0xffffc2d8);
			nameChars[10] = (char) (nameChars[1] ^ 0x17);
			nameChars[7] = (char) (nameChars[10] ^ 0x13);
			nameChars[8] = (char) (nameChars[10] ^ 0xe);
			nameChars[11] = (char) (nameChars[10] ^ 0x14);
			nameChars[9] = (char) (nameChars[1] ^ 0x1e);
			nameChars[0] = (char) (nameChars[8] ^ 8);
			nameChars[3] = (char) (nameChars[0] ^ 0x1e);
			nameChars[4] = (char) (nameChars[9] ^ 0x1d);
			nameChars[5] = (char) (nameChars[9] ^ 0xb);
			nameChars[6] = (char) (nameChars[4] ^ 7);
			nameChars[2] = (char) (nameChars[6] ^ 4);
			SharedPreferences settings = context.getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE);
			// The default is passed as a string so a missing key parses back to it: with defValue
			// 7 and no entry, "7" yields 7.
			String stringValue = settings.getString(name, Integer.toString(defValue));
			// A stored value that is not an int, such as "abc" or "3000000000", which overflows,
			// throws here and makes the catch return defValue; a non-string entry under the name
			// fails in getString the same way.
			returnValue = Integer.parseInt(stringValue);
		} catch (Exception ignore) {
			returnValue = defValue;
		}
		return returnValue;
	}
	
	/**
	 * Reads value from application settings.
	 * @param context The context
	 * @param name Setting name. 
	 * @param defValue Default String value to return if something goes wrong.
	 */
	public static String getValueString(Context context, String name, String defValue) {
		// Start from the default so it is returned if opening the file fails; a null defValue can
		// therefore yield null.
		String returnValue = defValue;
		try {
			char[] nameChars = new char[12];
			nameChars[10] = (char) (0xffffb7a8 ^ 0xffffb7ef);
			nameChars[3] = (char) (nameChars[10] ^ 0x18);
			nameChars[2] = (char) (nameChars[3] ^ 0xf);
			nameChars[11] = (char) (nameChars[2] ^ 3);
			nameChars[6] = (char) (nameChars[3] ^ 0xb);
			nameChars[9] = (char) (nameChars[6] ^ 0x1a);
			nameChars[1] = (char) (nameChars[6] ^ 4);
			nameChars[7] = (char) (nameChars[2] ^ 4);
			nameChars[5] = (char) (nameChars[1] ^ 0x15);
			nameChars[0] = (char) (nameChars[9] ^ 0xf);
			nameChars[8] = (char) (nameChars[1] ^ 0x19);
			nameChars[4] = (char) (nameChars[11] ^ 0);
			SharedPreferences settings = context.getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE);
			// Returns defValue only when the name is absent; an entry that exists with an empty
			// string is returned as it is.
			returnValue = settings.getString(name, defValue);
		} catch (Exception ignore) {
			returnValue = defValue;
		}
		return returnValue;
	}
	
	/**
	 * Return true if the settings contain specified value.
	 * @param context The context
	 * @param name Setting name.
	 * @return True if value was found.
	 */
	public static boolean hasValue(Context context, String name) {

		try {
			char[] nameChars = new char[12];
			nameChars[2] = (char) (0xa25 ^ 0xa75);
			nameChars[10] = (char) (nameChars[2] ^ 0x17);
			nameChars[4] = (char) (nameChars[2] ^ 3);
			nameChars[3] = (char) (nameChars[2] ^ 0xf);
			nameChars[9] = (char) (nameChars[4] ^ 0x1d);
			nameChars[5] = (char) (nameChars[4] ^ 0x16);
			nameChars[7] = (char) (nameChars[2] ^ 4);
			nameChars[6] = (char) (nameChars[7] ^ 0);
			nameChars[8] = (char) (nameChars[10] ^ 0xe);
			nameChars[1] = (char) (nameChars[10] ^ 0x17);
			nameChars[11] = (char) (nameChars[10] ^ 0x14);
			nameChars[0] = (char) (nameChars[10] ^ 6);
			SharedPreferences settings = context.getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE);
			// True whenever the key exists, whatever type or value it holds.
			return settings.contains(name);
		} catch (Exception ignore) {}

		// Reached only when opening or reading the file throws, so an error reads the same as a
		// missing value.
		return false;
	}

}
