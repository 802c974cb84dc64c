/*
 * Tests the Contact screen against three phone contacts served through the contacts content
 * provider. Ticking rows and pressing the invite button should post one invite per ticked contact
 * to the server, send each of them an SMS and show an alert whose OK closes the screen. When no
 * row ends up ticked, a toast appears and no invite is sent.
 */
package com.velvivo.healthmobile.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J41: the member ticks phone contacts and invites them by SMS. */
public class ContactTest extends AppTest {

    private static Contact openContacts() {
        // The rows are registered under the contacts authority before the screen starts, so its
        // query sees them; the tests rely on the list showing Ravi at 0, Meena at 1 and Joseph at
        // 2.
        Robolectric.setupContentProvider(StoredRowsProvider.class, ContactsContract.AUTHORITY)
            .add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Ravi", Phone.NUMBER, "9820022222")
            .add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Meena", Phone.NUMBER, "9820033333")
            .add(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "Joseph", Phone.NUMBER, "9820044444");
        return start(Contact.class, new Intent(app(), Contact.class));
    }

    @Test
    public void tickedContactsAreInvited() throws Exception {
        StandInServer.Row member = signIn("Asha", "9820011111", "A");
        // signIn does not store "userName", so it is set here; the invite is expected to carry it.
        AppPrefs.putString(app(), "userName", "asha@example.com");
        Contact screen = openContacts();
        ListView list = (ListView) screen.findViewById(R.id.listViewContacts);
        assertEquals(3, list.getAdapter().getCount());

        // Ticks Ravi and Joseph and leaves Meena unticked, so exactly two invites are expected, in
        // list order.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        screen.findViewById(R.id.button1).performClick();
        // The invite goes over the network on another thread; waitFor keeps idling the looper
        // until the alert appears, for at most 10 s.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invite Successful", String.valueOf(shadowOf(alert).getMessage()));
        assertEquals(2, server.invites.size());
        assertEquals("9820022222", server.invites.get(0).s("reciveredNumber"));
        assertEquals("9820044444", server.invites.get(1).s("reciveredNumber"));
        // The creator of the invite must be the id of the member who is signed in.
        assertEquals(member.s("id"), server.invites.get(1).s("created_By"));
        assertEquals("asha@example.com", server.invites.get(1).s("userName"));
        assertEquals("please download our Application", server.lastSms("9820044444"));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inviteWithNothingTickedSendsNothing() throws Exception {
        // Only an id is stored, because this path must never reach the server.
        AppPrefs.putString(app(), "id", "1");
        // Takes the current count as a baseline, so the final check does not depend on invites
        // already held.
        int invites = server.invites.size();
        Contact screen = openContacts();
        ListView list = (ListView) screen.findViewById(R.id.listViewContacts);
        shadowOf(list).performItemClick(1);
        // A second click on the same row unticks it, so nothing is ticked when invite is pressed.
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.button1).performClick();
        // There is no reply to wait for, so a fixed pause followed by idle gives any stray request
        // time to land before the counts are compared.
        Thread.sleep(300);
        idle();
        assertEquals("Please select a contact to invite", ShadowToast.getTextOfLatestToast());
        assertEquals(invites, server.invites.size());
    }
}
