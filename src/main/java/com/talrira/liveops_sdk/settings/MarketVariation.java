/*
 * Maps an integer market-variation code to a platform name string. Each known code has its own
 * branch that rebuilds the name one character at a time from XOR arithmetic on every call. Every
 * other code, including ones with no constant here, falls to a shared default branch. Results are
 * interned, so repeated calls for one code return the same String instance.
 */
package com.talrira.liveops_sdk.settings;

public class MarketVariation {
    /**
     * The codes are not contiguous: 3, 4 and 7 have no constant and reach the default branch.
     */
    public static final int MV_GOOGLE_PLAY = 0;
    public static final int MV_AMAZON_APPSTORE = 1;
    public static final int MV_SAMSUNG_APPSTORE = 2;
    public static final int MV_TALRATOR = 5;
    public static final int MV_NOKIA_STORE = 6;
    public static final int MV_AMAZON_STREAMING_BOX = 8;
    public static final int MV_ANDROID_TV = 9;

    /**
     * Keeps no state and never returns null; each branch always yields a string of its own fixed
     * length.
     */
    public static String derivePlatformName(int variation) {
        switch (variation) {
            case MV_AMAZON_APPSTORE: {
                char[] cs = new char[6];
                // Each branch seeds one slot by XORing two constants, then fills the rest from
                // slots already set, so the assignment order must stay as written or a slot would
                // read a still-zero entry.
                cs[1] = (char) (0x735f ^ 0x7332);
                cs[0] = (char) (cs[1] ^ 0xc);
                cs[2] = (char) (cs[1] ^ 0xc);
                cs[3] = (char) (cs[0] ^ 0x1b);
                cs[5] = (char) (cs[2] ^ 0xf);
                cs[4] = (char) (cs[2] ^ 0xe);
                // Interning makes equal results the same instance, so reference comparison matches
                // equals for these names.
                return new String(cs).intern();
            }
            case MV_SAMSUNG_APPSTORE: {
                char[] cs = new char[7];
                cs[6] = (char) (0x1f73 ^ 0x1f14);
                cs[1] = (char) (cs[6] ^ 6);
                cs[5] = (char) (cs[1] ^ 0xf);
                cs[3] = (char) (cs[6] ^ 0x14);
                cs[4] = (char) (cs[5] ^ 0x1b);
                cs[0] = (char) (cs[1] ^ 0x12);
                cs[2] = (char) (cs[3] ^ 0x1e);
                return new String(cs).intern();
            }
            case MV_NOKIA_STORE: {
                char[] cs = new char[5];
                cs[2] = (char) (0x5986 ^ 0x59ed);
                cs[4] = (char) (cs[2] ^ 0xa);
                cs[0] = (char) (cs[2] ^ 5);
                cs[1] = (char) (cs[2] ^ 4);
                cs[3] = (char) (cs[2] ^ 2);
                return new String(cs).intern();
            }
            case MV_AMAZON_STREAMING_BOX: {
                char[] cs = new char[8];
                // The shared 0xffff prefix cancels in the XOR, and the char cast keeps only the
                // low 16 bits either way.
                cs[1] = (char) (0xffff88c7 ^ 0xffff88aa);
                cs[2] = (char) (cs[1] ^ 0xc);
                cs[3] = (char) (cs[2] ^ 0x1b);
                cs[4] = (char) (cs[3] ^ 0x15);
                cs[7] = (char) (cs[3] ^ 0x18);
                cs[5] = (char) (cs[1] ^ 3);
                // XOR with 0 copies slot 2 unchanged.
                cs[0] = (char) (cs[2] ^ 0);
                cs[6] = (char) (cs[1] ^ 0x1e);
                return new String(cs).intern();
            }
            case MV_ANDROID_TV: {
                char[] cs = new char[9];
                cs[7] = (char) (0xffffbcfd ^ 0xffffbc89);
                cs[6] = (char) (cs[7] ^ 0x10);
                cs[0] = (char) (cs[7] ^ 0x15);
                cs[5] = (char) (cs[0] ^ 8);
                cs[3] = (char) (cs[0] ^ 0x13);
                cs[4] = (char) (cs[7] ^ 0x1b);
                cs[2] = (char) (cs[7] ^ 0x10);
                cs[8] = (char) (cs[5] ^ 0x1f);
                cs[1] = (char) (cs[4] ^ 1);
                return new String(cs).intern();
            }
            default: {
                // Google Play, TalraTor and unknown variations share one name
                char[] cs = new char[7];
                // Every later slot in this branch depends on this seed, directly or through cs[5]
                // and cs[1].
                cs[0] = (char) (0x20ab ^ 0x20ca);
                cs[5] = (char) (cs[0] ^ 8);
                cs[1] = (char) (cs[5] ^ 7);
                cs[3] = (char) (cs[1] ^ 0x1c);
                cs[6] = (char) (cs[0] ^ 5);
                cs[2] = (char) (cs[5] ^ 0xd);
                cs[4] = (char) (cs[0] ^ 0xe);
                return new String(cs).intern();
            }
        }
    }
}
