/*
 * Gathers device facts (a system property value, the Android SDK level, manufacturer and model,
 * display size and screen-size class) into one shared static string map, and hands it out either
 * as the map itself or as a single joined string. At class load the map holds five keys, all
 * mapped to one placeholder value. detectCapabilities(Activity) must run first to replace those
 * with real values. The other public methods only read the map:
 * getDeviceCapabilitiesAsRequestParams joins its entries, and isUnitySupported tests one stored
 * value. Key names and separator characters are assembled at runtime from XOR'd char values rather
 * than written as literals.
 */
package com.talrira.liveops_sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceCapabilities {

    public static final String ANDROID_VERSION = "drdver";
    public static final String CPU_ARCHITECTURE = "cpu";
    public static final String DEVICE_MODEL = "device";
    public static final String DEVICE_RESOLUTION = "res";
    public static final String DEVICE_TYPE = "device_type";
    /**
     * Plain static HashMap shared by every method here, with no synchronization; an anonymous
     * subclass's instance initializer fills it with placeholder entries when the class loads.
     */
    static Map<String, String> mCapabilities = new HashMap<String, String>() {
        {
            String key;
            String value;

            // Each key is a char array whose first computed char comes from a constant XOR pair
            // and whose remaining chars are XOR offsets from chars already set, so the order of
            // assignments matters.
            char[] keyChars = new char[3];
            keyChars[0] = (char) (0x3e64 ^ 0x3e07);
            keyChars[1] = (char) (keyChars[0] ^ 0x13);
            keyChars[2] = (char) (keyChars[0] ^ 0x16);
            key = new String(keyChars).intern();
            // This one value, built from an empty char array, is reused for all five placeholder
            // keys below.
            value = new String(new char[]{}).intern();
            put(key, value);

            keyChars = new char[6];
            keyChars[2] = (char) (0x287c ^ 0x2818);
            keyChars[5] = (char) (keyChars[2] ^ 0x16);
            keyChars[3] = (char) (keyChars[2] ^ 0x12);
            keyChars[4] = (char) (keyChars[5] ^ 0x17);
            keyChars[0] = (char) (keyChars[3] ^ 0x12);
            keyChars[1] = (char) (keyChars[2] ^ 0x16);
            key = new String(keyChars).intern();
            put(key, value);

            keyChars = new char[3];
            keyChars[1] = (char) (0xffffc6bb ^ 0xffffc6de);
            keyChars[0] = (char) (keyChars[1] ^ 0x17);
            keyChars[2] = (char) (keyChars[1] ^ 0x16);
            key = new String(keyChars).intern();
            put(key, value);

            keyChars = new char[6];
            keyChars[5] = (char) (0x492c ^ 0x4949);
            keyChars[4] = (char) (keyChars[5] ^ 6);
            keyChars[0] = (char) (keyChars[5] ^ 1);
            keyChars[2] = (char) (keyChars[0] ^ 0x12);
            keyChars[3] = (char) (keyChars[5] ^ 0xc);
            keyChars[1] = (char) (keyChars[2] ^ 0x13);
            key = new String(keyChars).intern();
            put(key, value);

            keyChars = new char[11];
            keyChars[3] = (char) (0x25c7 ^ 0x25ae);
            keyChars[6] = (char) (keyChars[3] ^ 0x36);
            keyChars[4] = (char) (keyChars[3] ^ 0xa);
            keyChars[10] = (char) (keyChars[3] ^ 0xc);
            keyChars[8] = (char) (keyChars[6] ^ 0x26);
            keyChars[1] = (char) (keyChars[10] ^ 0);
            keyChars[2] = (char) (keyChars[4] ^ 0x15);
            keyChars[7] = (char) (keyChars[8] ^ 0xd);
            keyChars[9] = (char) (keyChars[7] ^ 4);
            keyChars[0] = (char) (keyChars[7] ^ 0x10);
            keyChars[5] = (char) (keyChars[1] ^ 0);
            key = new String(keyChars).intern();
            put(key, value);
        }
    };

    // Builds the characters of a system property name from the given seed.
    private static char[] propertyNameChars(int seed) {
        // Only chars[0] depends on seed, and every other char is a fixed XOR offset from chars
        // already set, so one seed determines the whole seven-char name.
        char[] chars = new char[7];
        chars[0] = (char) (0xffff9cf2 ^ seed);
        chars[1] = (char) (chars[0] ^ 0x1c);
        chars[6] = (char) (chars[0] ^ 7);
        chars[4] = (char) (chars[1] ^ 1);
        chars[5] = (char) (chars[0] ^ 0xc);
        chars[3] = (char) (chars[4] ^ 0x13);
        chars[2] = (char) (chars[0] ^ 0x41);
        return chars;
    }

    public static void detectCapabilities(Activity activity) {
        // Clearing drops the placeholders and any earlier results, so each call starts fresh; if a
        // step below throws, the map keeps only the entries put before the failure.
        DeviceCapabilities.mCapabilities.clear();

        try {
            // System.getProperty returns null for an unset property, which makes toLowerCase
            // throw; the catch below then leaves the map empty.
            String version = System.getProperty(new String(propertyNameChars(-105 - 627644900 ^ 0xb014792e)).intern()).toLowerCase();

            char[] cpuKey = new char[3];
            cpuKey[1] = (char) (0xc8c ^ 0xcfc);
            cpuKey[2] = (char) (cpuKey[1] ^ 5);
            cpuKey[0] = (char) (cpuKey[1] ^ 0x13);
            DeviceCapabilities.mCapabilities.put(new String(cpuKey).intern(), version);

            char[] versionKey = new char[6];
            versionKey[2] = (char) (0xffffba6a ^ 0xffffba0e);
            versionKey[1] = (char) (versionKey[2] ^ 0x16);
            versionKey[3] = (char) (versionKey[1] ^ 4);
            versionKey[4] = (char) (versionKey[2] ^ 1);
            versionKey[5] = (char) (versionKey[4] ^ 0x17);
            versionKey[0] = (char) (versionKey[2] ^ 0);
            // SDK_INT is stored as a decimal string, e.g. level 33 becomes "33".
            DeviceCapabilities.mCapabilities.put(new String(versionKey).intern(), String.valueOf(Build.VERSION.SDK_INT));

            char[] modelKey = new char[6];
            modelKey[1] = (char) (0x3dc0 ^ 0x3da5);
            modelKey[4] = (char) (modelKey[1] ^ 6);
            modelKey[3] = (char) (modelKey[1] ^ 0xc);
            modelKey[2] = (char) (modelKey[4] ^ 0x15);
            modelKey[5] = (char) (modelKey[2] ^ 0x13);
            modelKey[0] = (char) (modelKey[5] ^ 1);
            // replaceAll treats its first argument as a regex, here a single built character;
            // every match in the upper-cased model string is replaced by a second built character.
            DeviceCapabilities.mCapabilities.put(new String(modelKey).intern(), DeviceCapabilities.getDeviceModel().replaceAll(new String(new char[]{((char) (0x2670 ^ 0x2650))}).intern(), new String(new char[]{((char) (0xc7d ^ 0xc22))}).intern()));

            Point point = new Point();
            // getSize fills the point with the pixel size of the display area available to the
            // app, which may be smaller than the physical panel.
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            int height = point.y;

            char[] resolutionKey = new char[3];
            resolutionKey[2] = (char) (0xffffb8e4 ^ 0xffffb897);
            resolutionKey[1] = (char) (resolutionKey[2] ^ 0x16);
            resolutionKey[0] = (char) (resolutionKey[2] ^ 1);
            // Stored as width, a one-character separator, then height; e.g. 1080 by 2340 gives
            // "1080", the separator, then "2340".
            DeviceCapabilities.mCapabilities.put(new String(resolutionKey).intern(), width + new String(new char[]{((char) (0x7c83 ^ 0x7cfb))}).intern() + height);

            char[] typeKey = new char[11];
            typeKey[6] = (char) (0xa8 ^ 0xf7);
            typeKey[7] = (char) (typeKey[6] ^ 0x2b);
            typeKey[3] = (char) (typeKey[7] ^ 0x1d);
            typeKey[5] = (char) (typeKey[6] ^ 0x3a);
            typeKey[4] = (char) (typeKey[7] ^ 0x17);
            typeKey[2] = (char) (typeKey[5] ^ 0x13);
            typeKey[8] = (char) (typeKey[2] ^ 0xf);
            typeKey[9] = (char) (typeKey[5] ^ 0x15);
            typeKey[1] = (char) (typeKey[5] ^ 0);
            typeKey[10] = (char) (typeKey[4] ^ 6);
            typeKey[0] = (char) (typeKey[6] ^ 0x3b);
            DeviceCapabilities.mCapabilities.put(new String(typeKey).intern(), DeviceCapabilities.getDeviceType(activity));
        }
        catch(Exception e) {
            // Every element of the 39-char log message is filled by XOR from elements already set,
            // so the assignment order here cannot be changed freely.
            char[] message = new char[39];
            message[38] = (char) (0xffff918d ^ 0xffff91fe);
            message[19] = (char) (message[38] ^ 0x53);
            message[34] = (char) (message[38] ^ 0x1a);
            message[29] = (char) (message[34] ^ 0x19);
            message[18] = (char) (message[38] ^ 0x14);
            message[14] = (char) (message[18] ^ 0xe);
            message[11] = (char) (message[18] ^ 2);
            message[24] = (char) (message[38] ^ 0x10);
            message[20] = (char) (message[29] ^ 0x14);
            message[9] = (char) (message[18] ^ 2);
            message[37] = (char) (message[9] ^ 0);
            message[15] = (char) (message[11] ^ 0xb);
            message[16] = (char) (message[18] ^ 0xe);
            message[3] = (char) (message[14] ^ 0xb);
            message[23] = (char) (message[18] ^ 0xe);
            message[8] = (char) (message[15] ^ 0xa);
            message[22] = (char) (message[8] ^ 0x12);
            message[27] = (char) (message[19] ^ 0x43);
            message[21] = (char) (message[19] ^ 0x45);
            message[7] = (char) (message[21] ^ 0x45);
            message[32] = (char) (message[24] ^ 0xa);
            message[5] = (char) (message[19] ^ 0x45);
            message[28] = (char) (message[19] ^ 0x41);
            message[26] = (char) (message[24] ^ 0x43);
            message[10] = (char) (message[14] ^ 0x1d);
            message[1] = (char) (message[21] ^ 0x17);
            message[6] = (char) (message[20] ^ 9);
            message[2] = (char) (message[15] ^ 1);
            message[12] = (char) (message[7] ^ 0x52);
            message[30] = (char) (message[32] ^ 8);
            message[17] = (char) (message[2] ^ 1);
            message[31] = (char) (message[20] ^ 6);
            message[0] = (char) (message[26] ^ 0x70);
            message[36] = (char) (message[24] ^ 0xa);
            message[13] = (char) (message[12] ^ 0x1f);
            message[4] = (char) (message[6] ^ 1);
            message[35] = (char) (message[30] ^ 0x15);
            message[25] = (char) (message[22] ^ 0x13);
            message[33] = (char) (message[30] ^ 0xd);
            // The exception is logged and printed, then swallowed; the caller gets no signal that
            // detection failed.
            CommonUtils.log(new String(message).intern());
            e.printStackTrace();
        }
    }

    /**
     * Returns the live static map, not a copy, so callers see later detectCapabilities calls and
     * can change the shared state.
     */
    public static Map<String, String> getDeviceCapabilitiesAsMap() {
        return mCapabilities;
    }

    public static String getDeviceCapabilitiesAsRequestParams() {
        // HashMap iteration order is not fixed, so the order of pairs in the result can differ
        // between runs or devices.
        Iterator<Map.Entry<String, String>> iterator = mCapabilities.entrySet().iterator();
        String url = new String(new char[]{}).intern();
        // Acts as a flag: 0 before the first entry, 1 afterwards, so the separator goes only
        // between pairs. With entries k1→v1 and k2→v2 the result is k1, the pair separator, v1,
        // the entry separator, k2, the pair separator, v2; an empty map gives an empty string.
        int separatorNeeded = 0;
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if(separatorNeeded == 1) {
                url += new String(new char[]{((char) (0x4499 ^ 0x44bf))}).intern();
            }
            // Keys and values are appended as-is with no escaping, so a value containing either
            // separator character changes how the string splits.
            url += (key + new String(new char[]{((char) (0x4fa ^ 0x4c7))}).intern()) + value;
            separatorNeeded = 1;
        }

        return url;
    }

    /**
     * Both names are upper-cased before comparing, so the prefix test ignores case. E.g.
     * manufacturer "ABC" with model "ABC 10" returns "ABC 10" alone, while model "X1" returns
     * "ABC", a one-character separator, then "X1".
     */
    static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String model = Build.MODEL.toUpperCase();
        if(model.startsWith(manufacturer)) {
            return model;
        }

        return manufacturer + new String(new char[]{((char) (0x465f ^ 0x467f))}).intern() + model;
    }

    public static String getDeviceType(Context context) {
        // The mask keeps the screen-size bits of screenLayout (small 1, normal 2, large 3, xlarge
        // 4). So large and xlarge screens take the first branch, and normal, small and undefined
        // take the second.
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            char[] type = new char[6];
            type[4] = (char) (0xffffd83b ^ 0xffffd85e);
            type[0] = (char) (type[4] ^ 0x11);
            type[3] = (char) (type[0] ^ 0x18);
            type[1] = (char) (type[3] ^ 0xd);
            type[2] = (char) (type[4] ^ 7);
            type[5] = (char) (type[3] ^ 0x18);
            return new String(type).intern();
        }

        // One of two fixed labels is returned, chosen only by the size bucket tested above.
        char[] type = new char[5];
        type[1] = (char) (0x53b9 ^ 0x53d1);
        type[3] = (char) (type[1] ^ 6);
        type[2] = (char) (type[3] ^ 1);
        type[4] = (char) (type[3] ^ 0xb);
        type[0] = (char) (type[3] ^ 0x1e);
        return new String(type).intern();
    }

    public static boolean isUnitySupported() {
        char[] cpuKey = new char[3];
        cpuKey[1] = (char) (0x4ae ^ 0x4de);
        cpuKey[0] = (char) (cpuKey[1] ^ 0x13);
        cpuKey[2] = (char) (cpuKey[1] ^ 5);
        // Reads the entry that detectCapabilities stored from the lower-cased system property
        // value; before detection runs, this yields the placeholder value instead.
        String cpu = DeviceCapabilities.mCapabilities.get(new String(cpuKey).intern());

        char[] supported = new char[5];
        supported[2] = (char) (0xfffffc67 ^ 0xfffffc0a);
        supported[4] = (char) (supported[2] ^ 0x5a);
        supported[0] = (char) (supported[4] ^ 0x56);
        supported[1] = (char) (supported[2] ^ 0x1f);
        supported[3] = (char) (supported[4] ^ 0x41);
        // A case-sensitive substring test against that stored value. If the entry is absent
        // because detection failed before storing it, get returns null and this call throws
        // NullPointerException.
        return cpu.contains(new String(supported).intern());
    }
}
