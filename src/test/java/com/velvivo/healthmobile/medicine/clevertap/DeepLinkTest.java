/*
 * Checks where each deep link leads, using the AppTest helpers: follow opens a link with a status
 * code and key/value extras, then returns the intent the app started next. The first test signs in
 * and walks codes 0 to 11. For each code it checks the target screen, or the share chooser for
 * code 7, and the extras and preferences set for codes 3 and 9. The second test makes no signIn
 * call. It sends codes 42 and 8 to the home screen, lets the home screen show and clear the stored
 * alert, and expects an error alert for code 3 without a tip id. AppPrefs carries the alert flag
 * and texts from one step to the next, so the order of the steps matters.
 */
package com.velvivo.healthmobile.medicine.clevertap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.healthtips.controller.HealthTipACtivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.membershipcard.controller.Digitalprescription;
import com.velvivo.healthmobile.medicine.pieChart.controller.PieChartActivity;
import com.velvivo.healthmobile.medicine.refill_order.controller.Refill_Order;
import com.velvivo.healthmobile.medicine.splashscreen.controller.SplashActivity;
import com.velvivo.healthmobile.medicine.transactionhistory.controller.TransactionHistoryActivity;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.AddMedicineBeforeUploadActivity;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewAllPrescptionsOfUserActivity;
import com.velvivo.healthmobile.medicine.voucher.controller.VoucherActivity;

import org.junit.Test;

/** Deep links velvivo://deeplinking/startnewactivity (CleverTap pushes): statusCode 0-11 to their screens, the alert kept for later. */
public class DeepLinkTest extends AppTest {

    /** Opens the link with this status code and extras; the screen it starts. */
    static Intent follow(String statusCode, String... extras) {
        // Extras are alternating keys and values, for example "tipId", "4". The result is whatever
        // nextStarted reports after the link is handled.
        openLink(statusCode, extras);
        return nextStarted();
    }

    @Test
    public void eachStatusCodeOpensItsScreen() {
        signIn("Asha", "9800000001", "A");
        // The array index is the status code; the null at index 7 marks the code that opens a
        // share chooser instead of a screen.
        Class<?>[] screens = {SplashActivity.class, NewHomeScreenActivity.class, VoucherActivity.class, HealthTipACtivity.class,
            AddMedicineBeforeUploadActivity.class, Refill_Order.class, CalendarActivity.class, null,
            ViewAllPrescptionsOfUserActivity.class, TransactionHistoryActivity.class, Digitalprescription.class, PieChartActivity.class};
        for (int code = 0; code < screens.length; code++) {
            // Every pass sends the same extras, so code 3 finds its tip id and code 9 its tab id,
            // and each link carries the same alert.
            Intent next = follow(String.valueOf(code), "tipId", "4", "tabId", "1", "alertTitle", "Hello", "alertMessage", "Tip of the day");
            if (screens[code] == null) {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
                // The chooser wraps the real share intent in EXTRA_INTENT, so the action and text
                // prefix are checked on that inner intent.
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Welcome to MediPal share app!"));
            } else {
                assertEquals("code " + code, screens[code].getName(), next.getComponent().getClassName());
            }
            // Only codes 3 and 9 pass extras on: tipId 4 becomes helthTipId and alertMessage
            // becomes HEALTHTIP_NAME, while tabId 1 becomes gcmTransactionHistoryTabStatusCode.
            if (code == 3) {
                assertEquals("4", next.getStringExtra("helthTipId"));
                assertEquals("Tip of the day", next.getStringExtra("HEALTHTIP_NAME"));
                assertTrue(next.getBooleanExtra("gcmStatus", false));
            } else if (code == 9) {
                assertEquals("1", next.getStringExtra("gcmTransactionHistoryTabStatusCode"));
                assertTrue(AppPrefs.getBoolean2(app(), "gcmTransactionHistoryFlag", false));
            }
        }
        // Checked after the loop: every link carried alertTitle "Hello", so the flag and title are
        // stored whichever code wrote them last.
        assertTrue(AppPrefs.getBoolean2(app(), "alertFlag", false));
        assertEquals("Hello", AppPrefs.getString2(app(), "alertTitle", ""));
    }

    @Test
    public void unknownCodeAndMemberScreensForAGuestGoHomeWhereTheAlertIsShown() {
        // 42 lies outside 0 to 11, so the handler falls back to the home screen and stores the
        // alert for it.
        Intent home = follow("42", "alertTitle", "Offer", "alertMessage", "20% off on tests");
        assertEquals(NewHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppPrefs.getBoolean2(app(), "alertFlag", false));
        // Actually starting the home screen consumes the alert: it shows the stored message under
        // the stored title and writes alertFlag false. The false default in the check shows the
        // key is present, because a missing key would read as true.
        start(NewHomeScreenActivity.class, home);
        idle();
        AlertDialog alert = alertSaying("20% off on tests");
        assertNotNull(alert);
        assertEquals("Offer", shadowOf(alert).getTitle().toString());
        assertFalse(AppPrefs.getBoolean2(app(), "alertFlag", true));

        // Code 8 opened the prescriptions screen for the signed-in member above. Here it goes home
        // instead and leaves alertFlag false, so no alert is stored.
        Intent guest = follow("8", "alertTitle", "Prescription", "alertMessage", "Your prescription is ready");
        assertEquals(NewHomeScreenActivity.class.getName(), guest.getComponent().getClassName());
        assertFalse(AppPrefs.getBoolean2(app(), "alertFlag", true));

        // Code 3 without a tipId extra shows a generic error alert instead of opening the tip.
        follow("3", "alertTitle", "Tip", "alertMessage", "no id");
        assertNotNull(alertSaying("Something went wrong!"));
    }
}
