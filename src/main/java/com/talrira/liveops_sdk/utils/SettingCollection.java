/*
 * Turns a JSON array into an ordered list of name/value Setting objects and answers lookups on
 * that list. A constructor picks one of three parsers by format version. Each parser walks the
 * array in order and passes every pair it finds to addSetting, which appends to the shared
 * settings list that the lookup methods then scan linearly. JSON errors are caught and logged,
 * never thrown, so a constructor always returns, possibly holding only the settings read before
 * the first failure.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.LiveopsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class that holds a collection (arraylist) of settings and parses them from JSON
 */

public class SettingCollection {
    /**
     * Backing list kept in insertion order; duplicate names are all kept, so lookups always find
     * the earliest matching entry first.
     */
    ArrayList<Setting> settings = new ArrayList<Setting>();

    /**
     * Behaves like the versioned constructor given version 1 or lower: each element is read as an
     * object that carries its own name and value keys.
     */
    public SettingCollection(JSONArray jsonArray) {
        parseJson(jsonArray);
    }

    /**
     * Version 3 and above treat every key of every object as a setting name, exactly 2 reads two
     * fixed keys per object, and anything else, including 0 or a negative number, falls back to
     * parseJson. For example, version 5 goes to parseJsonV3 and version 1 goes to parseJson.
     */
    public SettingCollection(JSONArray jsonArray, int version) {
        if (version >= 3) {
            parseJsonV3(jsonArray);
        } else if (version == 2) {
            parseJsonV2(jsonArray);
        } else {
            parseJson(jsonArray);
        }
    }

    /**
     * Delegates the reading of each element to the Setting(JSONObject) constructor and only
     * handles iteration and failure here.
     */
    private void parseJson(JSONArray jsonArray){

        try {
            // A JSONException from getJSONObject ends the whole loop. For example, if element 2 of
            // 4 is a string rather than an object, settings from elements 0 and 1 stay in the list
            // and element 3 is never read.
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jObject = jsonArray.getJSONObject(i);
                // The Setting constructor catches its own JSONException, so an object missing its
                // keys is still added, with any unread field left null.
                addSetting(new Setting(jObject));
            }
        } catch (JSONException e) {
            // Only the exception message is logged, so the caller gets no signal that parsing
            // stopped early.
            Log.d(LiveopsManager.TAG, e.getMessage());
        }

    }

    /**
     * Reads each array element as an object with two fixed keys, one for the name and one for the
     * value. It logs the raw input first, then a completion or error message.
     */
    private void parseJsonV2(JSONArray jsonArray) {
        // Builds a log prefix one char at a time through XOR chains. Most entries are derived from
        // entries assigned earlier, so the order of these assignments must be kept.
        char[] startChars = new char[15];
        startChars[11] = (char) (0xb81 ^ 0xbef);
        startChars[1] = (char) (startChars[11] ^ 0xf);
        startChars[10] = (char) (startChars[11] ^ 1);
        startChars[7] = (char) (startChars[1] ^ 0x41);
        startChars[14] = (char) (startChars[11] ^ 0x4e);
        startChars[12] = (char) (startChars[7] ^ 0x76);
        startChars[0] = (char) (startChars[12] ^ 6);
        startChars[6] = (char) (startChars[11] ^ 9);
        startChars[8] = (char) (startChars[1] ^ 0x2b);
        startChars[3] = (char) (startChars[6] ^ 0x14);
        startChars[5] = (char) (startChars[12] ^ 0x38);
        startChars[9] = (char) (startChars[5] ^ 0x1d);
        startChars[13] = (char) (startChars[12] ^ 0x64);
        startChars[2] = (char) (startChars[14] ^ 0x52);
        startChars[4] = (char) (startChars[5] ^ 7);
        // Logs the prefix followed by the JSON text of the whole array before any element is read.
        Log.d(LiveopsManager.TAG, new String(startChars).intern() + jsonArray);
        try {
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jObject = jsonArray.getJSONObject(i);
                // Builds the key whose string becomes the setting name. If that key is missing,
                // getString throws and the remaining elements are skipped.
                char[] firstKeyChars = new char[4];
                firstKeyChars[2] = (char) (0x7661 ^ 0x760c);
                firstKeyChars[1] = (char) (firstKeyChars[2] ^ 0xc);
                firstKeyChars[0] = (char) (firstKeyChars[1] ^ 0xf);
                firstKeyChars[3] = (char) (firstKeyChars[0] ^ 0xb);
                String label = jObject.getString(new String(firstKeyChars).intern());
                // Builds the key for the setting value the same way. A missing value key also
                // aborts the loop, and the name read just before is discarded because no Setting
                // is added for that element.
                char[] secondKeyChars = new char[5];
                secondKeyChars[3] = (char) (0x3840 ^ 0x3835);
                secondKeyChars[1] = (char) (secondKeyChars[3] ^ 0x14);
                secondKeyChars[4] = (char) (secondKeyChars[1] ^ 4);
                secondKeyChars[0] = (char) (secondKeyChars[3] ^ 3);
                secondKeyChars[2] = (char) (secondKeyChars[1] ^ 0xd);
                String value = jObject.getString(new String(secondKeyChars).intern());
                addSetting(new Setting(label, value));
            }
            // Reached only when every element parsed, so this completion message in the log marks
            // a full read.
            char[] endChars = new char[17];
            endChars[4] = (char) (0xffff95df ^ 0xffff9589);
            endChars[14] = (char) (endChars[4] ^ 0x39);
            endChars[1] = (char) (endChars[14] ^ 0x1c);
            endChars[15] = (char) (endChars[14] ^ 1);
            endChars[10] = (char) (endChars[14] ^ 0x1c);
            endChars[16] = (char) (endChars[10] ^ 0x16);
            endChars[6] = (char) (endChars[14] ^ 0x4f);
            endChars[9] = (char) (endChars[14] ^ 0x1d);
            endChars[12] = (char) (endChars[16] ^ 0x45);
            endChars[11] = (char) (endChars[14] ^ 0xa);
            endChars[7] = (char) (endChars[12] ^ 0x50);
            endChars[13] = (char) (endChars[4] ^ 0x32);
            endChars[5] = (char) (endChars[7] ^ 0x42);
            endChars[0] = (char) (endChars[11] ^ 0x2f);
            endChars[2] = (char) (endChars[11] ^ 0xa);
            endChars[8] = (char) (endChars[16] ^ 4);
            endChars[3] = (char) (endChars[9] ^ 0x1c);
            Log.d(LiveopsManager.TAG, new String(endChars).intern());
        } catch (JSONException e) {
            // Error path: a built message is logged first, then the exception text. Settings added
            // before the failure are kept.
            char[] errorChars = new char[24];
            errorChars[4] = (char) (0xffffc66c ^ 0xffffc61c);
            errorChars[10] = (char) (errorChars[4] ^ 0x19);
            errorChars[11] = (char) (errorChars[10] ^ 7);
            errorChars[14] = (char) (errorChars[11] ^ 0xf);
            errorChars[17] = (char) (errorChars[14] ^ 4);
            errorChars[12] = (char) (errorChars[4] ^ 0x50);
            errorChars[19] = (char) (errorChars[11] ^ 0x1d);
            errorChars[7] = (char) (errorChars[19] ^ 0x1c);
            errorChars[22] = (char) (errorChars[10] ^ 0x3f);
            errorChars[9] = (char) (errorChars[17] ^ 0x45);
            errorChars[8] = (char) (errorChars[11] ^ 0);
            errorChars[20] = (char) (errorChars[12] ^ 0x4f);
            errorChars[0] = (char) (errorChars[12] ^ 0x65);
            errorChars[13] = (char) (errorChars[8] ^ 0x1e);
            errorChars[16] = (char) (errorChars[12] ^ 0x53);
            errorChars[15] = (char) (errorChars[11] ^ 0x1c);
            errorChars[23] = (char) (errorChars[8] ^ 0x5c);
            errorChars[2] = (char) (errorChars[4] ^ 0x13);
            errorChars[6] = (char) (errorChars[0] ^ 0x2c);
            errorChars[18] = (char) (errorChars[10] ^ 0x23);
            errorChars[21] = (char) (errorChars[11] ^ 0);
            errorChars[5] = (char) (errorChars[18] ^ 0x3e);
            errorChars[3] = (char) (errorChars[12] ^ 0x45);
            errorChars[1] = (char) (errorChars[21] ^ 0x16);
            Log.d(LiveopsManager.TAG, new String(errorChars).intern());
            Log.d(LiveopsManager.TAG, e.getMessage());
        }
    }

    /**
     * Treats every key/value pair in every object as a separate setting, so one object may yield
     * several settings or none. It logs the input, then a completion or error message, the same
     * way as parseJsonV2.
     */
    private void parseJsonV3(JSONArray jsonArray){
        // Log prefix assembled by dependent XOR steps; the assignment order must be kept.
        char[] startChars = new char[15];
        startChars[0] = (char) (0x1067 ^ 0x1037);
        startChars[5] = (char) (startChars[0] ^ 0x3e);
        startChars[14] = (char) (startChars[5] ^ 0x4e);
        startChars[7] = (char) (startChars[0] ^ 0x70);
        startChars[6] = (char) (startChars[0] ^ 0x37);
        startChars[12] = (char) (startChars[7] ^ 0x76);
        startChars[8] = (char) (startChars[6] ^ 0x2d);
        startChars[2] = (char) (startChars[5] ^ 0x1c);
        startChars[1] = (char) (startChars[5] ^ 0xf);
        startChars[11] = (char) (startChars[6] ^ 9);
        startChars[3] = (char) (startChars[1] ^ 0x12);
        startChars[13] = (char) (startChars[8] ^ 0x79);
        startChars[10] = (char) (startChars[6] ^ 8);
        startChars[9] = (char) (startChars[14] ^ 0x53);
        startChars[4] = (char) (startChars[6] ^ 0xe);
        Log.d(LiveopsManager.TAG, new String(startChars).intern() + jsonArray);
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jObject = jsonArray.getJSONObject(i);
                // lets check which key we get
                Iterator<String> keys = jObject.keys();

                // Each key becomes its own setting. For example, {"a":"1","b":"2"} yields two
                // settings named a and b, and an empty object adds nothing.
                while(keys.hasNext()){
                    String key   = keys.next();
                    // A getString failure here skips the rest of this object and all later
                    // elements, and keeps whatever was added so far.
                    String value = jObject.getString(key);
                    addSetting(new Setting(key, value));
                }
            }
            // Completion message, logged only when the loop finishes without an exception.
            char[] endChars = new char[17];
            endChars[0] = (char) (0xffff8523 ^ 0xffff8569);
            endChars[6] = (char) (endChars[0] ^ 0x6a);
            endChars[15] = (char) (endChars[0] ^ 0x24);
            endChars[13] = (char) (endChars[6] ^ 0x44);
            endChars[4] = (char) (endChars[13] ^ 0x32);
            endChars[3] = (char) (endChars[13] ^ 0xa);
            endChars[14] = (char) (endChars[6] ^ 0x4f);
            endChars[11] = (char) (endChars[13] ^ 1);
            endChars[7] = (char) (endChars[14] ^ 0x1f);
            endChars[1] = (char) (endChars[15] ^ 0x1d);
            endChars[2] = (char) (endChars[0] ^ 0x25);
            endChars[9] = (char) (endChars[0] ^ 0x38);
            endChars[16] = (char) (endChars[11] ^ 0);
            endChars[10] = (char) (endChars[4] ^ 0x25);
            endChars[12] = (char) (endChars[14] ^ 0x4f);
            endChars[8] = (char) (endChars[11] ^ 4);
            endChars[5] = (char) (endChars[12] ^ 0x13);
            Log.d(LiveopsManager.TAG, new String(endChars).intern());
        }catch(JSONException e) {
            // Error message for a failed read, logged before the exception text.
            char[] errorChars = new char[24];
            errorChars[20] = (char) (0x65b9 ^ 0x65d6);
            errorChars[19] = (char) (errorChars[20] ^ 0x1c);
            errorChars[18] = (char) (errorChars[20] ^ 0x25);
            errorChars[6] = (char) (errorChars[18] ^ 0x23);
            errorChars[10] = (char) (errorChars[18] ^ 0x23);
            errorChars[5] = (char) (errorChars[10] ^ 0x1d);
            errorChars[0] = (char) (errorChars[6] ^ 0x2c);
            errorChars[7] = (char) (errorChars[10] ^ 6);
            errorChars[9] = (char) (errorChars[5] ^ 0x54);
            errorChars[21] = (char) (errorChars[20] ^ 1);
            errorChars[8] = (char) (errorChars[10] ^ 7);
            errorChars[14] = (char) (errorChars[5] ^ 0x15);
            errorChars[17] = (char) (errorChars[21] ^ 0xb);
            errorChars[4] = (char) (errorChars[10] ^ 0x19);
            errorChars[2] = (char) (errorChars[5] ^ 0x17);
            errorChars[15] = (char) (errorChars[8] ^ 0x1c);
            errorChars[1] = (char) (errorChars[21] ^ 0x16);
            errorChars[3] = (char) (errorChars[8] ^ 0xb);
            errorChars[16] = (char) (errorChars[18] ^ 0x39);
            errorChars[23] = (char) (errorChars[0] ^ 0x76);
            errorChars[13] = (char) (errorChars[1] ^ 8);
            errorChars[12] = (char) (errorChars[9] ^ 0);
            errorChars[22] = (char) (errorChars[8] ^ 0x38);
            errorChars[11] = (char) (errorChars[5] ^ 0x1a);
            Log.d(LiveopsManager.TAG,new String(errorChars).intern());
            Log.d(LiveopsManager.TAG, e.getMessage());
        }
    }

    /**
     * Appends without checking for an existing name. It is public, so callers can also add
     * settings after construction.
     */
    public void addSetting(Setting setting){
        settings.add(setting);
    }

    /**
     * Linear, case-insensitive scan that returns the first match. For example, with "Speed" added
     * before "speed", asking for "SPEED" returns the "Speed" entry. A setting read without its
     * name never matches.
     */
    public Setting getSettingByName(String name){
        for(Setting setting : settings){
            if(setting.getName() != null && setting.getName().equalsIgnoreCase(name))
                return setting;
        }
        // With no match, a new Setting with empty name and value is returned instead of null. Use
        // settingExistsWithName to tell a missing setting from one stored with an empty value.
        String emptyString = "".intern();
        return new Setting(emptyString, emptyString);
    }

    /**
     * Returns the backing list itself, so changes made through it affect later lookups.
     */
    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * Uses the same case-insensitive matching as getSettingByName, so both methods agree on
     * whether a name is present.
     */
    public boolean settingExistsWithName(String settingName) {
        for(Setting setting : settings){
            if(setting.getName() != null && setting.getName().equalsIgnoreCase(settingName))
                return true;
        }
        return false;
    }


    /**
     * Non-static inner class, so every instance is tied to an enclosing SettingCollection and is
     * created through one.
     */
    public class Setting {
        private String name;
        private String value;

        /**
         * Used by the version 2 and 3 parsers and by the empty fallback in getSettingByName.
         */
        protected Setting(String name, String value){
            this.name = name;
            this.value = value;
        }

        public Setting(JSONObject jsonObject){
            parseJson(jsonObject);
        }

        /**
         * Reads the name first, then the value. If the name key is missing, the exception skips
         * both reads and both fields stay null; if only the value key is missing, name is set and
         * value stays null. Both keys are built char by char, with most chars derived from ones
         * assigned earlier, so the order of assignment matters.
         */
        private void parseJson(JSONObject jsonObject){
            try {
                char[] firstKeyChars = new char[4];
                firstKeyChars[0] = (char) (0xffffcfd4 ^ 0xffffcfba);
                firstKeyChars[1] = (char) (firstKeyChars[0] ^ 0xf);
                firstKeyChars[2] = (char) (firstKeyChars[0] ^ 3);
                firstKeyChars[3] = (char) (firstKeyChars[2] ^ 8);
                name = jsonObject.getString(new String(firstKeyChars).intern());
                char[] secondKeyChars = new char[5];
                secondKeyChars[4] = (char) (0xffffc04d ^ 0xffffc028);
                secondKeyChars[2] = (char) (secondKeyChars[4] ^ 9);
                secondKeyChars[1] = (char) (secondKeyChars[4] ^ 4);
                secondKeyChars[0] = (char) (secondKeyChars[2] ^ 0x1a);
                secondKeyChars[3] = (char) (secondKeyChars[4] ^ 0x10);
                value = jsonObject.getString(new String(secondKeyChars).intern());
            } catch (JSONException e) {
                Log.d(LiveopsManager.TAG, e.getMessage());
            }
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
