/*
 * Tests the member card screen, Digitalprescription, opened by deep link "10" or from drawer entry
 * 1. The first open fetches the card number from the server and stores it under MEMBERUNIQUE. A
 * second open, after the server's number has changed, still shows the stored one. With no active
 * network the screen shows a toast and the number kept under UNIQUENUMBERMEMBERCARD.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import backend.StandInServer;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J37: the member card, from the server the first time, then from the prefs; offline, the stored number. */
public class MemberCardTest extends AppTest {

    /** The card screen as deep link 10 opens it. */
    static Digitalprescription byDeepLink() {
        // The link is opened and the started intent must target the card screen; it is then
        // started here, since Robolectric only records it.
        openLink("10");
        Intent open = nextStarted();
        assertEquals(Digitalprescription.class.getName(), open.getComponent().getClassName());
        return start(Digitalprescription.class, open);
    }

    @Test
    public void cardNumberComesFromTheServerOnceThenFromThePrefs() throws Exception {
        StandInServer.Row m = signIn("Asha", "9876543210", "A");
        // The last name is set after sign-in and still shows on the card, so the first open reads
        // the member from the server.
        m.put("lastName", "Rao");
        String number = m.s("uniqueNumber");
        final Digitalprescription card = byDeepLink();
        waitFor(() -> text(card, R.id.txtMemberCardIdNo).length() > 0);
        assertEquals(number, text(card, R.id.txtMemberCardIdNo));
        assertEquals("Asha Rao", text(card, R.id.txtMemberCardName));
        assertEquals(number, SharedPrefManager.getMemberValue(app(), "MEMBERUNIQUE", ""));

        // the next time the card is built from the prefs, without asking the server
        m.put("uniqueNumber", "VV99999999");
        Digitalprescription second = byDeepLink();
        assertEquals(number, text(second, R.id.txtMemberCardIdNo));
        assertEquals("Asha Rao", text(second, R.id.txtMemberCardName));
        // The validity line also shows on the second, prefs-built open.
        assertEquals("Valid Till : 12 / 16", text(second, R.id.txtMembervalidity));
    }

    @Test
    public void offlineTheDrawersCardShowsTheNumberKeptAtLogin() {
        signIn("Asha", "9876543210", "A");
        // Stands for the number kept at login, which the offline card shows.
        AppPrefs.putString(app(), "UNIQUENUMBERMEMBERCARD", "VV00000042");
        Intent open = fromDrawer(1);
        assertEquals(Digitalprescription.class.getName(), open.getComponent().getClassName());
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection before it starts.
        shadowOf(network).setActiveNetworkInfo(null);

        Digitalprescription card = start(Digitalprescription.class, open);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("VV00000042", text(card, R.id.txtMemberCardIdNo));
    }
}
