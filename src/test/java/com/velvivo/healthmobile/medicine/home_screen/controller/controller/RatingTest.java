/*
 * Checks that the home screen, started with a caller extra naming the booking screen, shows a star
 * rating dialog. The dialog refuses a submit with no stars, sends a chosen rating with the
 * member's id and cell number to the server, and does not come back on a second start made the
 * same way. homeAfterBooking builds the launch intent that both starts use.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookScreen;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J34: home opened by the booking screen asks once for stars and sends them. */
public class RatingTest extends AppTest {

    /** Home as BookScreen opens it once the booking is confirmed. */
    static NewHomeScreenActivity homeAfterBooking() {
        Intent intent = new Intent(app(), NewHomeScreenActivity.class);
        // The test reaches the rating dialog only through the caller extra holding BookScreen's
        // class name, not through an actual booking.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("caller", BookScreen.class.getName());
        return start(NewHomeScreenActivity.class, intent);
    }

    @Test
    public void starsAreAskedOnceAndSent() throws Exception {
        StandInServer.Row member = signIn("Asha", "9876500034", "A");
        AppPrefs.putString(app(), "emailAddress", "asha@mail.example");

        homeAfterBooking();
        AlertDialog dialog = dialogWith(R.id.ratingBar1);
        dialog.findViewById(R.id.btn_submit_rating).performClick();
        // A submit with zero stars must only show the toast and leave the dialog open.
        assertEquals("Please give your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(4);
        dialog.findViewById(R.id.btn_submit_rating).performClick();
        // The rating is sent in the background, so the test waits until the server holds exactly
        // one rating row before it reads index 0.
        waitFor(() -> server.ratings.size() == 1);
        StandInServer.Row rating = server.ratings.get(0);
        assertEquals(4, rating.i("rating"));
        assertEquals(member.s("id"), rating.s("userId"));
        assertEquals("9876500034", rating.s("cellNumber"));
        assertTrue(!dialog.isShowing());

        // A second start made the same way must build no rating dialog, because a rating has
        // already been sent.
        homeAfterBooking();
        assertNull(dialogWith(R.id.ratingBar1));
    }
}
