/*
 * Tests the voucher list screen for a signed-in member and for a guest. A member with no vouchers
 * sees a notice, then enters a special code in a dialog and gets the vouchers it grants. A guest
 * arriving by deep link fills a popup with name and mobile, verifies an OTP, and enters the code,
 * which also stores him as the signed-in member. noVouchersNotice and cards are also used by
 * VoucherRedeemTest.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J28: the voucher list, the special-code dialog and the guest popup (name, mobile, OTP). */
public class VoucherTest extends AppTest {

    /** Waits for the "No Vouchers Available" notice of an empty list and closes it. */
    static void noVouchersNotice() throws Exception {
        // String.valueOf turns a null message into "null", so the condition stays false instead of
        // throwing when the latest dialog has no message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && "No Vouchers Available".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static int cards(VoucherActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        // A list with no adapter counts as 0 cards.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void memberOpensVouchersFromDrawerAndASpecialCodeAddsVouchers() throws Exception {
        StandInServer.Row m = signIn("Asha", "9876543210", "A");
        Intent vouchers = fromDrawer(2);
        // The drawer entry's intent must target the voucher screen.
        assertEquals(VoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        final VoucherActivity screen = start(VoucherActivity.class, vouchers);

        // no vouchers yet: the notice, then "have a special code?" opens the code dialog
        noVouchersNotice();
        screen.findViewById(R.id.haveSpecialCode).performClick();
        ((EditText) screen.codeDialog.findViewById(R.id.edSpecialCode)).setText("HEALTH50");
        screen.codeDialog.findViewById(R.id.btnValidteCode).performClick();

        // The code is expected to grant two voucher rows to this member, and the dialog closes
        // once the list shows them.
        waitFor(() -> cards(screen) == 2);
        assertFalse(screen.codeDialog.isShowing());
        assertEquals(2, server.vouchers.size());
        assertEquals(m.s("id"), server.vouchers.get(0).s("memberId"));
        assertEquals("Lab Test Voucher", screen.vouchers.get(0).getVoucherTypeName());
    }

    @Test
    public void guestOpensVouchersByDeepLinkAndSignsInWithNameMobileAndOtp() throws Exception {
        openLink("2");
        Intent vouchers = nextStarted();
        assertEquals(VoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        final VoucherActivity screen = start(VoucherActivity.class, vouchers);
        // With nobody signed in, the screen opens directly on the guest popup.
        assertTrue(screen.popupDialog.isShowing());

        screen.nameField.setText("Ravi");
        screen.mobileField.setText("9123456789");
        final View otpRow = screen.popupDialog.findViewById(R.id.llotp);
        // Typing a name and mobile registers the guest on the server with verificationFlag "I",
        // and the OTP row appears after that.
        waitFor(() -> otpRow.getVisibility() == View.VISIBLE);
        final StandInServer.Row m = server.member("9123456789");
        assertEquals("I", m.s("verificationFlag"));

        ((EditText) screen.popupDialog.findViewById(R.id.edtOtp)).setText(server.otp("9123456789"));
        // The OTP the server keeps for that mobile is typed in; isOtpVerified becomes true and the
        // server flag becomes "A".
        waitFor(() -> screen.isOtpVerified);
        assertEquals("A", m.s("verificationFlag"));
        ((EditText) screen.popupDialog.findViewById(R.id.edtVSpecialCode)).setText("HEALTH50");
        screen.popupDialog.findViewById(R.id.btnVoucherDone).performClick();

        // the code grants his vouchers, the popup closes on the list, and the member is stored
        waitFor(() -> cards(screen) == 2);
        assertFalse(screen.popupDialog.isShowing());
        assertEquals(m.s("id"), server.vouchers.get(0).s("memberId"));
        // The guest's server id and active status end up in preferences, so he is now the
        // signed-in member.
        assertEquals(m.s("id"), AppPrefs.getString2(app(), "id", ""));
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
    }

    @Test
    public void specialCodeMustBeTypedAndKnown() throws Exception {
        signIn("Asha", "9876543210", "A");
        final VoucherActivity screen = start(VoucherActivity.class, new Intent(app(), VoucherActivity.class));
        noVouchersNotice();
        screen.findViewById(R.id.haveSpecialCode).performClick();
        View validate = screen.codeDialog.findViewById(R.id.btnValidteCode);

        validate.performClick();
        // An empty code is caught locally with a toast.
        assertEquals("Please enter special code", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.codeDialog.findViewById(R.id.edSpecialCode)).setText("NOSUCHCODE");
        validate.performClick();
        // An unknown code is sent to the server and answered with an alert, and no vouchers are
        // created.
        waitFor(() -> "No vouchers for this code".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(server.vouchers.isEmpty());
        assertEquals(0, cards(screen));
    }

    @Test
    public void inactiveMemberActivatesAndHisListIsFetched() throws Exception {
        StandInServer.Row m = signIn("Asha", "9876543210", "A");
        // Only the server row is made inactive after sign-in, so the screen learns this from the
        // server and asks through an "Inactive User" alert.
        m.put("status", "I");
        final VoucherActivity screen = start(VoucherActivity.class, new Intent(app(), VoucherActivity.class));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Inactive User".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();

        // Accepting activates the member on the server. His list is then fetched, and because it
        // is empty it ends in the no-vouchers notice.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        noVouchersNotice();
        assertEquals("A", m.s("status"));
    }
}
