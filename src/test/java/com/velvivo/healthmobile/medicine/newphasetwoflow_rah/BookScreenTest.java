/*
 * Covers the date, time and patient steps of a booking. dateAndTime builds the intent the services
 * screen would send, with category, partner, location and one selected service, and starts the
 * date screen directly. bookScreen then taps the first bookable day, picks the third time slot and
 * presses Done to reach the booking screen. The tests check the date screen's refusals and the
 * name and mobile checks. They also check that a member booking under the signed-in number causes
 * no broadcast on the profile-data action. The last covers a new number's OTP flow: its first
 * booking is refused while the member is inactive, then goes through once the inactive-user alert
 * is confirmed.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedicineOrderTest;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J33 rules: the date and time the booking needs, the patient's name and number, the OTP of a new patient. */
public class BookScreenTest extends AppTest {

    /** The date and time screen as ServicesSelectionActivity opens it: a CBC at City Diagnostics, Kurla West. */
    static DisableDaysActivity dateAndTime() {
        HomeCategoryModal category = new HomeCategoryModal();
        category.categoryId = 1;
        category.categoryName = "Lab Tests";
        PartnerList partner = new PartnerList();
        partner.partnerId = 1;
        partner.name = "City Diagnostics";
        partner.area = "Kurla West";
        partner.androidImageURL = "http://api.example/img/partner/1.png";
        Gson gson = new Gson();
        // Gson sets only the id 2 and the address; fields absent from the JSON keep whatever the
        // class gives them.
        PartnerLocationModel location = gson.fromJson("{\"id\":2,\"locationAddress\":\"Ground Floor, LBS Marg, Kurla West, Mumbai\"}",
            PartnerLocationModel.class);
        // The one-element array is wrapped in an ArrayList, the list passed under
        // selectedServicesArrayList; isSelected true marks the service as chosen.
        ArrayList<PartnerServiceModel> services = new ArrayList<PartnerServiceModel>(Arrays.asList(gson.fromJson(
            "[{\"testId\":1,\"testName1\":\"Complete Blood Count\",\"testName2\":\"CBC\",\"patientFees\":\"350\",\"discount\":\"10\",\"finalHSOffer\":\"315\",\"isSelected\":true}]",
            PartnerServiceModel[].class)));
        Intent intent = new Intent(app(), DisableDaysActivity.class);
        intent.putExtra("categoryModel", category);
        intent.putExtra("partnerModel", partner);
        intent.putExtra("locationModel", location);
        intent.putExtra("selectedServicesArrayList", services);
        // Home address off and empty, the values for a booking at the partner's own location
        // rather than Lab@Home.
        intent.putExtra("isHomeAddressEnabled", false);
        intent.putExtra("homeAddressForLab@Home", "");
        DisableDaysActivity days = start(DisableDaysActivity.class, intent);
        // idle lets the calendar's day views exist before a day is tapped.
        idle();
        return days;
    }

    /** Picks the first bookable day and 10:00 AM, then "Done": the booking screen opens. */
    static BookScreen bookScreen() throws Exception {
        DisableDaysActivity days = dateAndTime();
        BookServiceTest.tapDay(days.getWindow().getDecorView(), BookServiceTest.bookableDay());
        days.findViewById(R.id.timelayout).performClick();
        idle();
        ((ListView) days.findViewById(R.id.lstTimeSlots)).performItemClick(null, 2, 2);
        days.findViewById(R.id.done_button).performClick();
        return BookServiceTest.next(BookScreen.class);
    }

    @Test
    public void timeNeedsAFutureDayAndDoneNeedsATime() throws Exception {
        DisableDaysActivity days = dateAndTime();
        days.findViewById(R.id.timelayout).performClick();
        // With no day picked, the time row raises an Improper Date alert and adds no time
        // fragment.
        assertNotNull(alertTitled("Improper Date"));
        assertNull(days.getFragmentManager().findFragmentByTag("time"));

        BookServiceTest.tapDay(days.getWindow().getDecorView(), BookServiceTest.bookableDay());
        days.findViewById(R.id.timelayout).performClick();
        idle();
        // Once a day is picked the time list appears under the tag time. Done without a slot then
        // shows a toast and starts nothing.
        assertNotNull(days.getFragmentManager().findFragmentByTag("time"));
        days.findViewById(R.id.done_button).performClick();
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void patientNeedsANameAndATenDigitMobile() throws Exception {
        BookScreen book = bookScreen();
        ((EditText) book.findViewById(R.id.name_edittext)).setText("");
        // An empty name is refused first, before the number is checked.
        book.findViewById(R.id.book_button).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) book.findViewById(R.id.name_edittext)).setText("Ravi");
        ((EditText) book.findViewById(R.id.mobileno_edittext)).setText("987650003");
        // A nine-digit number gets the mobile toast, so only ten digits pass.
        book.findViewById(R.id.book_button).performClick();
        assertEquals("Please enter Mobile Number", ShadowToast.getTextOfLatestToast());
        // Gives any background request time to run, so the empty member list shows no member was
        // created for the refused input.
        Thread.sleep(300);
        assertTrue(server.members.isEmpty());
    }

    @Test
    public void aMemberBookingUnderHisOwnNameAndNumberKeepsHisProfile() throws Exception {
        // The signed-in member has the same name and number as the patient booked below.
        MedicineOrderTest.signInWithProfile("Ravi", "9876500036", "A");
        // The returned list is checked after the booking and must still be empty.
        List<Intent> profileSaves = localBroadcasts(app(), "com.velvivo.healthmobile.medicine.getParentChildData");
        BookScreen book = bookScreen();
        ((EditText) book.findViewById(R.id.name_edittext)).setText("Ravi");
        ((EditText) book.findViewById(R.id.mobileno_edittext)).setText("9876500036");
        book.findViewById(R.id.book_button).performClick();
        // Once the booking reaches the server, any profile broadcast would have been sent; idle
        // then runs the queued work before the check.
        waitFor(() -> server.bookings.size() == 1);
        idle();
        assertTrue(profileSaves.isEmpty());
    }

    @Test
    public void newPatientConfirmsTheMobileWithTheOtp() throws Exception {
        BookScreen book = bookScreen();
        ((EditText) book.findViewById(R.id.name_edittext)).setText("Ravi");
        ((EditText) book.findViewById(R.id.mobileno_edittext)).setText("9876500035");
        book.findViewById(R.id.book_button).performClick();
        // An unknown number gets an OTP dialog, and by then the test server has created the member
        // with verificationFlag I.
        waitFor(() -> dialogWith(R.id.edtOtp) != null);
        StandInServer.Row member = server.member("9876500035");
        assertEquals("I", member.s("verificationFlag"));
        String otp = server.otp("9876500035");

        EditText otpField = (EditText) dialogWith(R.id.edtOtp).findViewById(R.id.edtOtp);
        // Picks a code sure to differ from the real one: 2222 when the real code is 1111,
        // otherwise 1111.
        otpField.setText(otp.equals("1111") ? "2222" : "1111");
        waitFor(() -> alertTitled("Invalid Code") != null);
        assertEquals("I", member.s("verificationFlag"));

        // Setting the right code is enough; no button is pressed before the flag turns A.
        otpField.setText(otp);
        waitFor(() -> "A".equals(member.s("verificationFlag")));
        // After verification the app stores YES under key Y and A under status.
        waitFor(() -> "YES".equals(AppPrefs.getString2(app(), "Y", "")));
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));

        // the booking went out with the number check and was refused while the member was still inactive
        assertTrue(server.bookings.isEmpty());
        // Confirming the inactive-user alert sends the booking again, and this time it is accepted
        // under the member's id and name.
        alertTitled("Inactive User").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> server.bookings.size() == 1);
        assertEquals(member.s("id"), server.bookings.get(0).s("userId"));
        assertEquals("Ravi", server.bookings.get(0).s("patientName"));
        // The btn_yes dialog is the booking confirmation, as in BookServiceTest.
        waitFor(() -> dialogWith(R.id.btn_yes) != null);
    }
}
