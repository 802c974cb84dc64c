package com.velvivo.healthmobile.medicine.clevertap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Deep links velvivo://deeplinking/startnewactivity (CleverTap pushes): statusCode 0-11 to their screens, the alert kept for later. */
public class DeepLinkTest extends AppTest {

    /** The link as a notification sends it, resolved by the manifest as Android would. */
    static Intent link(String statusCode, String... extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velvivo://deeplinking/startnewactivity"));
        intent.putExtra("statusCode", statusCode);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            intent.putExtra(extras[k], extras[k + 1]);
        }
        ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return intent;
    }

    /** Opens the link; the screen it starts. */
    static Intent follow(Intent link) {
        Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup();
        idle();
        return nextStarted();
    }

    /** The last alert dialog shown with this message, or null. */
    static AlertDialog shown(String message) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    static void signIn() {
        AppPrefs.putString(app(), "id", "1");
        AppPrefs.putString(app(), "status", "A");
    }

    @Test
    public void eachStatusCodeOpensItsScreen() {
        signIn();
        Class<?>[] screens = {SplashActivity.class, NewHomeScreenActivity.class, VoucherActivity.class, HealthTipACtivity.class,
            AddMedicineBeforeUploadActivity.class, Refill_Order.class, CalendarActivity.class, null,
            ViewAllPrescptionsOfUserActivity.class, TransactionHistoryActivity.class, Digitalprescription.class, PieChartActivity.class};
        for (int code = 0; code < screens.length; code++) {
            Intent next = follow(link(String.valueOf(code), "tipId", "4", "tabId", "1", "alertTitle", "Hello", "alertMessage", "Tip of the day"));
            if (screens[code] == null) {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Welcome to MediPal share app!"));
            } else {
                assertEquals("code " + code, screens[code].getName(), next.getComponent().getClassName());
            }
            if (code == 3) {
                assertEquals("4", next.getStringExtra("helthTipId"));
                assertEquals("Tip of the day", next.getStringExtra("HEALTHTIP_NAME"));
                assertTrue(next.getBooleanExtra("gcmStatus", false));
            } else if (code == 9) {
                assertEquals("1", next.getStringExtra("gcmTransactionHistoryTabStatusCode"));
                assertTrue(AppPrefs.getBoolean2(app(), "gcmTransactionHistoryFlag", false));
            }
        }
        assertTrue(AppPrefs.getBoolean2(app(), "alertFlag", false));
        assertEquals("Hello", AppPrefs.getString2(app(), "alertTitle", ""));
    }

    @Test
    public void unknownCodeAndMemberScreensForAGuestGoHomeWhereTheAlertIsShown() {
        Intent home = follow(link("42", "alertTitle", "Offer", "alertMessage", "20% off on tests"));
        assertEquals(NewHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppPrefs.getBoolean2(app(), "alertFlag", false));
        start(NewHomeScreenActivity.class, home);
        idle();
        AlertDialog alert = shown("20% off on tests");
        assertNotNull(alert);
        assertEquals("Offer", shadowOf(alert).getTitle().toString());
        assertFalse(AppPrefs.getBoolean2(app(), "alertFlag", true));

        Intent guest = follow(link("8", "alertTitle", "Prescription", "alertMessage", "Your prescription is ready"));
        assertEquals(NewHomeScreenActivity.class.getName(), guest.getComponent().getClassName());
        assertFalse(AppPrefs.getBoolean2(app(), "alertFlag", true));

        follow(link("3", "alertTitle", "Tip", "alertMessage", "no id"));
        assertNotNull(shown("Something went wrong!"));
    }
}
