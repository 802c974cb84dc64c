/*
 * Checks that a guest tapping the calendar's Sync first gets a sign-in dialog. The dialog
 * validates the name, shows the OTP field once name and mobile are filled, and verifies the typed
 * OTP against the server. It then starts SyncMedicineService for the new member and lets later
 * Syncs start it directly.
 */
package com.velvivo.healthmobile.medicine.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J04 in the calendar: a guest's Sync asks for name, mobile and OTP first. */
public class CalendarSignInTest extends AppTest {

    @Test
    public void guestSignsInWithTheOtpAndTheSyncStarts() throws Exception {
        final CalendarActivity calendar = CalendarTest.openCalendar();
        // Collects the local broadcasts with action "BASE". The list becoming non-empty is used
        // below as the signal that the OTP check finished.
        final List<Intent> reloads = localBroadcasts(calendar, "BASE");
        shadowOf(calendar).clickMenuItem(R.id.action_sync);
        idle();
        final Dialog signIn = ShadowDialog.getLatestDialog();

        // Tapping Done with every field empty only toasts about the missing name.
        signIn.findViewById(R.id.btnVoucherDone).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        calendar.nameInput.setText("Ravi");
        calendar.mobileInput.setText("9812345678");
        // The OTP row shows up asynchronously once name and mobile are entered, so the test waits
        // for it before trying Done again.
        waitFor(() -> signIn.findViewById(R.id.llotp).getVisibility() == View.VISIBLE);
        signIn.findViewById(R.id.btnVoucherDone).performClick();
        assertEquals("Enter valid otp", ShadowToast.getTextOfLatestToast());

        ((EditText) signIn.findViewById(R.id.edtOtp)).setText(server.otp("9812345678"));
        waitFor(() -> !reloads.isEmpty());
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        final Row member = server.member("9812345678");
        assertEquals("A", member.s("status"));
        // A verified OTP leaves the field disabled, so it cannot be changed after sign-in.
        assertFalse(signIn.findViewById(R.id.edtOtp).isEnabled());

        // The second Done closes the dialog and starts the sync for the member id the server
        // created.
        signIn.findViewById(R.id.btnVoucherDone).performClick();
        idle();
        assertFalse(signIn.isShowing());
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(SyncMedicineService.class.getName(), sync.getComponent().getClassName());
        assertEquals(member.s("id"), sync.getStringExtra("id"));
        // The member id is saved to preferences asynchronously, hence the wait.
        waitFor(() -> AppPrefs.getString2(app(), "id", "").equals(member.s("id")));
        assertEquals("9812345678", AppPrefs.getString2(app(), "cellNumber", ""));
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));

        // the member's next Sync goes through
        shadowOf(calendar).clickMenuItem(R.id.action_sync);
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(SyncMedicineService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
