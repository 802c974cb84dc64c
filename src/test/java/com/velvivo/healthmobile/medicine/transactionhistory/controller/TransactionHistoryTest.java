/*
 * Covers the transaction history screen. Helper methods post an order or a booking straight to the
 * server endpoints, and a member is seeded before signing in, so the history loads real server
 * rows. Each test then opens the history from the drawer or a deep link and reads the first list
 * row. It follows the row to the medicine detail or booking detail and on to the order's
 * prescriptions. Further tests check the empty-state button, which changes with the selected tab,
 * and the dialog shown for an order that has no prescription.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import static com.velvivo.healthmobile.medicine.viewprescription.controller.ViewPrescriptionsTest.uploadPrescription;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedFlowHomeScreen;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewImagePrescription;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewPrescptionForTheOrderActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J27: the member's medicine orders and bookings, their detail screens, an order's prescriptions, the empty history. */
public class TransactionHistoryTest extends AppTest {

    /** The order request of the order job (E39, MedicineFormDetailActivity): "productId-packs:" and the prescription. */
    static String order(Row m, String medicines, String prescriptionId) throws Exception {
        // The member id is spliced into the request from the member row, and the client and
        // session ids are fixed values.
        post("http://www.medorders.example/sMedOrdersNew/jaxrs/RequestMobileServices/addRequestMobileData", "application/xml",
            "<requestMobile><addressId>1</addressId><medicineId>" + medicines + "</medicineId><prescriptionId>" + prescriptionId
                + "</prescriptionId><memberId>" + m.s("id") + "</memberId><clientID>your-mobile-client-id</clientID><sessionID>test</sessionID>"
                + "<requestType>PrescriptionAndMedicines</requestType></requestMobile>");
        // Reads the newest order held by the server, so one test can place several orders and
        // still get back the id of the latest.
        return server.orders.get(server.orders.size() - 1).s("orderId");
    }

    /** One test booked by the booking job (E31, BookScreen). */
    static void book(Row m, String bookingId) throws Exception {
        // Posts one booking with fixed details that the deep-link test reads back: the date text,
        // the "Lab Tests" category, and fees of 350.00 before and 315 after discount. Only the
        // booking id and the patient fields vary with the caller.
        post("http://www.servicehost.example/sMedbookNew/jaxrs/BookAServiceServices/addBookAService", "application/xml",
            "<bookAServices><bookAService><orderId>" + bookingId + "</orderId><userId>" + m.s("id") + "</userId><clientID>medbook</clientID>"
                + "<sessionID>test</sessionID><partnerId>1</partnerId><partnerLocationId>1</partnerLocationId>"
                + "<preferredDateAndTime>20 Jan,2027 10:0 AM</preferredDateAndTime><preferredDay>Wednesday</preferredDay>"
                + "<patientName>" + m.s("firstName") + "</patientName><patientMobileNumber>" + m.s("cellNumber") + "</patientMobileNumber>"
                + "<bookingStatus>InProcess</bookingStatus><status>A</status><partnerName>City Diagnostics</partnerName>"
                + "<testId>1</testId><testName>Complete Blood Count</testName><categoryName>Lab Tests</categoryName>"
                + "<patientFees>350.00</patientFees><totalFees>315</totalFees> </bookAService></bookAServices>");
    }

    static View firstRow(final ListView list) throws Exception {
        // Waits until the list is shown and laid out with at least one child, so the returned view
        // is a real row whose text fields can be read.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void drawerListsTheOrdersAndOpensOrderDetailAndItsPrescription() throws Exception {
        // The member and their data are created on the server before sign-in, so the history
        // screen loads them from there.
        Row m = server.addMember("Asha", "9800000021", "A");
        String prescriptionId = uploadPrescription(m);
        String orderId = order(m, "1-2:", prescriptionId);
        signIn(m);

        // Drawer item at index 3 opens the history screen.
        Intent open = fromDrawer(3);
        assertEquals(TransactionHistoryActivity.class.getName(), open.getComponent().getClassName());
        TransactionHistoryActivity history = start(TransactionHistoryActivity.class, open);
        ListView list = (ListView) history.findViewById(R.id.listTransctn);
        View row = firstRow(list);
        assertEquals(orderId, text(row, R.id.txtOrderId));
        // The order was placed during the test, so its date is today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.txtOrderOnDate));
        assertEquals("In Process", text(row, R.id.txtBookStatusService));
        assertEquals("\u20B939", text(row, R.id.txtBookAmount));

        // Clicks the row at position 0 with id 0, passing the laid-out row view as the clicked
        // view.
        list.performItemClick(row, 0, 0);
        Intent detailIntent = nextStarted();
        assertEquals(TransactionMedicineDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TransactionMedicineDetailActivity detail = start(TransactionMedicineDetailActivity.class, detailIntent);
        assertEquals(orderId, text(detail, R.id.tabOrderId));
        assertEquals("In Process", text(detail, R.id.tabBookingStatus));
        assertEquals("\u20B939", text(detail, R.id.txtTotalBookAServicePrice));
        // The order request listed a single product entry, so the detail screen shows one medicine
        // line.
        assertEquals(1, ((ListView) detail.findViewById(R.id.listViewMeds)).getAdapter().getCount());

        // The prescription link sits on the history row, not on the detail screen. It passes the
        // order id as ORDERID.
        row.findViewById(R.id.txtViewPrescriptn).performClick();
        Intent prescriptionsIntent = nextStarted();
        assertEquals(ViewPrescptionForTheOrderActivity.class.getName(), prescriptionsIntent.getComponent().getClassName());
        assertEquals(orderId, prescriptionsIntent.getStringExtra("ORDERID"));
        ViewPrescptionForTheOrderActivity prescriptions = start(ViewPrescptionForTheOrderActivity.class, prescriptionsIntent);
        final GridView grid = (GridView) prescriptions.findViewById(R.id.gridviewPres);
        // The grid should show exactly the one prescription uploaded for this order.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.lllytImagePresc).performClick();
        Intent image = nextStarted();
        assertEquals(ViewImagePrescription.class.getName(), image.getComponent().getClassName());
        // Tapping the image tile passes that prescription's image URL on under PRESCRIPTIONIMG.
        assertEquals(server.prescriptions.get(0).s("prescriptionImageUrl"), image.getStringExtra("PRESCRIPTIONIMG"));
    }

    /** A phone screen tall enough for the booking detail's list of tests below its five header lines. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deepLinkOpensTheBookingTabAndABookingDetail() throws Exception {
        Row m = server.addMember("Ravi", "9800000022", "A");
        book(m, "4321");
        signIn(m);

        // Link "9" with tabId "1" should land on the history screen, and its first row then shows
        // booking fields rather than order fields.
        openLink("9", "tabId", "1");
        Intent open = nextStarted();
        assertEquals(TransactionHistoryActivity.class.getName(), open.getComponent().getClassName());
        TransactionHistoryActivity history = start(TransactionHistoryActivity.class, open);
        ListView list = (ListView) history.findViewById(R.id.listTransctn);
        View row = firstRow(list);
        assertEquals("4321", text(row, R.id.txtBookId));
        assertEquals("Lab Tests", text(row, R.id.txtBookCategory));
        assertEquals("In Process", text(row, R.id.txtBookStatusService));
        // The row shows totalFees, not patientFees.
        assertEquals("\u20B9315", text(row, R.id.txtBookAmount));

        list.performItemClick(row, 0, 0);
        Intent detailIntent = nextStarted();
        assertEquals(TransactionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TransactionDetailActivity detail = start(TransactionDetailActivity.class, detailIntent);
        idle();
        assertEquals("4321", text(detail, R.id.tabBookingId));
        // The preferred date text is shown exactly as it was sent.
        assertEquals("20 Jan,2027 10:0 AM", text(detail, R.id.tabBookedOnDate));
        // This is consistent with the booking's fees: 350 before and 315 after is 35 off, which is
        // 10 percent.
        assertEquals("10 % OFF", text(detail, R.id.txtUptoDiscount));
        // On the detail screen the total carries a trailing "/-", which the history row does not
        // have.
        assertEquals("\u20B9315/-", text(detail, R.id.txtTotalBookAServicePrice));
    }

    @Test
    public void anEmptyHistoryOffersToOrderOrToGoHome() throws Exception {
        Row m = server.addMember("Meena", "9800000023", "A");
        signIn(m);

        final TransactionHistoryActivity history = start(TransactionHistoryActivity.class, fromDrawer(3));
        // With no orders the list stays hidden and the empty layout is shown instead.
        waitFor(() -> history.findViewById(R.id.emptyViewBASlyt).getVisibility() == View.VISIBLE);
        assertEquals("ORDER", text(history, R.id.emptyBtnOrder));
        history.findViewById(R.id.emptyBtnOrder).performClick();
        // On the medicine tab the empty-state button leads to the medicine-order home screen.
        assertEquals(MedFlowHomeScreen.class.getName(), nextStarted().getComponent().getClassName());

        history.findViewById(R.id.tabBookService).performClick();
        // The same button is relabelled after switching to the booking tab, and it then leads
        // home.
        waitFor(() -> "GO TO HOMEPAGE".equals(text(history, R.id.emptyBtnOrder)));
        history.findViewById(R.id.emptyBtnOrder).performClick();
        assertEquals(NewHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOrderWithoutPrescriptionSaysSoAndClosesTheScreen() throws Exception {
        Row m = server.addMember("Kiran", "9800000024", "A");
        // "NA" is sent in place of a prescription id.
        order(m, "4-1:", "NA");
        signIn(m);

        TransactionHistoryActivity history = start(TransactionHistoryActivity.class, fromDrawer(3));
        firstRow((ListView) history.findViewById(R.id.listTransctn)).findViewById(R.id.txtViewPrescriptn).performClick();
        ViewPrescptionForTheOrderActivity prescriptions = start(ViewPrescptionForTheOrderActivity.class, nextStarted());
        dialogSaying("No prescriptions available.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog finishes the prescriptions screen.
        assertTrue(prescriptions.isFinishing());
    }
}
