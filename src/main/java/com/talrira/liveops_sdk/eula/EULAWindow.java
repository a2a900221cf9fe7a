/*
 * Presents the end-user agreement as a page in a WebView inside a PopupWindow and records
 * acceptance in the LiveopsManager int preferences. The host calls isEulaAcceptedAlready first and
 * show() only when it returns false; show() builds the popup hidden and reveals it once the page
 * finishes loading. The page reaches back through a JavaScript interface object built with this
 * window, and acceptance or cancellation then goes through onEulaAccepted or onEulaCanceled. Those
 * dismiss the shared popup on the UI thread, store the accepted version if accepted, and notify
 * the EULAListener.
 */
package com.talrira.liveops_sdk.eula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.CommonUtils;
import com.talrira.liveops_sdk.utils.Log;

/**
 * One instance per host activity, but the popup and web view are static, so every instance shares
 * a single open dialog.
 */
public class EULAWindow {
    private static final String EULA_KEY = "EULAVERSION_1_SHOWED";
    /**
     * Value written under the preference key on acceptance; isEulaAcceptedAlready treats any
     * non-zero value as accepted, so 1 counts.
     */
    private static final int EULA_VERSION = 1;
    /**
     * Static, so a new show() call replaces the reference held from any earlier one.
     */
    private static WebView mWebView;
    private EULAListener mEulaListener;
    /**
     * Static marker for an open dialog: show() returns early while it is non-null, and both
     * dismiss paths reset it to null so a later show() can build a fresh one.
     */
    private static PopupWindow mPopupWindow;
    private View mDecorView;
    /**
     * Supplies the UI thread, window, display metrics and preference context for every method
     * below.
     */
    private Activity mActivity;

    /**
     * The listener may be null; both callbacks check for that before calling it.
     */
    public EULAWindow(Activity activity, EULAListener listener) {
        this.mEulaListener = listener;
        this.mActivity = activity;
    }

    /**
     * Lets callers compare against the same version number that setEulaAccepted stores.
     */
    public static int getEulaVersion() {
        return EULA_VERSION;
    }

    /**
     * HIDE_NAVIGATION and FULLSCREEN hide the navigation and status bars, the LAYOUT_ flags lay
     * the view out as if they were already gone, and LAYOUT_STABLE keeps insets steady when the
     * bars reappear.
     */
    private void hideSystemUI(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Static, so it can run before any window is built; an absent key reads as the default 0,
     * meaning not accepted.
     */
    public static boolean isEulaAcceptedAlready(Activity activity) {
        // The preference key is assembled at run time, each character XORed from one set earlier,
        // so the assignments only work in this order. It must equal the key setEulaAccepted
        // writes, or acceptance would never be seen here.
        char[] keyChars = new char[20];
        keyChars[18] = (char) (0xffffacd4 ^ 0xffffac91);
        keyChars[0] = (char) (keyChars[18] ^ 0);
        keyChars[17] = (char) (keyChars[18] ^ 0x12);
        keyChars[14] = (char) (keyChars[18] ^ 0x16);
        keyChars[9] = (char) (keyChars[17] ^ 0x18);
        keyChars[6] = (char) (keyChars[9] ^ 0x1d);
        keyChars[11] = (char) (keyChars[18] ^ 0x1a);
        keyChars[2] = (char) (keyChars[6] ^ 0x1e);
        keyChars[16] = (char) (keyChars[6] ^ 0x1d);
        keyChars[4] = (char) (keyChars[14] ^ 5);
        keyChars[7] = (char) (keyChars[4] ^ 5);
        keyChars[15] = (char) (keyChars[11] ^ 0x17);
        keyChars[10] = (char) (keyChars[2] ^ 2);
        keyChars[19] = (char) (keyChars[7] ^ 0x17);
        keyChars[13] = (char) (keyChars[6] ^ 0xd);
        keyChars[3] = (char) (keyChars[15] ^ 9);
        keyChars[1] = (char) (keyChars[13] ^ 0xa);
        keyChars[5] = (char) (keyChars[13] ^ 0x1a);
        keyChars[8] = (char) (keyChars[7] ^ 0x1a);
        keyChars[12] = (char) (keyChars[18] ^ 0x74);
        return LiveopsManager.getPrefValueInt(activity, new String(keyChars).intern(), 0) != 0;
    }

    /**
     * Called only from onEulaAccepted; logs a message, then writes EULA_VERSION under the
     * acceptance key.
     */
    private void setEulaAccepted() {
        // The log text is assembled one char at a time, each slot derived from one filled earlier,
        // so reordering these lines changes the text.
        char[] messageChars = new char[46];
        messageChars[37] = (char) (0xfffff093 ^ 0xfffff0cc);
        messageChars[0] = (char) (messageChars[37] ^ 0x1a);
        messageChars[41] = (char) (messageChars[0] ^ 0xd);
        messageChars[19] = (char) (messageChars[37] ^ 0x29);
        messageChars[1] = (char) (messageChars[37] ^ 0x2a);
        messageChars[2] = (char) (messageChars[0] ^ 0x29);
        messageChars[27] = (char) (messageChars[41] ^ 0x1d);
        messageChars[35] = (char) (messageChars[19] ^ 0x39);
        messageChars[26] = (char) (messageChars[37] ^ 0x1a);
        messageChars[43] = (char) (messageChars[19] ^ 0x21);
        messageChars[3] = (char) (messageChars[1] ^ 0x14);
        messageChars[31] = (char) (messageChars[27] ^ 0x10);
        messageChars[18] = (char) (messageChars[31] ^ 0x65);
        messageChars[17] = (char) (messageChars[35] ^ 0x3b);
        messageChars[30] = (char) (messageChars[19] ^ 0x20);
        messageChars[13] = (char) (messageChars[30] ^ 0x7a);
        messageChars[20] = (char) (messageChars[1] ^ 0x14);
        messageChars[22] = (char) (messageChars[1] ^ 0);
        messageChars[7] = (char) (messageChars[37] ^ 0x3c);
        messageChars[44] = (char) (messageChars[43] ^ 0x12);
        messageChars[15] = (char) (messageChars[18] ^ 0x53);
        messageChars[5] = (char) (messageChars[30] ^ 0x37);
        messageChars[45] = (char) (messageChars[5] ^ 0x25);
        messageChars[38] = (char) (messageChars[2] ^ 0x5d);
        messageChars[42] = (char) (messageChars[15] ^ 0x3c);
        messageChars[29] = (char) (messageChars[0] ^ 4);
        messageChars[12] = (char) (messageChars[5] ^ 5);
        messageChars[32] = (char) (messageChars[30] ^ 4);
        messageChars[39] = (char) (messageChars[37] ^ 0);
        messageChars[24] = (char) (messageChars[44] ^ 0x7f);
        messageChars[8] = (char) (messageChars[24] ^ 0x5f);
        messageChars[40] = (char) (messageChars[31] ^ 0x16);
        messageChars[34] = (char) (messageChars[44] ^ 0xc);
        messageChars[36] = (char) (messageChars[8] ^ 0x2b);
        messageChars[21] = (char) (messageChars[34] ^ 0x25);
        messageChars[33] = (char) (messageChars[8] ^ 0x36);
        messageChars[6] = (char) (messageChars[42] ^ 0x2c);
        messageChars[23] = (char) (messageChars[18] ^ 0x45);
        messageChars[4] = (char) (messageChars[35] ^ 0x6f);
        messageChars[16] = (char) (messageChars[42] ^ 0x2a);
        messageChars[10] = (char) (messageChars[16] ^ 0x11);
        messageChars[14] = (char) (messageChars[2] ^ 0x4c);
        messageChars[28] = (char) (messageChars[20] ^ 0x2d);
        messageChars[25] = (char) (messageChars[32] ^ 0x72);
        messageChars[11] = (char) (messageChars[4] ^ 0x45);
        messageChars[9] = (char) (messageChars[25] ^ 0x50);
        CommonUtils.log(new String(messageChars).intern());
        // The key is built the same way; isEulaAcceptedAlready must produce the same string for
        // the stored value to be found.
        char[] keyChars = new char[20];
        keyChars[0] = (char) (0xffffeefe ^ 0xffffeebb);
        keyChars[13] = (char) (keyChars[0] ^ 0x1a);
        keyChars[10] = (char) (keyChars[0] ^ 0xb);
        keyChars[3] = (char) (keyChars[0] ^ 4);
        keyChars[17] = (char) (keyChars[10] ^ 0x19);
        keyChars[18] = (char) (keyChars[10] ^ 0xb);
        keyChars[19] = (char) (keyChars[18] ^ 1);
        keyChars[8] = (char) (keyChars[10] ^ 7);
        keyChars[6] = (char) (keyChars[18] ^ 0x17);
        keyChars[7] = (char) (keyChars[18] ^ 0x16);
        keyChars[12] = (char) (keyChars[3] ^ 0x70);
        keyChars[11] = (char) (keyChars[3] ^ 0x1e);
        keyChars[4] = (char) (keyChars[18] ^ 0x13);
        keyChars[2] = (char) (keyChars[4] ^ 0x1a);
        keyChars[16] = (char) (keyChars[7] ^ 0x1c);
        keyChars[14] = (char) (keyChars[18] ^ 0x16);
        keyChars[15] = (char) (keyChars[6] ^ 0x1a);
        keyChars[9] = (char) (keyChars[13] ^ 0x10);
        keyChars[5] = (char) (keyChars[9] ^ 0xa);
        keyChars[1] = (char) (keyChars[13] ^ 0xa);
        // Persists through LiveopsManager using the activity as context, so the flag outlives this
        // window.
        LiveopsManager.setPrefValueInt(mActivity, new String(keyChars).intern(), EULA_VERSION);
    }

    /**
     * Entry point for the accept action; the caller's thread does the preference write and
     * listener call, while only the dismissal is posted to the UI thread.
     */
    public void onEulaAccepted() {
        // PopupWindow must be dismissed on the UI thread; exceptions from dismiss are swallowed so
        // a window already gone cannot stop the reset to null.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                } catch (Exception e) {
                }
            }
        });

        // Runs right after posting, so the preference and listener can both happen before the
        // popup has actually closed.
        setEulaAccepted();
        if (mEulaListener != null) {
            mEulaListener.onEULAAccepted();
        }
    }

    /**
     * Mirrors onEulaAccepted but writes nothing, so isEulaAcceptedAlready stays false and the host
     * may show the dialog again.
     */
    public void onEulaCanceled() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                } catch (Exception e) {
                }
            }
        });
        // The listener runs on the calling thread, possibly before the posted dismissal.
        if (mEulaListener != null) {
            mEulaListener.onEULACanceled();
        }
    }

    /**
     * Returns true when a popup is already up or was built without error, and false only when
     * setup throws. The popup is created invisible and untouchable here; it appears only in
     * onPageFinished.
     */
    public boolean show() {
        final String TAG = LiveopsManager.TAG;
        // Two 15-character labels are built once per call; the first prefixes logged widths and
        // the second logged heights.
        char[] firstLabelChars = new char[15];
        firstLabelChars[4] = (char) (0xffffc980 ^ 0xffffc9e8);
        firstLabelChars[1] = (char) (firstLabelChars[4] ^ 1);
        firstLabelChars[7] = (char) (firstLabelChars[4] ^ 0x48);
        firstLabelChars[11] = (char) (firstLabelChars[4] ^ 0x48);
        firstLabelChars[6] = (char) (firstLabelChars[11] ^ 0);
        firstLabelChars[5] = (char) (firstLabelChars[6] ^ 0);
        firstLabelChars[13] = (char) (firstLabelChars[1] ^ 0x54);
        firstLabelChars[0] = (char) (firstLabelChars[4] ^ 0x1f);
        firstLabelChars[10] = (char) (firstLabelChars[6] ^ 0);
        firstLabelChars[2] = (char) (firstLabelChars[11] ^ 0x44);
        firstLabelChars[3] = (char) (firstLabelChars[5] ^ 0x54);
        firstLabelChars[12] = (char) (firstLabelChars[5] ^ 0);
        firstLabelChars[9] = (char) (firstLabelChars[5] ^ 0);
        firstLabelChars[14] = (char) (firstLabelChars[1] ^ 0x49);
        firstLabelChars[8] = (char) (firstLabelChars[10] ^ 0);
        final String firstLabel = new String(firstLabelChars).intern();
        char[] secondLabelChars = new char[15];
        secondLabelChars[7] = (char) (0x4165 ^ 0x4145);
        secondLabelChars[11] = (char) (secondLabelChars[7] ^ 0);
        secondLabelChars[9] = (char) (secondLabelChars[11] ^ 0);
        secondLabelChars[12] = (char) (secondLabelChars[9] ^ 0);
        secondLabelChars[8] = (char) (secondLabelChars[12] ^ 0);
        secondLabelChars[13] = (char) (secondLabelChars[7] ^ 0x1d);
        secondLabelChars[2] = (char) (secondLabelChars[7] ^ 0x49);
        secondLabelChars[0] = (char) (secondLabelChars[12] ^ 0x48);
        secondLabelChars[1] = (char) (secondLabelChars[11] ^ 0x45);
        secondLabelChars[10] = (char) (secondLabelChars[0] ^ 0x48);
        secondLabelChars[4] = (char) (secondLabelChars[8] ^ 0x48);
        secondLabelChars[5] = (char) (secondLabelChars[4] ^ 0x1c);
        secondLabelChars[14] = (char) (secondLabelChars[1] ^ 0x45);
        secondLabelChars[6] = (char) (secondLabelChars[7] ^ 0);
        secondLabelChars[3] = (char) (secondLabelChars[9] ^ 0x47);
        final String secondLabel = new String(secondLabelChars).intern();
        try {
            // Guards against a second dialog; because the field is static this also covers a popup
            // opened by another instance.
            if (mPopupWindow != null) {
                return true;
            }

            // Created with no size yet; width and height are set further down from display metrics
            // before it is shown.
            mPopupWindow = new PopupWindow();
            mWebView = new WebView(mActivity);
            mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mDecorView = mActivity.getWindow().getDecorView();
            // JavaScript is needed for the page to call the interface registered below, and
            // LOAD_NO_CACHE with clearCache(true) later makes each showing fetch the page fresh.
            final WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The interface name is built at run time; page script must use this exact name to
            // reach the EULAInterface, which receives this window as its callback target.
            char[] interfaceNameChars = new char[7];
            interfaceNameChars[2] = (char) (0xfffffe94 ^ 0xfffffef0);
            interfaceNameChars[6] = (char) (interfaceNameChars[2] ^ 0);
            interfaceNameChars[1] = (char) (interfaceNameChars[6] ^ 0xa);
            interfaceNameChars[0] = (char) (interfaceNameChars[1] ^ 0x2f);
            interfaceNameChars[5] = (char) (interfaceNameChars[2] ^ 0xd);
            interfaceNameChars[3] = (char) (interfaceNameChars[6] ^ 0x16);
            interfaceNameChars[4] = (char) (interfaceNameChars[5] ^ 6);
            mWebView.addJavascriptInterface(new EULAInterface(mActivity, this), new String(interfaceNameChars).intern());

            // The focused view becomes the popup's anchor in onPageFinished; it is read here,
            // while show() runs.
            final View parent = mActivity.getCurrentFocus();

            // The page address is built from chars at run time and loaded right away; the clients
            // below handle the console output and navigation from that load.
            char[] urlChars = new char[31];
            urlChars[25] = (char) (0x6ea3 ^ 0x6ec2);
            urlChars[29] = (char) (urlChars[25] ^ 0xc);
            urlChars[16] = (char) (urlChars[25] ^ 0);
            urlChars[28] = (char) (urlChars[16] ^ 0x15);
            urlChars[8] = (char) (urlChars[25] ^ 0);
            urlChars[4] = (char) (urlChars[8] ^ 0x5b);
            urlChars[15] = (char) (urlChars[25] ^ 0x3e);
            urlChars[12] = (char) (urlChars[28] ^ 0x1b);
            urlChars[23] = (char) (urlChars[12] ^ 0x1a);
            urlChars[13] = (char) (urlChars[29] ^ 4);
            urlChars[17] = (char) (urlChars[28] ^ 7);
            urlChars[6] = (char) (urlChars[29] ^ 0x42);
            urlChars[11] = (char) (urlChars[6] ^ 0x5d);
            urlChars[9] = (char) (urlChars[25] ^ 0xf);
            urlChars[0] = (char) (urlChars[15] ^ 0x39);
            urlChars[2] = (char) (urlChars[25] ^ 0xd);
            urlChars[10] = (char) (urlChars[2] ^ 8);
            urlChars[24] = (char) (urlChars[29] ^ 1);
            urlChars[22] = (char) (urlChars[0] ^ 3);
            urlChars[30] = (char) (urlChars[29] ^ 1);
            urlChars[14] = (char) (urlChars[16] ^ 5);
            urlChars[5] = (char) (urlChars[0] ^ 0x49);
            urlChars[18] = (char) (urlChars[4] ^ 0x49);
            urlChars[21] = (char) (urlChars[13] ^ 0x46);
            urlChars[3] = (char) (urlChars[10] ^ 1);
            urlChars[26] = (char) (urlChars[29] ^ 0x43);
            urlChars[7] = (char) (urlChars[6] ^ 0);
            urlChars[19] = (char) (urlChars[8] ^ 4);
            urlChars[27] = (char) (urlChars[26] ^ 0x46);
            urlChars[1] = (char) (urlChars[16] ^ 8);
            urlChars[20] = (char) (urlChars[25] ^ 0x15);
            mWebView.loadUrl(new String(urlChars).intern());

            // Forwards page console output to the SDK log at debug level so script errors in the
            // agreement page can be traced.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    // The prefix, middle and one-char suffix are fixed strings; the line reads
                    // prefix, message text, middle, line number, suffix.
                    char[] prefixChars = new char[7];
                    prefixChars[3] = (char) (0x37a4 ^ 0x3784);
                    prefixChars[2] = (char) (prefixChars[3] ^ 0x62);
                    prefixChars[1] = (char) (prefixChars[3] ^ 0x65);
                    prefixChars[6] = (char) (prefixChars[3] ^ 0);
                    prefixChars[0] = (char) (prefixChars[3] ^ 0x77);
                    prefixChars[5] = (char) (prefixChars[6] ^ 0x1a);
                    prefixChars[4] = (char) (prefixChars[1] ^ 0x7f);
                    char[] middleChars = new char[8];
                    middleChars[2] = (char) (0x35d1 ^ 0x3591);
                    middleChars[6] = (char) (middleChars[2] ^ 0x25);
                    middleChars[4] = (char) (middleChars[2] ^ 0x29);
                    middleChars[5] = (char) (middleChars[4] ^ 7);
                    middleChars[0] = (char) (middleChars[6] ^ 0x45);
                    middleChars[1] = (char) (middleChars[0] ^ 8);
                    middleChars[3] = (char) (middleChars[0] ^ 0x4c);
                    middleChars[7] = (char) (middleChars[1] ^ 8);
                    char[] suffixChars = {(char) (0x142f ^ 0x1406)};
                    String fullMessage = new String(prefixChars).intern() + message +
                            new String(middleChars).intern() + lineNumber +
                            new String(suffixChars).intern();
                    char[] tagChars = new char[4];
                    tagChars[2] = (char) (0xffffdf87 ^ 0xffffdfeb);
                    tagChars[1] = (char) (tagChars[2] ^ 0x19);
                    tagChars[0] = (char) (tagChars[2] ^ 0x29);
                    tagChars[3] = (char) (tagChars[1] ^ 0x14);
                    Log.d(new String(tagChars).intern(), fullMessage);
                }
            });
            // Controls reveal of the popup and decides which links stay inside the web view.
            mWebView.setWebViewClient(new WebViewClient() {

                // Builds the 26-char intent action. Only the first char depends on the seed, and
                // the cast to char keeps just the low 16 bits of 0x3855 XOR seed; the rest chain
                // from it.
                private char[] buildActionChars(int seed) {
                    char[] chars = new char[26];
                    chars[13] = (char) (0x3855 ^ seed);
                    chars[21] = (char) (chars[13] ^ 0x5a);
                    chars[20] = (char) (chars[21] ^ 0x40);
                    chars[8] = (char) (chars[21] ^ 0x47);
                    chars[16] = (char) (chars[8] ^ 0xa);
                    chars[25] = (char) (chars[8] ^ 0x3e);
                    chars[5] = (char) (chars[16] ^ 0xa);
                    chars[23] = (char) (chars[8] ^ 0x20);
                    chars[11] = (char) (chars[13] ^ 0x11);
                    chars[2] = (char) (chars[23] ^ 0x2d);
                    chars[14] = (char) (chars[20] ^ 0x40);
                    chars[7] = (char) (chars[25] ^ 0x79);
                    chars[10] = (char) (chars[13] ^ 0);
                    chars[19] = (char) (chars[25] ^ 0x38);
                    chars[12] = (char) (chars[16] ^ 0xd);
                    chars[1] = (char) (chars[5] ^ 7);
                    chars[4] = (char) (chars[25] ^ 0x38);
                    chars[3] = (char) (chars[12] ^ 0x1c);
                    chars[22] = (char) (chars[2] ^ 0x32);
                    chars[0] = (char) (chars[13] ^ 0x15);
                    chars[17] = (char) (chars[23] ^ 0x3d);
                    chars[24] = (char) (chars[4] ^ 0x2a);
                    chars[9] = (char) (chars[17] ^ 0x1a);
                    chars[6] = (char) (chars[2] ^ 0);
                    chars[15] = (char) (chars[14] ^ 0x4f);
                    chars[18] = (char) (chars[11] ^ 0xc);
                    return chars;
                }

                // Runs when the page has loaded; only now does the web view turn visible and the
                // popup appear, so the user never sees a blank or half-drawn page.
                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    view.setVisibility(View.VISIBLE);

                    // Anchored below the focused view with a y offset of minus its height, so the
                    // popup's top lines up with the anchor's top instead of its bottom.
                    mPopupWindow.showAsDropDown(parent, 0, -parent.getHeight());
                    // Touch was disabled during setup; it is enabled here so the loaded page can
                    // take input, while outside touches and focus stay off, and update() applies
                    // the changed flags.
                    mPopupWindow.setOutsideTouchable(false);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setFocusable(false);
                    mPopupWindow.update();
                    // Makes the web view fully transparent, replacing the near-transparent colour
                    // set during setup.
                    view.setBackgroundColor(Color.TRANSPARENT);
                }

                // Links matching a fixed prefix stay in the web view; every other link goes to an
                // external activity.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    char[] prefixChars = new char[7];
                    prefixChars[6] = (char) (0x166c ^ 0x1643);
                    prefixChars[5] = (char) (prefixChars[6] ^ 0);
                    prefixChars[2] = (char) (prefixChars[5] ^ 0x43);
                    prefixChars[3] = (char) (prefixChars[2] ^ 9);
                    prefixChars[0] = (char) (prefixChars[2] ^ 0xa);
                    prefixChars[4] = (char) (prefixChars[5] ^ 0x15);
                    prefixChars[1] = (char) (prefixChars[3] ^ 0xc);
                    // A null url skips this branch and goes to the external-intent path.
                    if (url != null && url.startsWith(new String(prefixChars).intern())) {
                        view.loadUrl(url);
                        char[] messageChars = new char[12];
                        messageChars[0] = (char) (0xffff9b80 ^ 0xffff9bec);
                        messageChars[7] = (char) (messageChars[0] ^ 0x4c);
                        messageChars[4] = (char) (messageChars[7] ^ 0x49);
                        messageChars[6] = (char) (messageChars[4] ^ 0xe);
                        messageChars[5] = (char) (messageChars[7] ^ 0x4e);
                        messageChars[2] = (char) (messageChars[5] ^ 0xf);
                        messageChars[10] = (char) (messageChars[0] ^ 0);
                        messageChars[8] = (char) (messageChars[10] ^ 0x19);
                        messageChars[9] = (char) (messageChars[4] ^ 0x1b);
                        messageChars[3] = (char) (messageChars[8] ^ 0x11);
                        messageChars[1] = (char) (messageChars[7] ^ 0x4f);
                        messageChars[11] = (char) (messageChars[10] ^ 0x4c);
                        char[] tagChars = new char[4];
                        tagChars[3] = (char) (0x67eb ^ 0x678a);
                        tagChars[2] = (char) (tagChars[3] ^ 0xd);
                        tagChars[1] = (char) (tagChars[2] ^ 0x19);
                        tagChars[0] = (char) (tagChars[2] ^ 0x29);
                        Log.d(new String(tagChars).intern(), new String(messageChars).intern() + url);
                        // False lets the web view carry out the navigation itself.
                        return false;
                    } else {
                        Context context = view.getContext();
                        // The seed is a plain sum, 201104885 + 535140908 = 736245793;
                        // buildActionChars uses only its low 16 bits.
                        String action = new String(buildActionChars(201104885 - -535140908 + 0)).intern();
                        // The url is handed to the system as the intent's data, so another app
                        // handles it and the agreement page stays loaded.
                        Intent intent = new Intent(action, Uri.parse(url));
                        context.startActivity(intent);
                        // True tells the web view not to load the url itself.
                        return true;
                    }
                }
            });

            // The web view becomes the popup's whole content, so its layout params and the popup
            // size below decide what the user sees.
            mPopupWindow.setContentView(mWebView);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.CENTER;
            mWebView.setLayoutParams(params);
            // Removes any stored copy, including disk files, before the first load completes,
            // matching the no-cache mode above.
            mWebView.clearCache(true);
            // Wide viewport and overview mode let the page use its own declared width and zoom out
            // to fit the popup.
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.setScrollbarFadingEnabled(true);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // prevent from selecting elements, open links etc
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

            // getRealSize gives the full display including system bars, while getSize below gives
            // the area left for the app; both are logged for comparison.
            Point realSize = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
            int realWidth = realSize.x;
            int realHeight = realSize.y;
            Log.i(TAG, firstLabel + realWidth);
            Log.i(TAG, secondLabel + realHeight);

            Point p = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(p);
            int width = p.x;
            int height = p.y;
            Log.i(TAG, firstLabel + width);
            Log.i(TAG, secondLabel + height);

            // keep the popup in landscape proportions
            if (height > realWidth) {
                // Portrait example: real 1080x2400, app 1080x2274. Height 2274 exceeds realWidth
                // 1080, so they swap to realWidth 2274 and height 1080.
                int temp = realWidth;
                realWidth = height;
                height = temp;
            }
            // Continuing the example, realWidth 2274 exceeds width 1080, so the popup becomes
            // 2274x1080. In landscape, real 2400x1080 and app 2274x1080 skip the swap and give
            // 2400x1080, spanning the navigation bar area too.
            if (realWidth > width) {
                width = realWidth;
            }
            Log.i(TAG, firstLabel + width);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);

            // Stays untouchable until onPageFinished, so taps during loading do not reach an
            // invisible page.
            mPopupWindow.setTouchable(false);
            mPopupWindow.setAnimationStyle(android.R.style.Animation);
            mPopupWindow.update();

            // make it transparent while it's not loaded
            mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
            // Invisible until onPageFinished makes it visible; the near-zero alpha colour above
            // keeps it see-through meanwhile.
            mWebView.setVisibility(View.INVISIBLE);
            // initial scale of 1 percent
            mWebView.setInitialScale(1);
            // Applied to the content view, which is the web view, so the system bars stay hidden
            // while the agreement is on screen.
            hideSystemUI(mPopupWindow.getContentView());
            return true;
        } catch (Exception e) {
            // Any setup failure makes show() return false so the caller knows no dialog is coming.
            e.printStackTrace();
            return false;
        }
    }
}
