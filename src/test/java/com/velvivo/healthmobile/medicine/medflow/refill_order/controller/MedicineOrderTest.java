/*
 * Runs the medicine-ordering flows end to end against the test server: ordering with prescription
 * photos, asking to be called back, and managing saved delivery addresses. Helpers sign a member
 * in and store the profile locally, seed saved addresses on the server, and open the form once its
 * address request is done. Others fill the address fields and find the order-placed screen among
 * the started intents to read its request id. Tests then compare the server's address,
 * prescription, order and call-back rows with what was entered, or check that a toast, field error
 * or dialog stopped the request.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.StandInServer;
import backend.StandInServer.Row;

import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchTest;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J21 order medicines with prescription photos, J22 "ask us to call", J24 delivery addresses: from MedFlowHomeScreen. */
public class MedicineOrderTest extends AppTest {

    /** A member signed in on the phone with his profile in the profile table, as the quick registration and the drawer leave them. */
    public static Row signInWithProfile(String name, String mobile, String status) {
        Row m = signIn(name, mobile, status);
        // The member row becomes UserProfileFields through a Gson JSON round trip, which fills the
        // fields whose names match, and is saved in the local profile table.
        new MedicineDatabaseHelper(app()).saveUserProfile(new Gson().fromJson(new Gson().toJson(m), UserProfileFields.class));
        return m;
    }

    /** MedicineFormDetailActivity once the member's saved addresses have been asked for. */
    public static MedicineFormDetailActivity openForm(Intent intent) throws Exception {
        final MedicineFormDetailActivity form = start(MedicineFormDetailActivity.class, intent);
        // The test takes a null parser field as the end of the saved-address request.
        waitFor(() -> form.parser == null);
        return form;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the delivery address form as the member types it. */
    public static void fillAddress(Activity form, String name, String mobile, String pincode) {
        type(form, R.id.edtName, name);
        type(form, R.id.edtMobileNo, mobile);
        type(form, R.id.edtFlatno, "12");
        type(form, R.id.edtApartnm, "Lotus Court");
        type(form, R.id.edtPincode, pincode);
        type(form, R.id.edtCityDist, "Mumbai");
    }

    /** The request id OrderPlaceActivity shows once the order request is answered. */
    public static String orderNumberShown() throws Exception {
        // A one-element array lets the lambda store the found intent, because locals captured by a
        // lambda must be effectively final.
        final Intent[] placedIntent = new Intent[1];
        waitFor(() -> {
            // Each poll takes started intents until one targets OrderPlaceActivity. Intents taken
            // before it are discarded, and any after it stay queued.
            for (Intent next = nextStarted(); next != null && placedIntent[0] == null; next = nextStarted()) {
                // getComponent is null for an implicit intent, hence the check before the class
                // name is read.
                if (next.getComponent() != null && OrderPlaceActivity.class.getName().equals(next.getComponent().getClassName())) {
                    placedIntent[0] = next;
                }
            }
            return placedIntent[0] != null;
        });
        // The placed screen is started from that intent so its order number view can be read.
        OrderPlaceActivity placed = start(OrderPlaceActivity.class, placedIntent[0]);
        return ((TextView) placed.findViewById(R.id.txtOrderNo)).getText().toString();
    }

    static MedFlowHomeScreen medFlowFromHome() {
        tap(openHome().findViewById(R.id.btnOrder));
        // The medicine flow screen is started from the intent that the home screen's order tap
        // produced.
        return start(MedFlowHomeScreen.class, started(MedFlowHomeScreen.class));
    }

    static Row savedAddress(Row m, int id, String name, String flat) {
        // Both id and addressId take the given id, and the member's id and cell number are copied
        // in. fulladdress joins flat, apartment, city and pincode with " ,", so flat "12" gives a
        // text that starts "12 ,".
        Row a = StandInServer.row("addressId", id, "id", id, "memberId", m.i("id"), "name", name, "mobile", m.s("cellNumber"),
            "email", "", "flatNo", flat, "apartmentNo", "Lotus Court", "area", "Andheri", "locality", "", "landMark", "", "landmark", "",
            "city", "Mumbai", "state", "", "pincode", "400053", "roadName", "", "fulladdress", flat + " ,Lotus Court ,Mumbai ,400053",
            "typeOfaddress", "H", "status", "A", "Created_By", m.i("id"), "created_On", "", "extra_5", "");
        // Adding the row to server.addresses before the form opens makes it one of the member's
        // saved addresses.
        server.addresses.add(a);
        return a;
    }

    @Test
    public void orderMedicinesWithPrescriptionPhotosShowsTheRequestId() throws Exception {
        Row m = signInWithProfile("Asha", "9876500001", "A");
        // The media store helper is set up before any camera tap, so that takePhoto can answer
        // each one.
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera();
        MedFlowHomeScreen medFlow = medFlowFromHome();
        medFlow.findViewById(R.id.lltab1SelectMed).performClick();
        // Tapping the first tab stores the request type in preferences, and the placed order later
        // carries the same value.
        assertEquals("PrescriptionAndMedicines", AppPrefs.getString2(app(), "REQUESTTYPE", ""));
        AddMedicineOrderNewActivity order = start(AddMedicineOrderNewActivity.class, started(AddMedicineOrderNewActivity.class));

        order.findViewById(R.id.txtSearchMedicine).performClick();
        // pickFor from MedicineSearchTest picks the named medicine for the typed text.
        MedicineSearchTest.pickFor(order, "mox", "Moxilab 500");
        type(order, R.id.txtMedicineQty, "2");
        order.findViewById(R.id.lblAddMedicine).performClick();
        order.findViewById(R.id.btnCamera).performClick();
        // Two camera taps, each answered with a photo of a different colour, give two prescription
        // photos.
        media.takePhoto(order, Color.WHITE);
        order.findViewById(R.id.btnCamera).performClick();
        media.takePhoto(order, Color.LTGRAY);
        order.findViewById(R.id.btnNextToForm).performClick();

        MedicineFormDetailActivity form = openForm(started(MedicineFormDetailActivity.class));
        fillAddress(form, "Asha", "9876500001", "400053");
        form.findViewById(R.id.btnOrderMedicine).performClick();
        String requestId = orderNumberShown();

        // One address is saved from the form, and there are two prescriptions for the two photos.
        assertEquals(1, server.addresses.size());
        assertEquals(2, server.prescriptions.size());
        byte[] photo = server.images.get("/img/prescription/1.jpg");
        // 0xFF 0xD8 are the first two bytes of a JPEG file, so the uploaded prescription is JPEG
        // data. Masking with 0xff compares the bytes as unsigned values.
        assertTrue(photo.length > 2 && (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8);
        assertEquals(1, server.orders.size());
        Row placed = server.orders.get(0);
        // The id shown on the placed screen is the server's orderId.
        assertEquals(placed.s("orderId"), requestId);
        assertEquals(m.s("id"), placed.s("memberId"));
        assertEquals("PrescriptionAndMedicines", placed.s("requestType"));
        assertEquals(server.addresses.get(0).s("addressId"), placed.s("addressId"));
        // The ordered medicines are stored under the order's "tests" key as a list of rows.
        List<?> items = (List<?>) placed.get("tests");
        assertEquals(1, items.size());
        assertEquals("Moxilab 500", ((Row) items.get(0)).s("medicineName"));
        assertEquals("2", ((Row) items.get(0)).s("quantity"));
        // Each ordered medicine is also kept as its own row, with member, name and quantity.
        assertEquals(1, server.orderedMedicines.size());
        assertEquals(m.s("id"), server.orderedMedicines.get(0).s("memberId"));
        assertEquals("Moxilab 500", server.orderedMedicines.get(0).s("medicineName"));
        assertEquals("2", server.orderedMedicines.get(0).s("quantity"));
    }

    @Test
    public void anOrderToASavedAddressNeedsTheAddressChosen() throws Exception {
        Row m = signInWithProfile("Asha", "9876500001", "A");
        Row saved = savedAddress(m, 101, "Asha", "12");
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera();
        // This time the medicine flow is started directly rather than from the home screen.
        MedFlowHomeScreen medFlow = start(MedFlowHomeScreen.class, new Intent(app(), MedFlowHomeScreen.class));
        medFlow.findViewById(R.id.lltab1SelectMed).performClick();
        AddMedicineOrderNewActivity order = start(AddMedicineOrderNewActivity.class, started(AddMedicineOrderNewActivity.class));
        order.findViewById(R.id.txtSearchMedicine).performClick();
        MedicineSearchTest.pickFor(order, "telmi", "Telmisar 40");
        type(order, R.id.txtMedicineQty, "1");
        order.findViewById(R.id.btnCamera).performClick();
        media.takePhoto(order, Color.WHITE);
        order.findViewById(R.id.btnNextToForm).performClick();

        MedicineFormDetailActivity form = openForm(started(MedicineFormDetailActivity.class));
        ListView addresses = addressList(form);
        // With a saved address present, this test orders through btnOrderBtnPref.
        Button orderButton = (Button) form.findViewById(R.id.btnOrderBtnPref);
        orderButton.performClick();
        assertEquals("Please select address", ShadowToast.getTextOfLatestToast());
        // The button stays enabled and no prescription is uploaded, so nothing was sent before an
        // address was chosen.
        assertTrue(orderButton.isEnabled());
        assertTrue(server.prescriptions.isEmpty());

        // Tapping the row's savedAdressLyt selects that address.
        row(addresses, 0).findViewById(R.id.savedAdressLyt).performClick();
        orderButton.performClick();
        String requestId = orderNumberShown();
        assertEquals(1, server.prescriptions.size());
        Row placed = server.orders.get(0);
        assertEquals(placed.s("orderId"), requestId);
        assertEquals(saved.s("addressId"), placed.s("addressId"));
        assertEquals(m.s("id"), placed.s("memberId"));
        assertEquals("Telmisar 40", ((Row) ((List<?>) placed.get("tests")).get(0)).s("medicineName"));
    }

    @Test
    public void nextNeedsAMedicineWithItsQuantityAndAPrescriptionPhoto() throws Exception {
        signInWithProfile("Asha", "9876500001", "A");
        AddMedicineOrderNewActivity order = start(AddMedicineOrderNewActivity.class, new Intent(app(), AddMedicineOrderNewActivity.class));
        // Next with no medicine is refused first. The later steps move through each missing item
        // in turn.
        order.findViewById(R.id.btnNextToForm).performClick();
        assertEquals("Please add medicine", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.txtSearchMedicine).performClick();
        MedicineSearchTest.pickFor(order, "pantoc", "Pantocare 40");
        order.findViewById(R.id.lblAddMedicine).performClick();
        assertEquals("Please add Quantity", ShadowToast.getTextOfLatestToast());
        // A quantity of 0 is refused just like an empty one.
        type(order, R.id.txtMedicineQty, "0");
        order.findViewById(R.id.lblAddMedicine).performClick();
        assertEquals("Please add Quantity", ShadowToast.getTextOfLatestToast());
        type(order, R.id.txtMedicineQty, "1");
        // With a medicine and a valid quantity entered, the missing photo is the reason Next is
        // refused.
        order.findViewById(R.id.btnNextToForm).performClick();
        assertEquals("Please upload prescription", ShadowToast.getTextOfLatestToast());
        // Takes every started intent and checks that none opens the form, so each refusal stopped
        // the flow.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertTrue(!MedicineFormDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    static MedicineFormDetailActivity askUsToCall() throws Exception {
        MedFlowHomeScreen medFlow = start(MedFlowHomeScreen.class, new Intent(app(), MedFlowHomeScreen.class));
        // The second tab sets the request type to AskHSToCall before the form opens.
        medFlow.findViewById(R.id.lltab2CallHs).performClick();
        assertEquals("AskHSToCall", AppPrefs.getString2(app(), "REQUESTTYPE", ""));
        return openForm(started(MedicineFormDetailActivity.class));
    }

    static ListView addressList(MedicineFormDetailActivity form) {
        ListView list = (ListView) form.findViewById(R.id.listviewAddress);
        // idle lets the adapter be filled before the list is used.
        idle();
        return list;
    }

    /** The row of this position on screen, scrolled to as the user does (the screen shows about one address). */
    static View row(ListView list, int position) {
        // setSelection scrolls the position into view. getChildAt needs an index among the visible
        // children, so the first visible position is subtracted: position 1 with first visible
        // position 1 gives child 0.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String shown(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void askUsToCallFromASavedAddressGivesARequestId() throws Exception {
        Row m = signInWithProfile("Ravi", "9876500002", "A");
        Row saved = savedAddress(m, 101, "Ravi", "12");
        MedicineFormDetailActivity form = askUsToCall();
        ListView addresses = addressList(form);
        assertEquals(1, addresses.getAdapter().getCount());
        // The saved address row shows the server's fulladdress text.
        assertEquals("12 ,Lotus Court ,Mumbai ,400053", shown(addresses, 0, R.id.txtSavedAddress));

        // Contact with no address selected only toasts and keeps the button enabled.
        form.findViewById(R.id.btnContactUs).performClick();
        assertEquals("Please select address", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btnContactUs).isEnabled());

        row(addresses, 0).findViewById(R.id.savedAdressLyt).performClick();
        form.findViewById(R.id.btnContactUs).performClick();
        String requestId = orderNumberShown();

        // The request produces one call-back row for the chosen address and an AskHSToCall order
        // with the same address.
        assertEquals(1, server.callBacks.size());
        assertEquals(saved.s("addressId"), server.callBacks.get(0).s("memberAddressId"));
        assertEquals(m.s("id"), server.callBacks.get(0).s("memberId"));
        Row order = server.orders.get(0);
        assertEquals(order.s("orderId"), requestId);
        assertEquals("AskHSToCall", order.s("requestType"));
        assertEquals(saved.s("addressId"), order.s("addressId"));
    }

    @Test
    public void savedAddressesAreEditedRemovedAndAdded() throws Exception {
        Row m = signInWithProfile("Meera", "9876500003", "A");
        savedAddress(m, 101, "Meera", "12");
        savedAddress(m, 102, "Meera office", "14");
        final MedicineFormDetailActivity form = askUsToCall();
        final ListView addresses = addressList(form);
        assertEquals(2, addresses.getAdapter().getCount());
        // This button's label follows the form mode: SAVE CHANGES while editing, ADD for a new
        // address, and CONTACT ME in the validation test.
        Button action = (Button) form.findViewById(R.id.btnOrderMedicine);

        // edit the first: its values come into the form, the change is saved and the list reloaded
        row(addresses, 0).findViewById(R.id.txtEdit).performClick();
        assertEquals("12", ((EditText) form.findViewById(R.id.edtFlatno)).getText().toString());
        assertEquals("SAVE CHANGES", action.getText().toString());
        type(form, R.id.edtFlatno, "21");
        action.performClick();
        // Waits both for the success toast and for the list reload, which a null parser marks as
        // done.
        waitFor(() -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast()) && form.parser == null);
        assertEquals("21", server.addresses.get(0).s("flatNo"));
        idle();
        // The reloaded text now has the area between apartment and city, which the seeded
        // fulladdress leaves out.
        assertEquals("21 ,Lotus Court ,Andheri ,Mumbai ,400053", shown(addresses, 0, R.id.txtSavedAddress));

        // remove the second, after the confirmation
        row(addresses, 1).findViewById(R.id.txtRemoveSavedAddress).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this address?", shadowOf(confirm).getMessage().toString());
        // Removal waits for the confirmation. After the positive button, both the server and the
        // list are down to one address.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Address Removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.addresses.size());
        assertEquals(1, addresses.getAdapter().getCount());

        // add a new one
        form.findViewById(R.id.btnAddNewAddress).performClick();
        assertEquals("ADD", action.getText().toString());
        fillAddress(form, "Meera", "9876500003", "560001");
        ((RadioButton) form.findViewById(R.id.radioWork)).setChecked(true);
        action.performClick();
        // In ask-to-call mode the action saves the new address and then places the call-back
        // request with it.
        waitFor(() -> server.addresses.size() == 2);
        Row added = server.addresses.get(1);
        assertEquals("560001", added.s("pincode"));
        assertEquals("W", added.s("typeOfaddress"));
        assertEquals(m.s("id"), added.s("memberId"));
        String requestId = orderNumberShown();
        assertEquals(added.s("addressId"), server.callBacks.get(0).s("memberAddressId"));
        assertEquals(server.orders.get(0).s("orderId"), requestId);
    }

    @Test
    public void theAddressFormChecksNameMobilePincodeAndEmail() throws Exception {
        Row m = signInWithProfile("Kiran", "9876500004", "A");
        final MedicineFormDetailActivity form = askUsToCall();
        Button action = (Button) form.findViewById(R.id.btnOrderMedicine);
        assertEquals("CONTACT ME", action.getText().toString());

        // A blank name, a 5-digit mobile number and a 5-digit pincode each get their own field
        // error from one click.
        fillAddress(form, "", "98765", "40005");
        action.performClick();
        assertEquals("cannot be kept blank", ((EditText) form.findViewById(R.id.edtName)).getError().toString());
        assertEquals("Cell Number should be a 10 digit number.", ((EditText) form.findViewById(R.id.edtMobileNo)).getError().toString());
        assertEquals("Pincode should be a 6 digit number.", ((EditText) form.findViewById(R.id.edtPincode)).getError().toString());
        assertTrue(action.isEnabled());

        final EditText email = (EditText) form.findViewById(R.id.edtEmail);
        // The e-mail is checked when focus leaves the field, and a malformed value gets a field
        // error at once.
        email.requestFocus();
        email.setText("kiran@");
        form.findViewById(R.id.edtName).requestFocus();
        assertEquals("Enter valid email id", email.getError().toString());
        email.requestFocus();
        // A well-formed but rejected value is reported later in an alert dialog, hence the wait.
        email.setText("kiran@mail.invalid");
        form.findViewById(R.id.edtName).requestFocus();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Incorrect Email Address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle();
        // idle runs the pending work, so the empty list shows that no address was saved.
        assertTrue(server.addresses.isEmpty());

        // With a good e-mail and valid fields, the address is saved with the e-mail and used for
        // the call-back.
        email.setText("kiran@mail.example");
        fillAddress(form, "Kiran", "9876500004", "400053");
        action.performClick();
        String requestId = orderNumberShown();
        assertEquals(1, server.addresses.size());
        assertEquals("kiran@mail.example", server.addresses.get(0).s("email"));
        assertEquals(server.addresses.get(0).s("addressId"), server.callBacks.get(0).s("memberAddressId"));
        assertEquals(server.orders.get(0).s("orderId"), requestId);
    }

    @Test
    public void anInactiveMemberIsAskedToActivateWhenSavingAnAddress() throws Exception {
        // Status "I" signs the member in as inactive.
        final Row m = signInWithProfile("Sunil", "9876500005", "I");
        MedicineFormDetailActivity form = askUsToCall();
        fillAddress(form, "Sunil", "9876500005", "400053");
        form.findViewById(R.id.btnOrderMedicine).performClick();
        // Saving the address is stopped by an Inactive User dialog, and no address is stored.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog inactive = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Inactive User", shadowOf(inactive).getTitle().toString());
        assertTrue(server.addresses.isEmpty());

        inactive.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button activates the member, so the server row for this id turns to status
        // A.
        waitFor(() -> "A".equals(server.member(m.s("id")).s("status")));
    }
}
