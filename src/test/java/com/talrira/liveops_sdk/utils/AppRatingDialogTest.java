/*
 * Checks the rate-the-app dialog's three buttons, and how its rating page follows the market
 * variation code passed to its constructor. Neutral closes the dialog without starting anything or
 * writing a preference. Positive opens the rating URI, which ends with the package name, and
 * writes one stored value, even when no activity can handle the intent. Negative writes one value
 * and opens nothing. Writes are counted across every SharedPreferences file, so the tests never
 * name a file or key.
 */
package com.talrira.liveops_sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.talrira.hcr2.AppActivity;
import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.settings.ApplicationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppRatingDialogTest {

    /** Counts every stored preference value, so a write is seen without naming its file or key. */
    private static int storedValues(Context context) {
        int count = 0;
        // listFiles returns null when the directory does not exist yet, as before any preference
        // is written; that case counts as no files.
        File[] files = new File(context.getDataDir(), "shared_prefs").listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Turns the file name into the preference name, for example "settings.xml" into
            // "settings".
            String name = file.getName().replaceFirst("\\.xml$", "");
            count += context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().size();
        }
        return count;
    }

    private static AlertDialog click(Activity activity, int button) {
        // Every call builds a new dialog with market variation 0, and the button is pressed on the
        // latest dialog shown.
        new AppRatingDialog(new LiveopsManager(activity), 0).showDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Lets any work posted by the click finish before the caller checks.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void buttonsRateStoreOrDoNeither() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int before = storedValues(activity);

        AlertDialog dialog = click(activity, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(before, storedValues(activity));

        click(activity, AlertDialog.BUTTON_POSITIVE);
        Intent rate = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(rate);
        // Compares against a fresh dialog's URI, so the check does not depend on the exact page
        // address.
        assertEquals(new AppRatingDialog(new LiveopsManager(activity), 0).getRatingUri(), rate.getData());
        assertTrue(rate.getDataString().endsWith(activity.getPackageName()));
        assertEquals(before + 1, storedValues(activity));

        // Clearing first gives a new baseline, so the negative button's single write is counted
        // apart from the positive button's.
        ApplicationSettings.clearSettings(activity);
        int cleared = storedValues(activity);
        click(activity, AlertDialog.BUTTON_NEGATIVE);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(cleared + 1, storedValues(activity));
    }

    @Test
    public void rateWithNoAppToOpenTheRatingPageStillStores() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // With checkActivities on, startActivity throws when no activity matches the intent; even
        // so, the positive button's write still happens.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        int before = storedValues(activity);

        click(activity, AlertDialog.BUTTON_POSITIVE);

        assertEquals(before + 1, storedValues(activity));
    }

    @Test
    public void marketVariationChoosesTheRatingPage() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        LiveopsManager manager = new LiveopsManager(activity);
        // 0 and any unknown code share a page, as do 1 and 8; 0, 1 and 2 differ
        assertEquals(new AppRatingDialog(manager, 0).getRatingUri(), new AppRatingDialog(manager, 5).getRatingUri());
        assertEquals(new AppRatingDialog(manager, 1).getRatingUri(), new AppRatingDialog(manager, 8).getRatingUri());
        assertNotEquals(new AppRatingDialog(manager, 0).getRatingUri(), new AppRatingDialog(manager, 1).getRatingUri());
        assertNotEquals(new AppRatingDialog(manager, 0).getRatingUri(), new AppRatingDialog(manager, 2).getRatingUri());
        assertNotEquals(new AppRatingDialog(manager, 1).getRatingUri(), new AppRatingDialog(manager, 2).getRatingUri());
    }
}
