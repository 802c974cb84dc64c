/*
 * Tests the guest quick-registration dialog opened by home's refill button. Entering a name and a
 * ten-digit number creates an inactive member and reveals the OTP row. Typing the server's OTP
 * activates the member, broadcasts a "BASE" reload and starts the refill screen. Wrong codes,
 * resending and reading the OTP from incoming texts are checked with real SMS_RECEIVED broadcasts.
 * smsReceived builds one 3GPP SMS-DELIVER PDU around an alphanumeric sender and a text packed by
 * pack7, so the receiver parses it as delivered texts are parsed.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.refill_order.controller.Refill_Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J04: quick registration with name, mobile and OTP from home's refill button. */
public class QuickRegistrationTest extends AppTest {

    /** Home as the launcher leaves it, with the name/mobile dialog opened by the refill button (guest). */
    static NewHomeScreenActivity openDialog() {
        NewHomeScreenActivity home = openHome();
        tap(home.findViewById(R.id.btnRefillOrder));
        return home;
    }

    static EditText otpField(NewHomeScreenActivity home) {
        return (EditText) home.bookDialog.findViewById(R.id.edtOtp);
    }

    @Test
    public void newMemberTypesTheOtpAndGoesOnToRefill() throws Exception {
        final NewHomeScreenActivity home = openDialog();
        final List<Intent> reloads = localBroadcasts(home, "BASE");

        home.nameEditText.setText("Ravi");
        home.mobileEditText.setText("9812345678");
        // Filling both fields triggers the number check with no button press. The OTP row turns
        // visible once the server has created the member under this first name.
        waitFor(() -> home.bookDialog.findViewById(R.id.llotp).getVisibility() == View.VISIBLE);
        Row member = server.member("9812345678");
        assertEquals("Ravi", member.s("firstName"));

        // Setting the correct OTP submits it on its own. The reload broadcast is awaited as the
        // sign that activation finished, after which both the local and the server status are "A".
        otpField(home).setText(server.otp("9812345678"));
        waitFor(() -> !reloads.isEmpty());
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        assertEquals("A", server.member("9812345678").s("status"));
        assertEquals("A", reloads.get(0).getStringExtra("RELOADVIEW"));

        Intent refill = nextStarted();
        assertEquals(Refill_Order.class.getName(), refill.getComponent().getClassName());
        assertEquals("9812345678", refill.getStringExtra("cellnumber"));
        start(Refill_Order.class, refill);
        // The refill screen stores the member's id and details in prefs, and the id is awaited
        // until it matches the server row.
        waitFor(() -> AppPrefs.getString2(app(), "id", "").equals(member.s("id")));
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        assertEquals("Ravi", AppPrefs.getString2(app(), "firstName", ""));
        assertEquals("9812345678", AppPrefs.getString2(app(), "cellNumber", ""));
    }

    @Test
    public void nameAndTenDigitsAreNeededBeforeTheNumberIsChecked() throws Exception {
        NewHomeScreenActivity home = openDialog();
        home.bookDialog.findViewById(R.id.btnVoucherDone).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());

        home.nameEditText.setText("Ravi");
        // Nine digits fail the length check, so no member is created and no SMS is sent. The sleep
        // and idle give any request time to appear before that is asserted.
        home.mobileEditText.setText("981234567");
        home.bookDialog.findViewById(R.id.btnVoucherDone).performClick();
        assertEquals("Please enter Mobile Number", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertNull(server.member("981234567"));
        assertTrue(server.sms.isEmpty());
        assertTrue(home.bookDialog.isShowing());
    }

    @Test
    public void wrongOtpIsRefusedAndTheResentOneIsReadFromTheSms() throws Exception {
        ActivityController<NewHomeScreenActivity> screen =
            Robolectric.buildActivity(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class)).setup();
        final NewHomeScreenActivity home = screen.get();
        tap(home.findViewById(R.id.btnRefillOrder));
        home.nameEditText.setText("Ravi");
        home.mobileEditText.setText("9812345678");
        waitFor(() -> home.bookDialog.findViewById(R.id.llotp).getVisibility() == View.VISIBLE);
        String first = server.otp("9812345678");

        // Picks whichever of "1111" and "2222" differs from the real OTP, so the code sent is
        // always wrong.
        otpField(home).setText(first.equals("1111") ? "2222" : "1111");
        waitFor(() -> alertTitled("Invalid Code") != null);
        AlertDialog invalid = alertTitled("Invalid Code");
        assertEquals("Please enter the OTP received", shadowOf(invalid).getMessage().toString());
        // A wrong code clears the field and leaves the member inactive ("I"), so pressing done on
        // the empty field gives the validation toast.
        assertEquals("", otpField(home).getText().toString());
        assertEquals("I", server.member("9812345678").s("status"));
        home.bookDialog.findViewById(R.id.btnVoucherDone).performClick();
        assertEquals("Enter valid otp", ShadowToast.getTextOfLatestToast());

        home.bookDialog.findViewById(R.id.resendOtp).performClick();
        waitFor(() -> server.sms.size() == 2);
        String text = server.lastSms("9812345678");
        // The sender decides: this text from "AD-PROMO" is ignored and the OTP pref stays empty,
        // while the same text from "VM-HEALTH" is read and saved.
        app().sendBroadcast(smsReceived("AD-PROMO", text));
        idle();
        assertEquals("", AppPrefs.getString2(app(), "OTP", ""));
        app().sendBroadcast(smsReceived("VM-HEALTH", text));
        idle();
        assertEquals(server.otp("9812345678"), AppPrefs.getString2(app(), "OTP", ""));
        // From a text of this form the receiver stores the digits 0482.
        app().sendBroadcast(smsReceived("VM-HEALTH", "One Time Password (OTP) : 0482"));
        idle();
        assertEquals("0482", AppPrefs.getString2(app(), "OTP", ""));
        // home closed, its receiver reads no more texts
        screen.destroy();
        app().sendBroadcast(smsReceived("VM-HEALTH", "One Time Password (OTP) : 0519"));
        idle();
        assertEquals("0482", AppPrefs.getString2(app(), "OTP", ""));
    }

    /** The SMS_RECEIVED broadcast Android sends for a text from this sender (one 3GPP SMS-DELIVER PDU). */
    static Intent smsReceived(String sender, String text) {
        byte[] address = pack7(sender);
        byte[] body = pack7(text);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);                                  // no SMSC address
        pdu.write(0x04);                                  // SMS-DELIVER, no more messages
        pdu.write(address.length * 2);                    // sender length in semi-octets
        pdu.write(0xD0);                                  // alphanumeric sender
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                                  // protocol id
        pdu.write(0x00);                                  // GSM 7-bit
        pdu.write(new byte[] {0x42, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00}, 0, 7); // 2024-01-15 10:30:00
        // The user data length counts septets, which is the character count for 7-bit text, not
        // the packed byte count.
        pdu.write(text.length());
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The platform's SMS parsing reads the PDUs from "pdus" and the encoding family from
        // "format".
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /** GSM 7-bit packing of text in the default alphabet's ASCII range (letters, digits, space, ():-). */
    static byte[] pack7(String s) {
        // Each character takes 7 bits, rounded up to whole bytes; for example, 13 characters need
        // (91 + 7) / 8 = 12 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // The low 7 bits are used unchanged, which matches the GSM default alphabet only for
            // the characters the comment above lists.
            int c = s.charAt(i) & 0x7f;
            int bit = i * 7;
            // Character i starts at bit 7i; its bits go into byte bit/8, shifted up by bit%8, and
            // the byte cast drops what overflows. Character 1, for instance, puts only its lowest
            // bit at the top of byte 0.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At offsets 0 and 1 the 7 bits fit in one byte. From offset 2 on, the high bits spill
            // into the next byte, shifted down by 8 - bit%8; at offset 7, six bits spill.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
