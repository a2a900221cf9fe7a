/*
 * Builds and shows a dialog that asks the user to rate the app, and reacts to its three buttons.
 * The constructor looks up the app label and package name once; showDialog puts the label into the
 * title and message and registers this object as the click listener for all three buttons. When
 * the positive button is pressed, onClick builds an intent from a computed action string and the
 * URI from getRatingUri, starts it, and stores 1 under a computed preference key. The negative
 * button stores the same value without launching anything. Every displayed or dispatched string is
 * assembled at run time from character arrays filled by chains of XOR steps.
 */
package com.talrira.liveops_sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talrira.liveops_sdk.LiveopsManager;

/**
 * Acts as the click listener for its own dialog, so onClick reads the same activity and market
 * variation that were fixed when the dialog was built.
 */
public class AppRatingDialog implements DialogInterface.OnClickListener {

	/**
	 * Kept as handed in; after construction only its activity is read here, and preference writes
	 * go through LiveopsManager's static helper.
	 */
	LiveopsManager mLiveopsManager;
	/**
	 * Taken from the manager once in the constructor. It is used for the package lookup, as the
	 * dialog's context, to start the intent and for the application context in preference writes.
	 */
	Activity mActivity;

	/**
	 * Chooses the base URI in getRatingUri. 0, 1, 2 and 8 are recognised, and any other value
	 * falls back to the default.
	 */
	int mMarketVariation = 0;
	/**
	 * Both stay null if the package lookup in the constructor throws.
	 */
	String mAppName = null;
	String mPackageId = null;

	/**
	 * Must run while the manager can supply an activity, because the package lookup dereferences
	 * it right away.
	 */
	public AppRatingDialog(LiveopsManager manager, int marketVariation) {

		mLiveopsManager = manager;
		mActivity = manager.getActivity();
		mMarketVariation = marketVariation;

		// getPackageInfo can throw when the package name is not found. The broad catch also covers
		// any failure while reading the label, so construction never fails on this lookup.
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
			mAppName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
			// Assigned after the label. If anything above throws, the package id also stays null,
			// even though getPackageName on its own did not fail.
			mPackageId = mActivity.getPackageName();

		} catch (Exception exc) {
			// app name and package id stay null
		}

	}

    //----------------------------------------------------------------

    // Builds the intent action string from the given seed
    private char[] buildActionChars(int seed)
    {
        // Only onClick calls this, with a fixed seed. Only position 8 depends on the seed, and
        // every other slot is an XOR of an earlier slot, so a different seed shifts the whole
        // string.
        char[] chars = new char[26];
        // The cast keeps the low 16 bits of the int XOR. Each later line reads a slot that was
        // already set, so reordering these lines would make some slots read a zero char.
        chars[8] = (char) (0x5cb1 ^ seed);
        // The XOR with 0x47 is applied to slot 8 three times: here, for slot 21 and for slot 7.
        // Slots 7, 14 and 21 therefore always hold the same character.
        chars[14] = (char) (chars[8] ^ 0x47);
        chars[4] = (char) (chars[8] ^ 6);
        chars[3] = (char) (chars[4] ^ 0x1d);
        chars[12] = (char) (chars[3] ^ 0x1c);
        chars[17] = (char) (chars[4] ^ 0x1b);
        chars[16] = (char) (chars[12] ^ 0xd);
        chars[10] = (char) (chars[16] ^ 0x17);
        chars[20] = (char) (chars[16] ^ 0xd);
        chars[13] = (char) (chars[3] ^ 6);
        chars[5] = (char) (chars[4] ^ 6);
        // Slot 25 is derived from slot 14, which is itself derived from slot 8. A change to the
        // seed therefore reaches it through two steps.
        chars[25] = (char) (chars[14] ^ 0x79);
        chars[15] = (char) (chars[3] ^ 0x13);
        chars[1] = (char) (chars[8] ^ 7);
        chars[0] = (char) (chars[1] ^ 0xf);
        chars[9] = (char) (chars[15] ^ 0xf);
        chars[2] = (char) (chars[3] ^ 0x16);
        chars[6] = (char) (chars[1] ^ 0xa);
        chars[24] = (char) (chars[6] ^ 0x21);
        chars[11] = (char) (chars[15] ^ 4);
        chars[21] = (char) (chars[8] ^ 0x47);
        chars[18] = (char) (chars[24] ^ 0x2c);
        // An XOR with 0 copies the value, so slot 19 always equals slot 4.
        chars[19] = (char) (chars[4] ^ 0);
        chars[23] = (char) (chars[8] ^ 0x20);
        chars[22] = (char) (chars[1] ^ 0x38);
        // Slot 7 is set last yet depends only on slot 8, so its position in the sequence does not
        // matter. That is not true of lines that read slots set later in the list.
        chars[7] = (char) (chars[8] ^ 0x47);
        return chars;
    }

    //----------------------------------------------------------------

    public Uri getRatingUri()
    {
        // The result is the chosen base string with mPackageId appended, parsed as a URI. onClick
        // uses it as the data of the rating intent.
        String baseUri = null;

        // Example: mMarketVariation 8 takes the same branch as 1, and a value such as 5 reaches
        // default and gets the same base as 0.
        switch (mMarketVariation)
        {
            case 0:
                baseUri =defaultBaseUri();
                break;
            case 1:
                baseUri =variationOneBaseUri();
                break;
            case 2:
                baseUri =variationTwoBaseUri();
                break;
            case 8:
                baseUri =variationOneBaseUri();
                break;
            default:
                baseUri = defaultBaseUri();
                break;

        }

        // The base is joined to the package id with plain string concatenation, so the package id
        // must come right after the base string with no separator.
        return Uri.parse(baseUri + mPackageId);
    }

    //----------------------------------------------------------------

	private String variationTwoBaseUri()
    {
        // Builds a 28-character base string for variation 2. As in the other builders, one seeded
        // slot starts the chain and every other slot is an XOR of a slot set earlier.
        char[] chars = new char[28];
        // The two constants share their upper bits, so those bits cancel in the XOR. The cast then
        // keeps the low 16 bits as the first character of the chain.
        chars[19] = (char) (0xffff8e5a ^ 0xffff8e39);
        chars[12] = (char) (chars[19] ^ 0x4c);
        chars[16] = (char) (chars[19] ^ 0xc);
        chars[11] = (char) (chars[16] ^ 0x55);
        chars[20] = (char) (chars[11] ^ 0x4e);
        chars[17] = (char) (chars[12] ^ 0x4b);
        chars[1] = (char) (chars[17] ^ 5);
        chars[21] = (char) (chars[20] ^ 0x30);
        chars[8] = (char) (chars[19] ^ 0x13);
        chars[27] = (char) (chars[19] ^ 0x4c);
        chars[3] = (char) (chars[8] ^ 3);
        chars[22] = (char) (chars[17] ^ 1);
        chars[13] = (char) (chars[1] ^ 0x4e);
        chars[23] = (char) (chars[21] ^ 0x30);
        chars[15] = (char) (chars[13] ^ 0x5d);
        chars[26] = (char) (chars[27] ^ 0x43);
        chars[2] = (char) (chars[17] ^ 9);
        chars[4] = (char) (chars[17] ^ 0x11);
        chars[9] = (char) (chars[17] ^ 0x14);
        chars[7] = (char) (chars[9] ^ 0x11);
        chars[10] = (char) (chars[1] ^ 0x12);
        chars[5] = (char) (chars[21] ^ 0x2a);
        chars[6] = (char) (chars[5] ^ 9);
        chars[14] = (char) (chars[26] ^ 0x3c);
        chars[24] = (char) (chars[20] ^ 0x15);
        chars[0] = (char) (chars[6] ^ 0x14);
        chars[18] = (char) (chars[3] ^ 6);
        chars[25] = (char) (chars[12] ^ 0x46);
		// intern returns the pooled instance, so repeated calls give back the same String object
		// for equal contents.
		return new String(chars).intern();
	}

    //----------------------------------------------------------------

    private String variationOneBaseUri()
    {
        // Builds the 22-character base string used for variations 1 and 8. Slot 20 seeds the
        // chain.
        char[] chars = new char[22];
        // Every later slot depends on slot 20 through one or more XOR steps. Changing either
        // constant here changes the whole string.
        chars[20] = (char) (0x63f ^ 0x64f);
        chars[14] = (char) (chars[20] ^ 0x14);
        chars[2] = (char) (chars[14] ^ 0x1e);
        chars[7] = (char) (chars[2] ^ 0x1b);
        chars[5] = (char) (chars[2] ^ 0x55);
        chars[9] = (char) (chars[7] ^ 0x11);
        chars[12] = (char) (chars[9] ^ 0x11);
        chars[18] = (char) (chars[12] ^ 5);
        chars[11] = (char) (chars[20] ^ 0x5f);
        chars[19] = (char) (chars[20] ^ 0x4f);
        chars[0] = (char) (chars[18] ^ 5);
        chars[10] = (char) (chars[9] ^ 3);
        chars[15] = (char) (chars[10] ^ 1);
        chars[6] = (char) (chars[7] ^ 0x4e);
        chars[13] = (char) (chars[7] ^ 0xf);
        chars[16] = (char) (chars[20] ^ 0x1f);
        chars[17] = (char) (chars[18] ^ 0xd);
        chars[4] = (char) (chars[7] ^ 0x5b);
        chars[1] = (char) (chars[12] ^ 0xc);
        chars[3] = (char) (chars[14] ^ 0xa);
        chars[21] = (char) (chars[17] ^ 0x54);
        chars[8] = (char) (chars[19] ^ 0x4f);
        // A call for variation 1 and a call for variation 8 produce equal contents, and after
        // intern they are the same instance.
        return new String(chars).intern();
    }

    //----------------------------------------------------------------

	private String defaultBaseUri()
	{

        // Builds the 20-character base string used for variation 0 and for any unrecognised
        // variation.
        char[] chars = new char[20];
        // Slot 16 seeds the chain, and the high bits of the two constants cancel. Slot 10 later
        // copies slot 4 through an XOR with 0.
        chars[16] = (char) (0xffffb215 ^ 0xffffb22a);
        chars[13] = (char) (chars[16] ^ 0x56);
        chars[3] = (char) (chars[16] ^ 0x54);
        chars[15] = (char) (chars[16] ^ 0x4c);
        chars[9] = (char) (chars[3] ^ 0xf);
        chars[2] = (char) (chars[9] ^ 0x16);
        chars[4] = (char) (chars[3] ^ 0xe);
        chars[10] = (char) (chars[4] ^ 0);
        chars[0] = (char) (chars[4] ^ 8);
        chars[14] = (char) (chars[16] ^ 0x53);
        chars[8] = (char) (chars[14] ^ 0x43);
        chars[6] = (char) (chars[13] ^ 0x53);
        chars[11] = (char) (chars[3] ^ 0x1f);
        chars[5] = (char) (chars[16] ^ 0x4b);
        chars[1] = (char) (chars[2] ^ 0x13);
        chars[18] = (char) (chars[5] ^ 0x10);
        chars[7] = (char) (chars[14] ^ 0x43);
        chars[19] = (char) (chars[9] ^ 0x59);
        chars[12] = (char) (chars[18] ^ 5);
        chars[17] = (char) (chars[2] ^ 0x1b);
        // Returned already interned, in the same way as the other two base builders.
        return new String(chars).intern();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The key is built before the button check so that the positive and negative branches
        // write exactly the same preference entry.
        String prefKey = null;

        // A 9-character key seeded from slot 8. Slots 5, 7 and 0 each come from slot 1, so slot 1
        // must be set before them.
        char[] keyChars = new char[9];
        keyChars[8] = (char) (0xcaf ^ 0xceb);
        keyChars[1] = (char) (keyChars[8] ^ 0x14);
        keyChars[5] = (char) (keyChars[1] ^ 0x11);
        keyChars[7] = (char) (keyChars[1] ^ 0x15);
        keyChars[6] = (char) (keyChars[7] ^ 0x11);
        keyChars[4] = (char) (keyChars[8] ^ 0x16);
        keyChars[2] = (char) (keyChars[5] ^ 0x11);
        keyChars[0] = (char) (keyChars[1] ^ 0x11);
        keyChars[3] = (char) (keyChars[8] ^ 0x1b);

        // Any click arrives here, including the neutral button. Neither branch below matches it,
        // so the neutral button writes nothing and launches nothing.
        prefKey = new String(keyChars).intern();

		// `which` is the button constant passed in by the dialog. The three setButton calls in
		// showDialog all route here.
		if (which == AlertDialog.BUTTON_POSITIVE) {

            // The seed is computed from constants, so the action string is the same on every
            // click.
            char[] actionChars = buildActionChars((0xb1782ee ^ 0xdf7dfc3) - 85);
            String action = new String(actionChars).intern();
            // The intent carries the computed action string and the URI for the current market
            // variation.
            Intent intent = new Intent(action, getRatingUri());

			// With no app to handle the intent nothing opens, and the value is still recorded.
			try {
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

			// Stores 1 under the shared key, which is the same value the negative branch stores.
			LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefKey, 1);

		} else if (which == AlertDialog.BUTTON_NEGATIVE) {

			// record the fact that they hit the dismiss button.
			LiveopsManager.setPrefValueInt(mActivity.getApplicationContext(), prefKey, 1);

		}
	}

	/**
	 * Builds the title, message and three buttons on each call, then shows the dialog. mAppName is
	 * read here, so the constructor's lookup must already have run.
	 */
	public void showDialog() {

		String messagePrefix = null;

        // A 23-character prefix that is placed in front of the app name in the message. Slot 10
        // seeds the chain. Slots 13 and 8 are exact copies of slots 21 and 2, made through XOR
        // with 0.
        char[] messagePrefixChars = new char[23];
        messagePrefixChars[10] = (char) (0xffffd99b ^ 0xffffd9f7);
        messagePrefixChars[0] = (char) (messagePrefixChars[10] ^ 0x3b);
        messagePrefixChars[21] = (char) (messagePrefixChars[10] ^ 9);
        messagePrefixChars[11] = (char) (messagePrefixChars[10] ^ 5);
        messagePrefixChars[20] = (char) (messagePrefixChars[21] ^ 0x11);
        messagePrefixChars[18] = (char) (messagePrefixChars[0] ^ 0x25);
        messagePrefixChars[4] = (char) (messagePrefixChars[20] ^ 0x10);
        messagePrefixChars[5] = (char) (messagePrefixChars[11] ^ 0x49);
        messagePrefixChars[17] = (char) (messagePrefixChars[20] ^ 0x54);
        messagePrefixChars[13] = (char) (messagePrefixChars[21] ^ 0);
        messagePrefixChars[2] = (char) (messagePrefixChars[20] ^ 1);
        messagePrefixChars[15] = (char) (messagePrefixChars[2] ^ 1);
        messagePrefixChars[14] = (char) (messagePrefixChars[18] ^ 0x52);
        messagePrefixChars[7] = (char) (messagePrefixChars[0] ^ 0x38);
        messagePrefixChars[12] = (char) (messagePrefixChars[11] ^ 2);
        messagePrefixChars[19] = (char) (messagePrefixChars[4] ^ 5);
        messagePrefixChars[6] = (char) (messagePrefixChars[7] ^ 0x16);
        messagePrefixChars[1] = (char) (messagePrefixChars[15] ^ 0x1b);
        messagePrefixChars[22] = (char) (messagePrefixChars[6] ^ 0x59);
        messagePrefixChars[16] = (char) (messagePrefixChars[17] ^ 0x4f);
        messagePrefixChars[9] = (char) (messagePrefixChars[0] ^ 0x77);
        messagePrefixChars[8] = (char) (messagePrefixChars[2] ^ 0);
        messagePrefixChars[3] = (char) (messagePrefixChars[15] ^ 0x18);
        // Built outside the try block, but it is used only inside it, for the message.
        messagePrefix = new String(messagePrefixChars).intern();

        // A 5-character prefix for the title. Slot 4 seeds it, and each other slot comes from slot
        // 4 or from a slot derived from it.
        char[] titlePrefixChars = new char[5];
        titlePrefixChars[4] = (char) (0x25c5 ^ 0x25e5);
        titlePrefixChars[3] = (char) (titlePrefixChars[4] ^ 0x45);
        titlePrefixChars[1] = (char) (titlePrefixChars[4] ^ 0x41);
        titlePrefixChars[0] = (char) (titlePrefixChars[1] ^ 0x33);
        titlePrefixChars[2] = (char) (titlePrefixChars[3] ^ 0x11);
        // Declared final and outside the try block. The title line reads it together with the
        // single suffix character built below.
        final String titlePrefix = new String(titlePrefixChars).intern();

		try {

			// create() returns the dialog without showing it. Title, message and buttons are all
			// set before show() is called.
			AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
            // A one-element array literal. It gives a single character that goes after the app
            // name in the title.
            char[] titleSuffixChars = {(char) (0xffffaa9f ^ 0xffffaaa0)};
            // The title is the prefix, then the app name, then the suffix. If the lookup failed,
            // mAppName is null when it is joined here.
            alertDialog.setTitle(titlePrefix + mAppName + new String(titleSuffixChars).intern());

            // The 132-character message body is placed after the prefix and the app name. Slot 92
            // seeds the chain, and every other slot is set from a slot assigned earlier in this
            // list.
            char[] messageChars = new char[132];
            // Slot 55 comes from slot 92, and many slots come from slot 55. Moving a line above
            // the line that sets its source would leave that slot derived from a zero char.
            messageChars[92] = (char) (0xffffc78b ^ 0xffffc7ab);
            messageChars[55] = (char) (messageChars[92] ^ 0x43);
            messageChars[76] = (char) (messageChars[55] ^ 0xf);
            messageChars[43] = (char) (messageChars[55] ^ 4);
            messageChars[53] = (char) (messageChars[55] ^ 0x11);
            messageChars[131] = (char) (messageChars[55] ^ 0x4d);
            messageChars[63] = (char) (messageChars[43] ^ 2);
            messageChars[80] = (char) (messageChars[92] ^ 0x53);
            messageChars[87] = (char) (messageChars[43] ^ 2);
            messageChars[61] = (char) (messageChars[80] ^ 0x15);
            messageChars[29] = (char) (messageChars[55] ^ 2);
            messageChars[71] = (char) (messageChars[87] ^ 0xa);
            messageChars[123] = (char) (messageChars[80] ^ 6);
            messageChars[17] = (char) (messageChars[55] ^ 6);
            messageChars[112] = (char) (messageChars[17] ^ 0xc);
            messageChars[79] = (char) (messageChars[55] ^ 0x16);
            messageChars[72] = (char) (messageChars[17] ^ 0x10);
            messageChars[118] = (char) (messageChars[61] ^ 0);
            messageChars[54] = (char) (messageChars[29] ^ 0x14);
            messageChars[68] = (char) (messageChars[123] ^ 0x1e);
            messageChars[58] = (char) (messageChars[92] ^ 0x56);
            messageChars[115] = (char) (messageChars[131] ^ 0x4d);
            messageChars[70] = (char) (messageChars[43] ^ 0x1e);
            messageChars[22] = (char) (messageChars[79] ^ 0x10);
            messageChars[60] = (char) (messageChars[92] ^ 0);
            messageChars[85] = (char) (messageChars[70] ^ 0x18);
            messageChars[98] = (char) (messageChars[115] ^ 0x13);
            messageChars[105] = (char) (messageChars[63] ^ 0);
            messageChars[47] = (char) (messageChars[71] ^ 0x4f);
            messageChars[25] = (char) (messageChars[115] ^ 6);
            messageChars[84] = (char) (messageChars[112] ^ 0xc);
            messageChars[67] = (char) (messageChars[112] ^ 0xa);
            messageChars[108] = (char) (messageChars[72] ^ 0xd);
            messageChars[109] = (char) (messageChars[112] ^ 0x19);
            messageChars[10] = (char) (messageChars[61] ^ 4);
            messageChars[107] = (char) (messageChars[118] ^ 3);
            messageChars[52] = (char) (messageChars[92] ^ 0x54);
            messageChars[56] = (char) (messageChars[53] ^ 6);
            messageChars[5] = (char) (messageChars[84] ^ 0x15);
            messageChars[130] = (char) (messageChars[54] ^ 6);
            messageChars[125] = (char) (messageChars[56] ^ 0x54);
            messageChars[20] = (char) (messageChars[87] ^ 0xa);
            messageChars[100] = (char) (messageChars[123] ^ 6);
            messageChars[90] = (char) (messageChars[58] ^ 0x1e);
            messageChars[26] = (char) (messageChars[71] ^ 0xa);
            messageChars[113] = (char) (messageChars[70] ^ 0x1c);
            messageChars[78] = (char) (messageChars[22] ^ 0x45);
            messageChars[46] = (char) (messageChars[84] ^ 0x16);
            messageChars[42] = (char) (messageChars[46] ^ 0x1d);
            messageChars[13] = (char) (messageChars[43] ^ 0x47);
            messageChars[32] = (char) (messageChars[80] ^ 0x4c);
            messageChars[97] = (char) (messageChars[58] ^ 0x56);
            messageChars[34] = (char) (messageChars[61] ^ 0x6c);
            messageChars[88] = (char) (messageChars[98] ^ 0x50);
            messageChars[48] = (char) (messageChars[131] ^ 0x4d);
            messageChars[82] = (char) (messageChars[29] ^ 2);
            messageChars[44] = (char) (messageChars[25] ^ 0x45);
            messageChars[66] = (char) (messageChars[42] ^ 0xf);
            messageChars[30] = (char) (messageChars[60] ^ 0x43);
            messageChars[28] = (char) (messageChars[92] ^ 0x42);
            messageChars[50] = (char) (messageChars[78] ^ 0x4e);
            messageChars[83] = (char) (messageChars[63] ^ 0x17);
            messageChars[11] = (char) (messageChars[52] ^ 0x18);
            messageChars[57] = (char) (messageChars[53] ^ 0x1b);
            messageChars[2] = (char) (messageChars[20] ^ 1);
            messageChars[77] = (char) (messageChars[130] ^ 3);
            messageChars[6] = (char) (messageChars[97] ^ 0x4f);
            messageChars[106] = (char) (messageChars[10] ^ 0x42);
            messageChars[120] = (char) (messageChars[67] ^ 0x11);
            messageChars[3] = (char) (messageChars[77] ^ 0x14);
            messageChars[111] = (char) (messageChars[55] ^ 0x11);
            messageChars[14] = (char) (messageChars[25] ^ 2);
            messageChars[45] = (char) (messageChars[98] ^ 5);
            messageChars[41] = (char) (messageChars[45] ^ 0x1c);
            messageChars[81] = (char) (messageChars[123] ^ 0x55);
            messageChars[94] = (char) (messageChars[52] ^ 0x11);
            messageChars[73] = (char) (messageChars[98] ^ 0x50);
            messageChars[102] = (char) (messageChars[45] ^ 0x1c);
            messageChars[37] = (char) (messageChars[25] ^ 0x45);
            messageChars[127] = (char) (messageChars[85] ^ 0x12);
            messageChars[23] = (char) (messageChars[130] ^ 0x53);
            messageChars[74] = (char) (messageChars[46] ^ 0x1b);
            messageChars[12] = (char) (messageChars[73] ^ 0x59);
            messageChars[93] = (char) (messageChars[66] ^ 3);
            messageChars[99] = (char) (messageChars[29] ^ 0xe);
            messageChars[40] = (char) (messageChars[127] ^ 5);
            messageChars[19] = (char) (messageChars[98] ^ 3);
            messageChars[117] = (char) (messageChars[85] ^ 0x41);
            messageChars[59] = (char) (messageChars[54] ^ 0x10);
            messageChars[1] = (char) (messageChars[44] ^ 0x41);
            messageChars[31] = (char) (messageChars[53] ^ 0x19);
            messageChars[122] = (char) (messageChars[105] ^ 0xa);
            messageChars[4] = (char) (messageChars[120] ^ 0x52);
            messageChars[7] = (char) (messageChars[2] ^ 0x1d);
            messageChars[126] = (char) (messageChars[1] ^ 0x14);
            messageChars[65] = (char) (messageChars[32] ^ 0x5d);
            messageChars[119] = (char) (messageChars[50] ^ 1);
            messageChars[129] = (char) (messageChars[50] ^ 0x1c);
            messageChars[0] = (char) (messageChars[20] ^ 0x4f);
            messageChars[114] = (char) (messageChars[67] ^ 0xd);
            messageChars[96] = (char) (messageChars[80] ^ 7);
            messageChars[27] = (char) (messageChars[127] ^ 0x17);
            messageChars[95] = (char) (messageChars[81] ^ 0x53);
            messageChars[9] = (char) (messageChars[14] ^ 0xe);
            messageChars[35] = (char) (messageChars[28] ^ 0x20);
            messageChars[39] = (char) (messageChars[11] ^ 5);
            messageChars[128] = (char) (messageChars[94] ^ 0);
            messageChars[18] = (char) (messageChars[77] ^ 0x50);
            messageChars[121] = (char) (messageChars[42] ^ 0x4e);
            messageChars[86] = (char) (messageChars[7] ^ 7);
            messageChars[69] = (char) (messageChars[86] ^ 0x54);
            messageChars[103] = (char) (messageChars[128] ^ 7);
            messageChars[101] = (char) (messageChars[126] ^ 6);
            messageChars[62] = (char) (messageChars[34] ^ 0x6f);
            messageChars[24] = (char) (messageChars[73] ^ 0x46);
            messageChars[21] = (char) (messageChars[0] ^ 0x4d);
            messageChars[51] = (char) (messageChars[129] ^ 1);
            messageChars[104] = (char) (messageChars[19] ^ 0x1f);
            messageChars[110] = (char) (messageChars[48] ^ 6);
            messageChars[124] = (char) (messageChars[19] ^ 1);
            messageChars[16] = (char) (messageChars[123] ^ 3);
            messageChars[75] = (char) (messageChars[62] ^ 0);
            messageChars[116] = (char) (messageChars[122] ^ 0xa);
            messageChars[91] = (char) (messageChars[25] ^ 0);
            messageChars[49] = (char) (messageChars[60] ^ 0x4f);
            messageChars[36] = (char) (messageChars[18] ^ 0x59);
            messageChars[38] = (char) (messageChars[57] ^ 0xe);
            messageChars[15] = (char) (messageChars[74] ^ 1);
            messageChars[8] = (char) (messageChars[58] ^ 5);
            messageChars[64] = (char) (messageChars[99] ^ 0xb);
            messageChars[33] = (char) (messageChars[116] ^ 0x6f);
            messageChars[89] = (char) (messageChars[126] ^ 1);

			// The message is the computed prefix, then the app name, then the body, in that order.
			alertDialog.setMessage( messagePrefix + mAppName + new String(messageChars).intern());

            // A 3-character label for the positive button. Slot 2 seeds it, and slot 1 depends on
            // slot 0.
            char[] positiveChars = new char[3];
            positiveChars[2] = (char) (0x6902 ^ 0x6971);
            positiveChars[0] = (char) (positiveChars[2] ^ 0x2a);
            positiveChars[1] = (char) (positiveChars[0] ^ 0x3c);
            // Passing this as the listener sends presses of this button to onClick with
            // BUTTON_POSITIVE.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, new String(positiveChars).intern(), this);

            // A 2-character label for the neutral button.
            char[] neutralChars = new char[2];
            neutralChars[0] = (char) (0x7176 ^ 0x7138);
            neutralChars[1] = (char) (neutralChars[0] ^ 0x21);
			// Registered with the same listener, but onClick has no branch for BUTTON_NEUTRAL, so
			// pressing it only closes the dialog.
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, new String(neutralChars).intern(), this);

            // A 5-character label for the negative button. Slot 1 seeds the chain, and slot 3
            // depends on slot 0, which is set just before it.
            char[] negativeChars = new char[5];
            negativeChars[1] = (char) (0xfffff0e8 ^ 0xfffff08d);
            negativeChars[2] = (char) (negativeChars[1] ^ 0x13);
            negativeChars[0] = (char) (negativeChars[1] ^ 0x2b);
            negativeChars[3] = (char) (negativeChars[0] ^ 0x2b);
            negativeChars[4] = (char) (negativeChars[2] ^ 4);
			// Presses of this button reach onClick's negative branch, which stores the preference
			// without starting an activity.
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, new String(negativeChars).intern(), this);

			// Shows the dialog only if every step above completed without throwing.
			alertDialog.show();

		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed and then dropped. The
			// caller gets no signal, and the dialog does not appear.
			e.printStackTrace();
		}

	}

}
