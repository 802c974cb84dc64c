/*
 * Tests voucher redemption. A signed-in member with one booking gets voucher rows added on the
 * server, opens the redeem screen by tapping a card, types a booking id and a four-digit partner
 * code, and uploads a receipt photo. Local form checks come first and show their message in a
 * dialog, then the server checks the partner code and the booking id, and only then is the receipt
 * asked for. After a redeem the voucher row is marked redeemed and the request is kept in shared
 * preferences. The last test starts the home screen with such a kept request and expects it to be
 * re-sent and then dropped.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.BookServiceDialog;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherRequestBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J29: redeem a voucher with a booking id, the partner's code and a photo of the receipt. */
public class VoucherRedeemTest extends AppTest {

    /**
     * Set before every test; every voucher row is tied to this member's id.
     */
    StandInServer.Row member;

    @Before
    public void memberWithABooking() {
        // The booking row added next has id 4321, which the tests type as the valid booking id,
        // and partnerId 1.
        member = signIn("Asha", "9876543210", "A");
        // a booking at City Diagnostics (partner code HS1234), as addBookAService keeps it
        server.bookings.add(StandInServer.row("bookingId", "4321", "userId", member.s("id"), "partnerId", 1,
            "bookingStatus", "InProcess"));
    }

    /**
     * Adds one voucher row for the member and returns it. toBeRedeem and redeemed fill
     * voucherToBeRedeem and voucherReedemStatus, which decide what a tap on the card does. The
     * code is "VC00000" plus the id, so id 1 gives "VC000001".
     */
    StandInServer.Row voucher(int id, String toBeRedeem, String redeemed) {
        StandInServer.Row v = StandInServer.row("memberId", member.i("id"), "voucherId", id, "voucherTypeId", 1,
            "voucherAmount", "50", "voucherAndroidColorCode", "2E7D32", "voucherIOSColorCode", "#2E7D32",
            "voucherCode", "VC00000" + id, "voucherDescription", "Rs. 50 off on any lab test",
            "voucherImageURL", "http://api.example/img/voucher/1.png", "voucherPartnerCode", "City Diagnostics",
            "voucherReedemStatus", redeemed, "voucherToBeRedeem", toBeRedeem, "voucherTypeName", "Lab Test Voucher",
            "status", "A");
        server.vouchers.add(v);
        return v;
    }

    /** The voucher list with its cards laid out. */
    static RecyclerView voucherCards(int count) throws Exception {
        final VoucherActivity screen = start(VoucherActivity.class, new Intent(app(), VoucherActivity.class));
        // Waits until the adapter reports the expected number of cards.
        waitFor(() -> VoucherTest.cards(screen) == count);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        // A RecyclerView creates view holders only during a layout pass. The list is therefore
        // measured and laid out at a fixed 480 by 4000; without this,
        // findViewHolderForAdapterPosition returns null and tapCard fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Clicks the item layout of the holder at the given adapter position, so the list must already
     * be laid out.
     */
    static void tapCard(RecyclerView list, int position) {
        ((VoucherViewHolder) list.findViewHolderForAdapterPosition(position)).itemLayout.performClick();
    }

    /** The redeem screen as a tap on the first card opens it. */
    VoucherRedeemActivity redeemScreen() throws Exception {
        // Expects exactly one voucher row, taps it, and starts the activity from the intent the
        // tap produced.
        tapCard(voucherCards(1), 0);
        Intent redeem = nextStarted();
        assertEquals(VoucherRedeemActivity.class.getName(), redeem.getComponent().getClassName());
        return start(VoucherRedeemActivity.class, redeem);
    }

    static void type(VoucherRedeemActivity screen, String bookingId, String partnerCode) {
        screen.getBookingIdText().setText(bookingId);
        TextView[] digits = {screen.getSpecialCode3Field(), screen.getSpecialCode4Field(), screen.getSpecialCode5Field(),
            screen.getSpecialCode6Field()};
        // Puts the partner code one character per field across the four code fields and leaves the
        // rest empty, so "123" gives "1", "2", "3" and "".
        for (int k = 0; k < digits.length; k++) {
            digits[k].setText(k < partnerCode.length() ? partnerCode.substring(k, k + 1) : "");
        }
    }

    static String notice() {
        // Form errors on the redeem screen appear in a BookServiceDialog, so the text is read from
        // its message field and not from an AlertDialog.
        return ((BookServiceDialog) ShadowDialog.getLatestDialog()).message;
    }

    @Test
    public void bookingIdPartnerCodeAndReceiptPhotoRedeemTheVoucher() throws Exception {
        voucher(1, "Yes", "No");
        VoucherRedeemActivity screen = redeemScreen();
        type(screen, "4321", "1234");
        screen.findViewById(R.id.btnRedeem).performClick();
        // A known booking id and the right code pass every check, and the screen then asks for the
        // receipt.
        waitFor(() -> "Please Upload Your Booking Receipt ".equals(latestAlertMessage()));

        // the camera app takes the photo into the file the screen names, and answers OK
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        media.takePhoto(screen, Color.LTGRAY);

        waitFor(() -> "Your Voucher is Successfully Redeemed".equals(latestAlertMessage()));
        StandInServer.Row v = server.vouchers.get(0);
        assertEquals("Yes", v.s("voucherReedemStatus"));
        assertEquals("4321", v.s("bookAserviceId"));
        assertEquals(1, server.receipts.size());
        // The voucher row links to the single new receipt through that receipt's id.
        assertEquals(server.receipts.get(0).s("UploadReceiptId"), v.s("uploadReceiptId"));
        // the redeem is kept (for home to re-send after a restart) until it is acknowledged there
        JSONObject kept = new JSONObject(app().getSharedPreferences(SharedPrefManager.PREFNAME_REDEEM_VOUCHER, 0)
            .getString(SharedPrefManager.PREF_VOUCHER_DATA, "{}"));
        assertEquals("1", kept.optString("voucherId"));
        assertEquals("4321", kept.optString("bookServiceId"));
        assertEquals(v.s("uploadReceiptId"), kept.optString("receiptId"));
    }

    @Test
    public void bookingIdAndPartnerCodeAreCheckedBeforeTheReceipt() throws Exception {
        voucher(1, "Yes", "No");
        VoucherRedeemActivity screen = redeemScreen();
        View redeem = screen.findViewById(R.id.btnRedeem);

        redeem.performClick();
        // With nothing typed, the first local check fires.
        assertEquals("Please Fill Details", notice());
        type(screen, "432", "1234");
        redeem.performClick();
        // A three-digit booking id such as "432" is rejected before anything is sent.
        assertEquals("Enter Valid Booking Id", notice());
        type(screen, "4321", "123");
        redeem.performClick();
        // A three-digit partner code is rejected the same way.
        assertEquals("Enter Valid Partner Special Code", notice());

        // a partner code of the right form that is not this partner's: the code fields are emptied
        type(screen, "4321", "9999");
        redeem.performClick();
        waitFor(() -> "Invalid Partner Special Code".equals(latestAlertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // voucherNumber holds the joined code. OK on the partner-code alert empties it and keeps
        // the booking id; the next block checks the reverse case.
        assertEquals("", screen.voucherNumber);
        assertEquals("4321", screen.getBookingIdText().getText().toString());

        // a booking id the server does not know: the booking id is emptied
        type(screen, "9999", "1234");
        redeem.performClick();
        waitFor(() -> "Booking ID does not exists in our record. Please re-enter it.".equals(latestAlertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", screen.getBookingIdText().getText().toString());
        assertEquals("1234", screen.voucherNumber);

        // Neither server-side failure reached the receipt step, so the voucher remains unredeemed.
        assertTrue(server.receipts.isEmpty());
        assertEquals("No", server.vouchers.get(0).s("voucherReedemStatus"));
    }

    @Test
    public void redeemedVoucherOnlyNoticesAndAnOfflineOneOffersACall() throws Exception {
        voucher(1, "No", "Yes");
        voucher(2, "No", "No");
        RecyclerView list = voucherCards(2);

        tapCard(list, 0);
        // A voucher with voucherToBeRedeem "No" that is already redeemed only shows a notice,
        // while one not yet redeemed offers a call.
        assertEquals("This Coupon has been Already Redeemed", latestAlertMessage());
        tapCard(list, 1);
        assertEquals("To redeem this voucher, Call us at 022 5550 0123", latestAlertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = nextStarted();
        // OK on the call prompt starts a dial intent, and no other activity, such as the redeem
        // screen, is started after it.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertNull(nextStarted());
    }

    @Test
    public void homeResendsAKeptRedeemAndForgetsItOnceAcknowledged() throws Exception {
        StandInServer.Row v = voucher(1, "Yes", "No");
        // This receipt row with id 7 is already on the server, and the kept request points to it.
        server.receipts.add(StandInServer.row("UploadReceiptId", 7, "bookAserviceId", "4321"));
        // a redeem whose answer never came, as the redeem screen keeps it
        VoucherRequestBody redeem = new VoucherRequestBody();
        redeem.voucherId = "1";
        redeem.bookServiceId = "4321";
        redeem.receiptId = "7";
        // The request is saved under the same key the redeem screen uses.
        new SharedPrefManager().saveVoucher(app(), redeem, SharedPrefManager.PREF_VOUCHER_DATA);

        start(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class));
        // Starting the home screen re-sends the kept request. The preference is expected to be
        // cleared once the server has acknowledged it, and by then the voucher row holds receipt
        // id 7.
        waitFor(() -> new SharedPrefManager().getVoucher(app()) == null);
        assertEquals("Yes", v.s("voucherReedemStatus"));
        assertEquals("7", v.s("uploadReceiptId"));
    }
}
