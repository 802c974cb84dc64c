package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The older order screens: MedicineOrderNew (address, prescriptions, medicines), its shells and the order list. */
public class OlderOrderScreensTest extends AppTest {

    /**
     * Builds a one-element list holding product 1 at the given quantity. The quantity travels two
     * ways: it reaches the server as "2" in the first test, and it shows as "x 3" in the list row
     * of the last test.
     */
    private static ArrayList<MedicineSearchQuantityObject> paracip(int quantity) {
        MedicineSearchResponse medicine = new MedicineSearchResponse();
        medicine.productId = 1;
        medicine.brandsName = "Paracip 500";
        medicine.strengthName = "500";
        medicine.strengthUnitName = "mg";
        MedicineSearchQuantityObject line = new MedicineSearchQuantityObject();
        line.setResponse(medicine);
        line.setQuantity(quantity);
        ArrayList<MedicineSearchQuantityObject> list = new ArrayList<MedicineSearchQuantityObject>();
        list.add(line);
        return list;
    }

    /** Signs the member in and opens MedicineOrderNew with the photos and medicines of an order. */
    private static MedicineOrderNew openOrder(StandInServer.Row member, int photos, boolean sendMedicines) throws Exception {
        signIn(member);
        // The list is static and survives across tests, so it is emptied first; otherwise photos
        // left from an earlier test would add to the prescription rows counted later.
        AppUtils.prescriptionBitmaps.clear();
        for (int k = 0; k < photos; k++) {
            // Widths step with the index, so two photos are 40x30 and 41x30; each photo later
            // yields one prescription row on the server.
            AppUtils.prescriptionBitmaps.add(Bitmap.createBitmap(40 + k, 30, Bitmap.Config.ARGB_8888));
        }
        // With sendMedicineData true the order also sends the medicine line (first test). With
        // false it is a photos-only order and no orderedMedicines row appears (second test).
        Intent intent = new Intent(app(), MedicineOrderNew.class).putExtra("statusCode", 100)
            .putParcelableArrayListExtra("medicinesList", paracip(2)).putExtra("sendMedicineData", sendMedicines);
        MedicineOrderNew screen = start(MedicineOrderNew.class, intent);
        // Waits for this toast before reading the form; the mobile-number check below relies on
        // the screen having filled edtMobileNo by the time the toast is shown.
        waitFor(() -> "NO DATA FOR USER".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(member.s("cellNumber"), ((EditText) screen.findViewById(R.id.edtMobileNo)).getText().toString());
        return screen;
    }

    /**
     * Holds the server's lock while filtering, so the read never interleaves with other code that
     * synchronizes on server while the screen's requests are answered.
     */
    private static java.util.List<StandInServer.Row> rows(java.util.List<StandInServer.Row> table, String key, String value) {
        synchronized (server) {
            return StandInServer.where(table, key, value);
        }
    }

    /**
     * Fills every address field with valid values; the bad-fields test then overwrites single
     * fields to trigger each error.
     */
    private static void fillAddress(MedicineOrderNew screen) {
        MedicineOrderTest.type(screen, R.id.edtEmail, "asha@example.com");
        MedicineOrderTest.type(screen, R.id.edtPincode, "400001");
        MedicineOrderTest.type(screen, R.id.edtLocattwm, "Fort");
        MedicineOrderTest.type(screen, R.id.edtCityDist, "Mumbai");
        MedicineOrderTest.type(screen, R.id.edtFlatno, "12");
        MedicineOrderTest.type(screen, R.id.edtApartnm, "Sea View");
        MedicineOrderTest.type(screen, R.id.edtLandMark, "Near the bank");
    }

    @Test
    public void orderSendsAddressThenPhotosThenMedicines() throws Exception {
        StandInServer.Row member = server.addMember("Asha", "9820011111", "A");
        MedicineOrderNew screen = openOrder(member, 2, true);
        fillAddress(screen);
        screen.findViewById(R.id.btnOrderMedicine).performClick();

        // Waits only for the ordered-medicine row and then reads the address and prescriptions
        // without waiting, so the test relies on those two being stored before the medicine.
        waitFor(() -> rows(server.orderedMedicines, "memberId", member.s("id")).size() == 1);
        StandInServer.Row address = rows(server.addresses, "memberId", member.s("id")).get(0);
        assertEquals("Sea View", address.s("apartmentNo"));
        assertEquals("H", address.s("typeOfaddress"));
        assertEquals(2, rows(server.prescriptions, "memberId", member.s("id")).size());
        StandInServer.Row ordered = rows(server.orderedMedicines, "memberId", member.s("id")).get(0);
        assertEquals("1", ordered.s("productId"));
        assertEquals("2", ordered.s("quantity"));
        // The medicine row must point at the stored address and, on the next line, at one of the
        // two stored prescriptions; this is the order the test name states.
        assertEquals(address.s("addressId"), ordered.s("addressId"));
        assertNotNull(rows(server.prescriptions, "prescriptionId", ordered.s("prescriptionId")).get(0));
    }

    @Test
    public void photosOnlyOrderIsConfirmedAndBadFieldsSendNothing() throws Exception {
        StandInServer.Row member = server.addMember("Ravi", "9820022222", "A");
        MedicineOrderNew screen = openOrder(member, 1, false);
        fillAddress(screen);
        // Nine digits fail the length rule and set an error on the field.
        MedicineOrderTest.type(screen, R.id.edtMobileNo, "982002222");
        screen.findViewById(R.id.btnOrderMedicine).performClick();
        assertEquals("Cell Number should be a 10 digit number.", ((EditText) screen.findViewById(R.id.edtMobileNo)).getError().toString());
        MedicineOrderTest.type(screen, R.id.edtMobileNo, "9820022222");
        // "ravi@" fails email validation even though the cell number is now valid, so validation
        // stops at the email.
        MedicineOrderTest.type(screen, R.id.edtEmail, "ravi@");
        screen.findViewById(R.id.btnOrderMedicine).performClick();
        assertEquals("Enter valid email id", ((EditText) screen.findViewById(R.id.edtEmail)).getError().toString());
        // Gives any request a rejected click might have started time to arrive before idling. A
        // zero address count then shows that neither bad click sent anything.
        Thread.sleep(300);
        idle();
        assertEquals(0, rows(server.addresses, "memberId", member.s("id")).size());

        MedicineOrderTest.type(screen, R.id.edtEmail, "ravi@example.com");
        screen.findViewById(R.id.btnOrderMedicine).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Uploaded Successfully !!\nWe will call to schedule a pickup of the original prescription",
            String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // One photo gives one prescription row and, with sendMedicineData false, no medicine rows.
        assertEquals(1, rows(server.prescriptions, "memberId", member.s("id")).size());
        assertEquals(0, rows(server.orderedMedicines, "memberId", member.s("id")).size());
    }

    @Test
    public void inactiveMemberIsAskedToActivate() throws Exception {
        // The same call as the other tests except for the last argument, "I" instead of "A". The
        // screen answers that member with the Inactive User dialog and stores no prescription.
        StandInServer.Row member = server.addMember("Meena", "9820033333", "I");
        MedicineOrderNew screen = openOrder(member, 1, false);
        fillAddress(screen);
        screen.findViewById(R.id.btnOrderMedicine).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && "Inactive User".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(0, rows(server.prescriptions, "memberId", member.s("id")).size());
    }

    @Test
    public void shellsShowTheOrderLayoutAndTheListShowsTheOrder() {
        OnlyUploadPrescActivity upload = start(OnlyUploadPrescActivity.class, new Intent(app(), OnlyUploadPrescActivity.class));
        assertEquals("Medicine Order", upload.getActionBar().getTitle().toString());
        AskVelviVoToCallActivity call = start(AskVelviVoToCallActivity.class, new Intent(app(), AskVelviVoToCallActivity.class));
        assertEquals("Medicine Order", call.getActionBar().getTitle().toString());

        // Quantity 3 shows as the "x 3" suffix in the row text asserted below.
        Intent intent = new Intent(app(), TestListviewclassActivity.class).putParcelableArrayListExtra("medicinesList", paracip(3));
        TestListviewclassActivity list = start(TestListviewclassActivity.class, intent);
        ListView rows = (ListView) list.findViewById(R.id.listOrderItems);
        assertEquals(1, rows.getAdapter().getCount());
        TextView row = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtdemo);
        assertEquals("Paracip 500 500 mg x 3", row.getText().toString());
    }
}
