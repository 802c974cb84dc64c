/*
 * Tests adding a family member through the dialog opened from the reminders screen's options menu.
 * Each test signs a member in, opens the dialog, fills it in, and then checks the server rows, the
 * phone's profile database and the stored preferences. The add helper needs a dialog from
 * openFromMenu and a signed-in member row, and it reuses that member's cell number. The cases are
 * a verified add with an inactive or an active member, Cancel, and the name-before-number and
 * wrong-OTP rules.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.calendar.CalendarTest;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** J06: add a family member from a drawer screen's "Add family member" menu item. */
public class AddUserTest extends AppTest {

    /** The reminders screen (a drawer screen whose menu holds the item), with the add-user dialog opened from it. */
    static AddUserDialog openFromMenu() {
        CalendarActivity calendar = CalendarTest.openCalendar();
        RoboMenu menu = new RoboMenu(calendar);
        // The menu is filled by the screen's own onCreateOptionsMenu, so the assertion fails early
        // if that screen does not inflate the add-user item.
        calendar.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_adduser));
        shadowOf(calendar).clickMenuItem(R.id.action_adduser);
        // The dialog is shown through a fragment transaction that runs later on the main looper,
        // so the looper is drained before the fragment is looked up by its tag.
        idle();
        return (AddUserDialog) calendar.getFragmentManager().findFragmentByTag("dialogfragment");
    }

    /** Adds Ravi on the member's own number and types the OTP the server sent; both profiles are then on the phone. */
    static void addRavi(final AddUserDialog dialog, Row member) throws Exception {
        dialog.nameField.setText("Ravi");
        dialog.cellNumberField.setText("9800000001");
        // With a name already set, typing the number sends the request, and the OTP dialog
        // appearing means the server has created the new member.
        waitFor(() -> dialog.otpDialog != null && dialog.otpDialog.isShowing());
        // Index 1 is the second member row, the one after the signed-in member's.
        Row ravi = server.members.get(1);
        assertEquals("Ravi", ravi.s("firstName"));
        assertEquals("Family", ravi.s("memberType"));

        // Resend is pressed, and the OTP then looked up is the one the server keeps under the
        // signed-in member's id; it is typed into the static OTP field.
        dialog.otpDialog.findViewById(R.id.resendOtp).performClick();
        waitFor(() -> server.otp(member.s("id")) != null);
        AddUserDialog.otpField.setText(server.otp(member.s("id")));
        final MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // There are two profiles under one cell number, the signed-in member's and the added one,
        // and the added profile's id must match its server row.
        waitFor(() -> db.getUserProfilesByCell("9800000001").size() == 2);
        assertEquals(ravi.s("id"), db.getUserProfile("Ravi", "9800000001").getId());
    }

    @Test
    public void familyMemberIsAddedVerifiedAndTheProfilesRefreshed() throws Exception {
        // the member as quick registration leaves him on the phone (status "I" until the OTP is verified here)
        Row asha = signIn("Asha", "9800000001", "I");
        addRavi(openFromMenu(), asha);
        // Verifying the OTP also activates an inactive member, whose status goes from "I" to "A"
        // both in preferences and in the server row.
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        assertEquals("YES", AppPrefs.getString2(app(), "Y", ""));
        assertEquals("A", asha.s("status"));
    }

    @Test
    public void familyMemberAddedWhileThePhonesMemberIsActiveIsVerifiedAndListedAndOkCloses() throws Exception {
        Row asha = signIn("Asha", "9800000001", "A");
        AddUserDialog dialog = openFromMenu();
        addRavi(dialog, asha);
        dialog.okButton.performClick();
        idle();
        // isAdded returning false means the dialog fragment has been detached.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelClosesTheDialog() {
        signIn("Asha", "9800000001", "A");
        AddUserDialog dialog = openFromMenu();
        dialog.cancelButton.performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void nameComesFirstAndAWrongOtpIsCleared() throws Exception {
        Row asha = signIn("Asha", "9800000001", "I");
        final AddUserDialog dialog = openFromMenu();
        dialog.cellNumberField.setText("9800000002");
        // A number typed before any name is refused with a toast, and the number field is emptied.
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        assertEquals("", dialog.cellNumberField.getText().toString());

        dialog.nameField.setText("Ravi");
        dialog.cellNumberField.setText("9800000002");
        waitFor(() -> dialog.otpDialog != null && dialog.otpDialog.isShowing());
        String otp = server.otp("9800000002");
        // This always types a code that differs from the one sent: "2222" if the OTP is "1111",
        // and "1111" otherwise.
        AddUserDialog.otpField.setText(otp.equals("1111") ? "2222" : "1111");
        waitFor(() -> alertSaying("Please enter the OTP received") != null);
        assertEquals("", AddUserDialog.otpField.getText().toString());
        // A wrong OTP leaves the member inactive both locally and on the server.
        assertEquals("I", AppPrefs.getString2(app(), "status", ""));
        assertTrue(server.member(asha.s("id")).s("status").equals("I"));
    }
}
