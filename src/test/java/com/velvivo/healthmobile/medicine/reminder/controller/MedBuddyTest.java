/*
 * Checks med buddies, managed from inside the reminder form, against three stores: the server's
 * friend rows, the local med_friend table read through MedicineDatabaseHelper, and the adapter
 * behind the form's buddy list. fillBuddy opens the add dialog and submits it, choose answers the
 * action dialog for a row, buddyRow forces a layout so that row views exist, and friendOf finds a
 * member's buddy on the server. The server replies asynchronously, so each change is followed by
 * waitFor, on the local table or on a toast, before anything is asserted.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.cabinet.controller.CabinetActivity;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.friend.dialog.AddFriendDialog;
import com.velvivo.healthmobile.medicine.friend.dialog.EditFriendDialog;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;

import backend.StandInServer.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J18: med buddies inside the reminder form: add, edit and delete, on the server and in med_friend. */
public class MedBuddyTest extends AppTest {

    /**
     * Returns the dialog so callers can check it is still added after a validation alert.
     */
    static AddFriendDialog fillBuddy(ReminderActivity form, String name, String email, String phone) {
        form.findViewById(R.id.reminderAddBuddy).performClick();
        AddFriendDialog add = ReminderAddTest.dialog(form, AddFriendDialog.class);
        add.getNameField().setText(name);
        add.getEmailField().setText(email);
        add.getPhoneField().setText(phone);
        tap(add.getSetButton());
        return add;
    }

    /** Taps the buddy's row and answers the "Choose what to do" dialog. */
    static void choose(ReminderActivity form, int button) {
        // Always taps the first row; no test here adds more than one buddy.
        shadowOf((ListView) form.findViewById(R.id.reminderFriendList)).performItemClick(0);
        // As addEditAndDeleteABuddy shows, the negative button opens the edit dialog and the
        // positive button starts deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The add form for Atorvastatin at 22:00, with the buddy Dev added and not yet ticked. */
    static ReminderActivity formWithDev() throws Exception {
        ReminderActivity form = ReminderAddTest.openForm("Atorvastatin");
        ReminderAddTest.addTime(form, 22);
        fillBuddy(form, "Dev", "", "9876500098");
        // The buddy reaches the local table only after the server replies, so this waits for the
        // single row.
        waitFor(() -> new MedicineDatabaseHelper(app()).getAllMedFriends().size() == 1);
        return form;
    }

    /** The first buddy's row as the list shows it now. */
    static View buddyRow(ReminderActivity form) {
        ListView buddies = (ListView) form.findViewById(R.id.reminderFriendList);
        // A ListView outside a window has no child views until it is measured and laid out. The
        // 1000-by-1000 box lets the first row be built. Every call lays the list out again, so the
        // returned row reflects the adapter's current state.
        buddies.measure(0, 0);
        buddies.layout(0, 0, 1000, 1000);
        return buddies.getChildAt(0);
    }

    static Row friendOf(Row member) {
        for (Row f : server.friends) {
            // Compares user ids as ints and returns the member's first friend row, or null if none
            // exists.
            if (f.i("user_id") == member.i("id")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void addEditAndDeleteABuddy() throws Exception {
        Row member = signIn("Nisha", "9876500021", "A");
        ReminderActivity form = ReminderAddTest.emptyForm();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());

        fillBuddy(form, "Kiran", "kiran@mail.example", "9876500099");
        waitFor(() -> db.getAllMedFriends().size() == 1);
        Row onServer = friendOf(member);
        // The ten digits typed are stored with "91" in front: "9876500099" becomes "919876500099".
        assertEquals("919876500099", onServer.s("med_friend_mobile"));
        assertEquals(member.i("id"), onServer.i("user_id"));
        MedFriend stored = db.getAllMedFriends().get(0);
        // The local row keeps the med_friend_id the server assigned.
        assertEquals(onServer.i("med_friend_id"), stored.medFriendId);
        assertEquals("Kiran", stored.name);
        assertEquals(1, ((ListView) form.findViewById(R.id.reminderFriendList)).getAdapter().getCount());

        choose(form, DialogInterface.BUTTON_NEGATIVE);
        EditFriendDialog edit = ReminderAddTest.dialog(form, EditFriendDialog.class);
        assertEquals("Kiran", edit.getNameField().getText().toString());
        edit.getNameField().setText("Kiran Rao");
        tap(edit.getSetButton());
        waitFor(() -> "Med Buddy updated".equals(ShadowToast.getTextOfLatestToast()));
        // Once the toast appears, both the server row and the local row hold the new name.
        assertEquals("Kiran Rao", onServer.s("med_friend_name"));
        assertEquals("Kiran Rao", db.getAllMedFriends().get(0).name);

        choose(form, DialogInterface.BUTTON_POSITIVE);
        // Deleting first asks for confirmation in a second alert.
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Med Buddy deleted".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion, the server row, the local table and the list adapter are all empty.
        assertEquals(null, friendOf(member));
        assertTrue(db.getAllMedFriends().isEmpty());
        assertEquals(0, ((ListView) form.findViewById(R.id.reminderFriendList)).getAdapter().getCount());
    }

    @Test
    public void turningThePhoneWhileEditingABuddyClosesTheDialog() throws Exception {
        signIn("Rhea", "9876500023", "A");
        start(CabinetActivity.class, new Intent()).findViewById(R.id.my_meds_set_here).performClick();
        // buildActivity(...).setup() returns a controller rather than a bare activity, so the test
        // can later call recreate to simulate a configuration change.
        ActivityController<ReminderActivity> screen = Robolectric.buildActivity(ReminderActivity.class, nextStarted()).setup();
        fillBuddy(screen.get(), "Kiran", "", "9876500099");
        waitFor(() -> new MedicineDatabaseHelper(app()).getAllMedFriends().size() == 1);
        choose(screen.get(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ReminderAddTest.dialog(screen.get(), EditFriendDialog.class) != null);
        // recreate destroys and rebuilds the activity as on rotation. ReminderAddTest.dialog looks
        // up the form's dialogs under the same ReminderFragment.TAG that is checked afterwards.
        screen.recreate();
        idle();
        assertTrue(screen.get().getFragmentManager().findFragmentByTag(ReminderFragment.TAG) instanceof ReminderFragment);
    }

    @Test
    public void theBuddyDialogChecksEmailNumberAndName() {
        Row member = signIn("Omar", "9876500022", "A");
        ReminderActivity form = ReminderAddTest.emptyForm();
        // Each row holds a name, an e-mail, a phone and the expected alert. Each breaks one rule:
        // an e-mail with no domain, an empty phone, a phone of nine digits, and a two-letter name.
        String[][] cases = {
            {"Kiran", "kiran@", "9876500099", "Invalid email id."},
            {"Kiran", "", "", "Cell phone can not be empty."},
            {"Kiran", "", "987650009", "Cell Number should have country code followed by 10 digit number."},
            {"Ki", "", "9876500099", "Enter a valid Name."}};
        for (String[] c : cases) {
            AddFriendDialog add = fillBuddy(form, c[0], c[1], c[2]);
            assertEquals(c[3], latestAlertMessage());
            // After a refusal the dialog stays added, so the entries can be corrected.
            assertTrue(add.isAdded());
            // Both the alert and the add dialog are dismissed, so the next case's alert and dialog
            // are the latest ones.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            add.dismiss();
        }
        idle();
        // None of the refused buddies reached the server.
        assertEquals(null, friendOf(member));
    }

    @Test
    public void aBuddyTheServerRefusesIsNotKept() throws Exception {
        // An id that signIn never created. The server refuses the buddy, an error alert appears,
        // and nothing is stored locally.
        AppPrefs.putString(app(), "id", "424242");
        ReminderActivity form = ReminderAddTest.emptyForm();
        fillBuddy(form, "Kiran", "", "919876500099");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error occurred while adding MedFriend".equals(latestAlertMessage()));
        assertTrue(new MedicineDatabaseHelper(app()).getAllMedFriends().isEmpty());
    }

    @Test
    public void theChosenBuddyGoesWithTheSavedMedicine() throws Exception {
        Row member = signIn("Priya", "9876500023", "A");
        ReminderActivity form = formWithDev();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // Tapping friendUnCheck ticks the buddy; the next test shows that friendCheck then becomes
        // visible in its place.
        buddyRow(form).findViewById(R.id.friendUnCheck).performClick();
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> !server.appMedicines.isEmpty());

        int friendId = db.getAllMedFriends().get(0).medFriendId;
        assertEquals("Atorvastatin", server.appMedicines.get(0).s("medicineName"));
        // The medicine sent to the server carries the chosen buddy's medFriendId, and the local
        // mapping links the saved medicine to Dev.
        assertEquals(friendId, server.appMedicines.get(0).i("medFriendId"));
        int medId = db.getActiveMedicines(member.s("id")).get(0).getId();
        ArrayList<MedFriend> mapped = db.getMedFriendsByMedicine(medId);
        assertEquals(1, mapped.size());
        assertEquals("Dev", mapped.get(0).name);
    }

    @Test
    public void aBuddyTickedThenTappedAgainIsNotSaved() throws Exception {
        Row member = signIn("Tara", "9876500024", "A");
        ReminderActivity form = formWithDev();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        buddyRow(form).findViewById(R.id.friendUnCheck).performClick();
        assertEquals(View.VISIBLE, buddyRow(form).findViewById(R.id.friendCheck).getVisibility());
        // Tapping friendCheck unticks the buddy again and brings back friendUnCheck.
        buddyRow(form).findViewById(R.id.friendCheck).performClick();
        assertEquals(View.VISIBLE, buddyRow(form).findViewById(R.id.friendUnCheck).getVisibility());
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> !server.appMedicines.isEmpty());

        // A medFriendId of 0 goes to the server, and no local mapping is stored for the medicine.
        assertEquals(0, server.appMedicines.get(0).i("medFriendId"));
        assertTrue(db.getMedFriendsByMedicine(db.getActiveMedicines(member.s("id")).get(0).getId()).isEmpty());
    }
}
