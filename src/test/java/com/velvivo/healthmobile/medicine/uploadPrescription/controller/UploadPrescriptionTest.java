/*
 * Exercises prescription upload in two ways: photos alone from the medicine-order home screen, and
 * photos after a medicines list reached through a deep link. Photos are added through
 * StoredRowsProvider's camera and gallery hooks, each filled with a different colour. They are
 * held in the static AppUtils.photoBitmaps list and shown in the screen's grid. submitWithAddress
 * finishes either path by filling the delivery form and returning the order number it shows. The
 * server's prescription and order rows are then compared with that number.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedFlowHomeScreen;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedicineFormDetailActivity;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedicineOrderTest;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J23: upload prescription photos only (camera, gallery, remove, submit), and with a medicines list first. */
public class UploadPrescriptionTest extends AppTest {

    /**
     * Taps the camera button, then hands back a photo filled with the given colour so that each
     * photo differs.
     */
    static void camera(StoredRowsProvider media, UploadPrescriptionActivity screen, int color) throws Exception {
        tap(screen.findViewById(R.id.cameraButton));
        media.takePhoto(screen, color);
    }

    /** Submits the photos, fills the delivery address in the form the upload opens and places the request. */
    static String submitWithAddress(UploadPrescriptionActivity upload, String name, String mobile) throws Exception {
        tap(upload.findViewById(R.id.submitButton));
        // The upload hands over to the order form, and the FROMUPLOAD extra marks where it came
        // from.
        Intent next = started(MedicineFormDetailActivity.class);
        assertEquals("TRUE", next.getStringExtra("FROMUPLOAD"));
        MedicineFormDetailActivity form = MedicineOrderTest.openForm(next);
        MedicineOrderTest.fillAddress(form, name, mobile, "400053");
        form.findViewById(R.id.btnOrderMedicine).performClick();
        // Returns the order number the form shows after ordering, which the caller compares with
        // the server's orderId.
        return MedicineOrderTest.orderNumberShown();
    }

    @Test
    public void prescriptionPhotosFromCameraAndGalleryAreUploadedAndTheRequestIdShown() throws Exception {
        Row m = MedicineOrderTest.signInWithProfile("Asha", "9876500011", "A");
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera();
        MedFlowHomeScreen medFlow = start(MedFlowHomeScreen.class, new Intent(app(), MedFlowHomeScreen.class));
        medFlow.findViewById(R.id.lltab3Upload).performClick();
        // Choosing the upload tab stores this request type in preferences, and it later appears as
        // the order's requestType.
        assertEquals("PrescriptionOnly", AppPrefs.getString2(app(), "REQUESTTYPE", ""));
        UploadPrescriptionActivity upload = start(UploadPrescriptionActivity.class, started(UploadPrescriptionActivity.class));

        camera(media, upload, Color.WHITE);
        tap(upload.findViewById(R.id.galleryButton));
        media.pickPhoto(upload, Color.YELLOW);
        camera(media, upload, Color.MAGENTA);
        assertEquals(3, AppUtils.photoBitmaps.size());
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        // Lets the grid lay out its children, so that the third one exists for getChildAt(2).
        idle();
        // Deletes the third photo (the magenta one). Both the shared list and the grid adapter
        // must drop to 2.
        grid.getChildAt(2).findViewById(R.id.deleteImage).performClick();
        assertEquals(2, AppUtils.photoBitmaps.size());
        assertEquals(2, grid.getAdapter().getCount());

        String requestId = submitWithAddress(upload, "Asha", "9876500011");
        // One prescription is uploaded for each of the two remaining photos.
        assertEquals(2, server.prescriptions.size());
        assertEquals(m.s("id"), server.prescriptions.get(0).s("memberId"));
        Row order = server.orders.get(0);
        assertEquals(order.s("orderId"), requestId);
        assertEquals("PrescriptionOnly", order.s("requestType"));
        // The order points at the prescription uploaded last.
        assertEquals(server.prescriptions.get(1).s("prescriptionId"), order.s("prescriptionId"));
        // Nothing was added from the medicines list, so the order's "tests" list is empty.
        assertTrue(((List<?>) order.get("tests")).isEmpty());
    }

    @Test
    public void medicinesAddedBeforeTheUploadGoWithTheRequest() throws Exception {
        MedicineOrderTest.signInWithProfile("Ravi", "9876500012", "A");
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera();
        // the push "upload prescription" (deep link 4)
        openLink("4");
        AddMedicineBeforeUploadActivity medicines = start(AddMedicineBeforeUploadActivity.class,
            started(AddMedicineBeforeUploadActivity.class));

        medicines.findViewById(R.id.btnOrderMedicine).performClick();
        // Ordering with an empty medicines list is refused with a toast.
        assertEquals("Please add Medicine", ShadowToast.getTextOfLatestToast());
        medicines.findViewById(R.id.txtSearchMedicine).performClick();
        MedicineSearchTest.pickFor(medicines, "glucomin", "Glucomin 500");
        ((EditText) medicines.findViewById(R.id.txtMedicineQty)).setText("3");
        medicines.findViewById(R.id.lblAddMedicine).performClick();
        medicines.findViewById(R.id.btnOrderMedicine).performClick();
        // The medicines screen opens the upload for a result, with request code 500.
        ShadowActivity.IntentForResult asked = shadowOf(medicines).getNextStartedActivityForResult();
        assertEquals(500, asked.requestCode);

        UploadPrescriptionActivity upload = start(UploadPrescriptionActivity.class, asked.intent);
        tap(upload.findViewById(R.id.submitButton));
        // Submitting before any photo is added is refused with a toast.
        assertEquals("No prescription available", ShadowToast.getTextOfLatestToast());
        camera(media, upload, Color.WHITE);
        String requestId = submitWithAddress(upload, "Ravi", "9876500012");

        Row order = server.orders.get(0);
        assertEquals(order.s("orderId"), requestId);
        // The chosen medicine reaches the order under "tests", with its name and its quantity as
        // text.
        List<?> items = (List<?>) order.get("tests");
        assertEquals(1, items.size());
        assertEquals("Glucomin 500", ((Row) items.get(0)).s("medicineName"));
        assertEquals("3", ((Row) items.get(0)).s("quantity"));
    }
}
