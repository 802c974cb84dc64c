/*
 * Drives the sign-up flow through the real screens and checks the result in three places: the
 * server's member rows, the SMS text the server recorded, and AppPrefs on the phone. signUp fills
 * and submits the form, typeCode feeds a code into the verification screen one digit per box, and
 * shown searches every dialog shown so far for a given message. Replies from the server arrive
 * asynchronously, so each step uses waitFor until the next activity has started or the expected
 * dialog is up, and only then asserts.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J05: sign-up with e-mail and password, the 4-digit code checked on the phone, then login and home. */
public class SignUpTest extends AppTest {

    /** The sign-up form (registered in the manifest; nothing in the app starts it), filled in and sent. */
    static RegisterActvity signUp(String email, String password, String cell, String pincode) {
        // Each call builds a fresh form from an explicit intent. Dialogs from earlier calls stay
        // in ShadowDialog's list, which is why shown scans the whole history for a message.
        RegisterActvity form = start(RegisterActvity.class, new Intent(app(), RegisterActvity.class));
        ((EditText) form.findViewById(R.id.firstName)).setText("Asha");
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.cellNumber)).setText(cell);
        ((EditText) form.findViewById(R.id.postalCode)).setText(pincode);
        // Failed validation shows an alert dialog, while success starts the verification activity,
        // which callers wait for.
        tap(form.findViewById(R.id.action_signUp));
        return form;
    }

    /**
     * Splits the code into one character per box, so it needs at least four characters; a shorter
     * string makes substring throw StringIndexOutOfBoundsException. For example, "4821" puts 4, 8,
     * 2 and 1 into boxes one to four.
     */
    static VerificationCodeActivity typeCode(Intent intent, String code) {
        VerificationCodeActivity screen = start(VerificationCodeActivity.class, intent);
        screen.codeDigit1.setText(code.substring(0, 1));
        screen.codeDigit2.setText(code.substring(1, 2));
        screen.codeDigit3.setText(code.substring(2, 3));
        screen.codeDigit4.setText(code.substring(3, 4));
        screen.verifyButton.performClick();
        return screen;
    }

    /** The last alert dialog shown with this message, or null. */
    static AlertDialog shown(String message) {
        // found is overwritten on every match, so the latest matching dialog is returned rather
        // than the first.
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into the text "null", so a dialog with no
            // message never matches and never throws.
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    @Test
    public void signUpThenTheSmsCodeLogsInAndOpensHome() throws Exception {
        signUp("asha@mail.example", "secret123", "9800000001", "400001");
        // Polls until the server's reply has started the verification screen.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent verify = nextStarted();
        assertEquals(VerificationCodeActivity.class.getName(), verify.getComponent().getClassName());
        Row m = server.member("9800000001");
        assertEquals("asha@mail.example", m.s("userName"));
        // The server's new member id is already saved on the phone before the code is checked.
        assertEquals(m.s("id"), AppPrefs.getString2(app(), "id", ""));

        // Removes every non-digit from the SMS text, leaving only the code, which must equal the
        // member's stored verificationCode.
        String code = server.lastSms("9800000001").replaceAll("\\D", "");
        assertEquals(m.s("verificationCode"), code);
        typeCode(verify, code);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(NewHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("User Verified", ShadowToast.getTextOfLatestToast());
        // A status of "A" on the phone and a verificationFlag of "A" on the server mark the
        // verified state. The wrong-code test expects "I" for a member who has not yet verified.
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        assertEquals("A", m.s("verificationFlag"));
        assertEquals("Asha", AppPrefs.getString2(app(), "firstName", ""));
    }

    @Test
    public void formRulesStopTheSignUpBeforeTheServer() {
        // Each call changes one field of an otherwise valid form: "12345678" has eight digits and
        // no letters, "secret" has only six characters, the e-mail lacks a domain suffix, and
        // "40001" has five digits.
        signUp("asha@mail.example", "12345678", "9800000001", "400001");
        assertNotNull(shown("Password should be alphanumeric"));
        signUp("asha@mail.example", "secret", "9800000001", "400001");
        assertNotNull(shown("Password should have at least 8 characters."));
        signUp("asha@mail", "secret123", "9800000001", "400001");
        assertNotNull(shown("Invalid email id."));
        signUp("asha@mail.example", "secret123", "9800000001", "40001");
        assertNotNull(shown("Invalid Pincode."));
        // No member was created, so every refusal happened on the phone, before any request
        // reached the server.
        assertTrue(server.members.isEmpty());
    }

    @Test
    public void takenEmailAndWrongCodeAreRefused() throws Exception {
        signUp("asha@mail.example", "secret123", "9800000001", "400001");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent verify = nextStarted();
        String code = server.lastSms("9800000001").replaceAll("\\D", "");
        // Always differs from the real code: "1111", unless the real code is "1111", in which case
        // "2222".
        String wrong = code.equals("1111") ? "2222" : "1111";
        typeCode(verify, wrong);
        assertNotNull(shown("Verification Failed. Invalid Code entered."));
        assertEquals("I", server.member("9800000001").s("verificationFlag"));
        // A refused code starts no activity.
        assertNull(nextStarted());

        // A second sign-up reuses the e-mail with a new phone number. The server refuses it and
        // stores no member under that number.
        signUp("asha@mail.example", "other1234", "9800000002", "400001");
        waitFor(() -> shown("User already exists") != null);
        assertNull(server.member("9800000002"));
    }
}
