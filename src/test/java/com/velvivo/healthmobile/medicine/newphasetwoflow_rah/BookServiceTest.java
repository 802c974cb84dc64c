/*
 * Walks a lab test booking from the home screen's category grid to the server and back home; its
 * static helpers are shared by the other booking tests. next checks that the last started intent
 * targets the expected activity and starts it with that intent, so each screen gets the extras the
 * previous one set. bookableDay and tapDay choose a calendar date and tap it through the view
 * tree. The test checks each field the server received, including the date format and fees, and
 * the booking id shown in the confirmation. It then checks that confirming returns home with the
 * caller extra and stores the hour.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.PartnerListingActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities.PartnerDetailsActivity;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities.ServicesSelectionActivity;

import backend.StandInServer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** J33: a service booked from home's category grid through partner, services, date and time to the booking screen. */
public class BookServiceTest extends AppTest {

    /**
     * Fails with a class-name mismatch when the screen started anything other than the expected
     * activity.
     */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The first day from tomorrow on that is not a Sunday (partners other than Metropolis close on Sunday). */
    static Calendar bookableDay() {
        // Always adds at least one day, so today is never returned. Example: on a Saturday,
        // tomorrow is a Sunday, so the loop adds another day and returns Monday.
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return day;
    }

    /** Taps the calendar's enabled day view of this date, as the user would. */
    static void tapDay(View root, Calendar date) throws Exception {
        // dayView returns null when no enabled view matches, so a date the calendar does not show
        // enabled fails here with a NullPointerException.
        View day = dayView(root, CalendarDay.from(date));
        day.performClick();
    }

    static View dayView(View root, CalendarDay date) throws Exception {
        // Recognises day views by simple class name and reads their date through reflection;
        // setAccessible lets the call go through from outside the library's package. Disabled days
        // are never matched.
        if (root.getClass().getSimpleName().equals("DayView") && root.isEnabled()) {
            java.lang.reflect.Method getDate = root.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (date.equals(getDate.invoke(root))) {
                return root;
            }
        }
        // Depth-first search over children in order, and the first match wins.
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = dayView(((ViewGroup) root).getChildAt(k), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void labTestIsBookedFromHomeWithAPartnerDateAndTime() throws Exception {
        StandInServer.Row member = server.addMember("Asha", "9876500033", "A");

        Intent homeIntent = new Intent(app(), NewHomeScreenActivity.class);
        final NewHomeScreenActivity home = start(NewHomeScreenActivity.class, homeIntent);
        final GridView grid = home.getGridView();
        // Waits for the four categories; item 0 leads to the partner list below.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);

        final PartnerListingActivity partners = next(PartnerListingActivity.class);
        final ListView partnerRows = (ListView) partners.findViewById(R.id.partner_list);
        waitFor(() -> partnerRows.getChildCount() == 2);
        // Row 1 is checked by name before it is opened; the booking's partnerId 1 comes from this
        // partner.
        assertEquals("City Diagnostics", ((PartnerList) partnerRows.getAdapter().getItem(1)).name);
        partnerRows.getChildAt(1).findViewById(R.id.card_viewe).performClick();

        final PartnerDetailsActivity details = next(PartnerDetailsActivity.class);
        final ListView offers = (ListView) details.findViewById(R.id.lstOffersPD);
        waitFor(() -> offers.getAdapter().getCount() == 2);
        // The details page's book button leads to the same services screen as a row's book button.
        details.findViewById(R.id.btnBookPartner).performClick();

        final ServicesSelectionActivity services = next(ServicesSelectionActivity.class);
        final RecyclerView serviceRows = (RecyclerView) services.findViewById(R.id.rvRecyclerView);
        waitFor(() -> serviceRows.getAdapter().getItemCount() == 5);
        ((EditText) services.findViewById(R.id.txtSearch)).setText("lip");
        idle();
        assertEquals(1, serviceRows.getAdapter().getItemCount());
        serviceRows.getChildAt(0).findViewById(R.id.cvCardView).performClick();
        services.findViewById(R.id.btnNext).performClick();

        DisableDaysActivity days = next(DisableDaysActivity.class);
        idle();
        // The date computed for tapping is reused to build the expected booking time.
        Calendar date = bookableDay();
        tapDay(days.getWindow().getDecorView(), date);
        days.findViewById(R.id.timelayout).performClick();
        idle();
        ListView slots = (ListView) days.findViewById(R.id.lstTimeSlots);
        // Slot position 2 becomes 10:00 AM in the booking and hour 10 in the saved preferences.
        slots.performItemClick(null, 2, 2);
        days.findViewById(R.id.done_button).performClick();

        BookScreen book = next(BookScreen.class);
        ((EditText) book.findViewById(R.id.name_edittext)).setText("Asha");
        ((EditText) book.findViewById(R.id.mobileno_edittext)).setText("9876500033");
        book.findViewById(R.id.book_button).performClick();
        // The confirmation dialog appears only after the server has answered the booking.
        waitFor(() -> dialogWith(R.id.btn_yes) != null);

        assertEquals(1, server.bookings.size());
        StandInServer.Row booking = server.bookings.get(0);
        assertEquals(member.s("id"), booking.s("userId"));
        assertEquals("1", booking.s("partnerId"));
        assertEquals("2", booking.s("partnerLocationId"));
        assertEquals("Lipid Profile", booking.s("testName"));
        // The expected text is the day without padding, the short month name, a comma with no
        // space, then the year in the default locale, followed by a space and the slot time.
        assertEquals(new SimpleDateFormat("d MMM,yyyy", Locale.getDefault()).format(date.getTime()) + " 10:00 AM",
            booking.s("preferredDateAndTime"));
        // 600 less 15 percent is 510. The fee is sent with two decimals and the total as a whole
        // number.
        assertEquals("600.00", booking.s("patientFees"));
        assertEquals("510", booking.s("totalFees"));
        AlertDialog confirmation = dialogWith(R.id.btn_yes);
        assertTrue(((TextView) confirmation.findViewById(R.id.txt_dia)).getText().toString()
            .contains("your booking id is " + booking.s("bookingId")));

        confirmation.findViewById(R.id.btn_yes).performClick();
        idle();
        Intent backHome = nextStarted();
        assertEquals(NewHomeScreenActivity.class.getName(), backHome.getComponent().getClassName());
        // The home intent names BookScreen as its caller.
        assertEquals(BookScreen.class.getName(), backHome.getStringExtra("caller"));
        // The chosen hour stays in the booking preferences after the flow ends.
        assertEquals("10", AppPrefs.getBookString(app(), "hour", ""));
    }
}
