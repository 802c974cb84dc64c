package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.refill_order.controller.Refill_Order;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J04: quick registration with name, mobile and OTP from home's refill button. */
public class QuickRegistrationTest extends AppTest {

    @Before
    public void clearServer() {
        server.reset();
    }

    /** Home as the launcher leaves it, with the name/mobile dialog opened by the refill button (guest). */
    static NewHomeScreenActivity openDialog() {
        NewHomeScreenActivity home = start(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class));
        idle();
        tap(home.findViewById(R.id.btnRefillOrder));
        return home;
    }

    static EditText otpField(NewHomeScreenActivity home) {
        return (EditText) home.bookDialog.findViewById(R.id.edtOtp);
    }

    @Test
    public void newMemberTypesTheOtpAndGoesOnToRefill() throws Exception {
        final List<Intent> reloads = new ArrayList<Intent>();
        final NewHomeScreenActivity home = openDialog();
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent);
            }
        }, new IntentFilter("BASE"));

        home.nameEditText.setText("Ravi");
        home.mobileEditText.setText("9812345678");
        waitFor(() -> home.bookDialog.findViewById(R.id.llotp).getVisibility() == View.VISIBLE);
        Row member = server.member("9812345678");
        assertEquals("Ravi", member.s("firstName"));

        otpField(home).setText(server.otp("9812345678"));
        waitFor(() -> !reloads.isEmpty());
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));
        assertEquals("A", server.member("9812345678").s("status"));
        assertEquals("A", reloads.get(0).getStringExtra("RELOADVIEW"));

        Intent refill = nextStarted();
        assertEquals(Refill_Order.class.getName(), refill.getComponent().getClassName());
        assertEquals("9812345678", refill.getStringExtra("cellnumber"));
        start(Refill_Order.class, refill);
        waitFor(() -> AppPrefs.getString2(app(), "id", "").equals(member.s("id")));
        assertEquals("Ravi", AppPrefs.getString2(app(), "firstName", ""));
        assertEquals("9812345678", AppPrefs.getString2(app(), "cellNumber", ""));
    }
}
