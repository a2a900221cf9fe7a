/*
 * Robolectric tests of RIDCheckDialog shown over AppActivity. They cover when the validate button
 * is enabled, what reaches the callback, and the CustomMsgDialog popup shown on failure. The
 * callback stores the id and the name in result, which stays null if it never fires. The views are
 * looked up once per test after the dialog is shown.
 */
package com.talrator.mysdk.core.antiaddiction.rid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.ui.dialog.CustomMsgDialog;
import com.talrira.hcr2.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RIDCheckDialogTest {

    private Activity activity;
    private RIDCheckDialog dialog;
    private String[] result;
    private EditText name;
    private EditText id;
    private Button validate;

    @Before
    public void showDialogOverGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The lambda records its two arguments in order, as the id and then the name.
        dialog = new RIDCheckDialog(activity, null, null, (rid, n) -> result = new String[]{rid, n});
        dialog.show();
        // Idling lets the dialog finish creating, so its views exist before they are looked up.
        ShadowLooper.idleMainLooper();
        name = dialog.findViewById(R.id.editTextName);
        id = dialog.findViewById(R.id.editTextID);
        validate = dialog.findViewById(R.id.btn_validate);
    }

    @Test
    public void validateEnabledOnlyWithBothFieldsAndIdOfRightLength() {
        // The button is enabled only with a non-empty name and an 18-character id. The lowercase x
        // still counts here, since only the length matters at this stage.
        assertFalse(validate.isEnabled());
        name.setText("张三");
        assertFalse(validate.isEnabled());
        id.setText("11010519491231002");
        assertFalse(validate.isEnabled());
        id.setText("11010519491231002x");
        assertTrue(validate.isEnabled());
        name.setText("");
        assertFalse(validate.isEnabled());
    }

    @Test
    public void validIdReachesCallbackUpperCasedWithNameAsTyped() {
        name.setText(" 张三 ");
        id.setText("11010519491231002x");
        validate.performClick();
        ShadowLooper.idleMainLooper();

        // The id reaches the callback with its x made uppercase, while the name keeps its spaces.
        // The dialog is still the latest one, so no popup appeared. An analytics log line records
        // the click.
        assertEquals("11010519491231002X", result[0]);
        assertEquals(" 张三 ", result[1]);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("MySDK_Analytics").stream()
                .anyMatch(l -> l.msg.contains("validate-clicked")));
    }

    @Test
    public void emptyFieldOrInvalidIdShowsFailurePopupWhoseOkClosesOnlyIt() {
        // The name is empty, so this click must fail even though the id is valid.
        id.setText("11010519491231002X");
        validate.performClick();
        assertFailurePopupClosesAlone();

        name.setText("张三");
        // A full-length id that the dialog rejects.
        id.setText("110105194912310021");
        validate.performClick();
        assertFailurePopupClosesAlone();
        // The callback fired for neither click.
        assertNull(result);
    }

    private void assertFailurePopupClosesAlone() {
        ShadowLooper.idleMainLooper();
        // The failure must be the CustomMsgDialog popup. Its fields are set only in onCreate,
        // which is why they are read after idling.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof CustomMsgDialog);
        CustomMsgDialog popup = (CustomMsgDialog) latest;
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.my_rid_failure_dialog_title), popup.titleTextView.getText().toString());
        // OK closes only the popup, and the RIDCheckDialog underneath stays open for another try.
        popup.confirmBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertTrue(dialog.isShowing());
    }
}
