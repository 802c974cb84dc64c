/*
 * Covers refilling a past medicine order from the home screen. orderWithPrescription posts a
 * medicine list to the member-medicine endpoint, giving the member a past order. openFromHome taps
 * home's refill button and starts the refill screen from the intent home sent, and row waits for
 * the list before returning a child. The tests cover the quantity buttons and the order the server
 * records, then the refusal of a zero quantity and the extra-strip toast. They also cover the
 * customer-care dial for a member with no past order and the activation prompt shown to an
 * inactive member before the list loads.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J25: refill a past order from home's refill button; the quantity rules; an inactive member. */
public class RefillOrderTest extends AppTest {

    /** The medicines the upload job sends with a prescription (E48), as UploadPrescriptionActivity.submitMedicineList builds them. */
    static void orderWithPrescription(Row m, int productId, String brand, int packs) throws Exception {
        // Quantity goes as a string and productId as a number; memberId ties the medicine to the
        // member's id on the server.
        String body = "[{\"packagingSizeName\":\"10 Tablets\",\"brandsName\":\"" + brand + "\",\"quantity\":\"" + packs
            + "\",\"strengthName\":\"500\",\"strengthUnitName\":\"mg\",\"productPackagingName\":\"Strip\",\"packagingUnitName\":\"Tablet\","
            + "\"productId\":" + productId + ",\"prescriptionId\":\"1\",\"memberId\":\"" + m.s("id") + "\"}]";
        post("http://api.example/service/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile", "application/json", body);
    }

    /** Home's refill button, as the member taps it; the refill screen it starts. */
    static Refill_Order openFromHome() throws Exception {
        tap(openHome().findViewById(R.id.btnRefillOrder));
        // started(Refill_Order.class) gets the intent home sent, so the screen starts with home's
        // extras.
        return start(Refill_Order.class, started(Refill_Order.class));
    }

    static ListView list(Refill_Order screen) {
        return (ListView) screen.findViewById(R.id.lstMedicinesList);
    }

    static View row(final Refill_Order screen, int position) throws Exception {
        // Waits for at least one laid-out row; a position past the last child gives null.
        waitFor(() -> list(screen).getChildCount() > 0);
        return list(screen).getChildAt(position);
    }

    static String qty(View row) {
        return ((TextView) row.findViewById(R.id.txtMedOrder)).getText().toString();
    }

    @Test
    public void refillFromHomeSendsTheChosenQuantitiesAndConfirms() throws Exception {
        Row m = server.addMember("Asha", "9800000001", "A");
        orderWithPrescription(m, 1, "Paracip 500", 2);
        signIn(m);

        final Refill_Order screen = openFromHome();
        View row = row(screen, 0);
        assertTrue(((TextView) row.findViewById(R.id.txtMedicineName)).getText().toString().startsWith("Paracip 500"));
        // The name label has a trailing space after the name.
        assertEquals("Name : Asha ", ((TextView) screen.findViewById(R.id.refill_patientname)).getText().toString());

        row.findViewById(R.id.imgQtyAdd).performClick();
        row.findViewById(R.id.imgQtyAdd).performClick();
        row.findViewById(R.id.imgQtyLess).performClick();
        // Two adds and one subtract end at 1, so the row starts at 0, not at the past order's 2
        // packs.
        assertEquals("1", qty(row));
        screen.findViewById(R.id.btnROrderMedicine).performClick();

        // dialogSaying finds the alert by its message, and the order is read only after the alert
        // shows.
        AlertDialog done = dialogSaying("Medicine order confirmed,our team will get back to you soon");
        Row order = server.orders.get(0);
        assertEquals(m.s("id"), order.s("memberId"));
        assertEquals("Refill", order.s("requestType"));
        @SuppressWarnings("unchecked")
        List<Row> items = (List<Row>) order.get("tests");
        assertEquals(1, items.size());
        assertEquals("Paracip 500", items.get(0).s("medicineName"));
        assertEquals("1", items.get(0).s("quantity"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the alert closes the refill screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quantityStaysAtItsFloorAndAnEmptyOrderIsRefusedThenExtraStripsAreWarned() throws Exception {
        Row m = server.addMember("Ravi", "9800000002", "A");
        orderWithPrescription(m, 4, "Amoxin 500", 1);
        signIn(m);

        Refill_Order screen = openFromHome();
        View row = row(screen, 0);
        row.findViewById(R.id.imgQtyLess).performClick();
        // Subtracting at 0 leaves 0, the floor.
        assertEquals("0", qty(row));
        screen.findViewById(R.id.btnROrderMedicine).performClick();
        // With every quantity at 0 the order is refused in a dialog and nothing reaches the
        // server.
        dialogSaying("Please add quantity of medicines to be ordered");
        assertTrue(server.orders.isEmpty());

        row.findViewById(R.id.imgQtyAdd).performClick();
        row.findViewById(R.id.imgQtyAdd).performClick();
        assertEquals("2", qty(row));
        // The past order was 1 pack, so 2 is one strip over, which gives this toast.
        assertEquals("Your have ordered 1 strip extra, we will call you for new prescription", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberWithNoPastOrderIsToldToCallCustomerCare() throws Exception {
        Row m = server.addMember("Meena", "9800000003", "A");
        signIn(m);

        final Refill_Order screen = openFromHome();
        // With no past medicines the screen alerts at once; its positive button dials and then
        // finishes the screen.
        AlertDialog oops = dialogSaying("No medicine available for Refill. Kindly contact our customer care. Call us at 022 5550 0100");
        oops.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anInactiveMemberIsActivatedThenSeesThePastMedicines() throws Exception {
        Row m = server.addMember("Kiran", "9800000004", "A");
        orderWithPrescription(m, 6, "Glucomin 500", 1);
        // The member is made inactive after the past order is stored and before sign-in, so the
        // session starts as inactive.
        m.put("status", "I");
        signIn(m);

        Refill_Order screen = openFromHome();
        AlertDialog inactive = dialogSaying("You are an inactive user.\nWould you like to activate your account?");
        // Accepting activation sets the member's status to A on the server, after which the list
        // loads.
        inactive.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        View row = row(screen, 0);
        assertEquals("A", server.member(m.s("id")).s("status"));
        assertTrue(((TextView) row.findViewById(R.id.txtMedicineName)).getText().toString().startsWith("Glucomin 500"));
    }
}
