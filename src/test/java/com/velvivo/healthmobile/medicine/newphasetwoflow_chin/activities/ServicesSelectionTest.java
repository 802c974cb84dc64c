/*
 * Checks the services screen reached from a partner row's book button. servicesOfRow goes through
 * PartnerDetailsTest's partner list; rows and name read the RecyclerView and the service model
 * each card carries as its tag. One test adds 23 services to the test server to exercise pages of
 * 20, server-side search and the next page on scroll, and removes them in finally so later tests
 * see the original list. Another covers the home address dialog that Lab@Home needs before Next
 * starts the date screen. The last checks that a service picked before a search is still sent with
 * one picked after it.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.PartnerListingActivity;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookServiceTest;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.DisableDaysActivity;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** J33: the services of a partner location: pages, search on the server, the home address for Lab@Home. */
public class ServicesSelectionTest extends AppTest {

    /** The services screen as the "Book" button of a partner row opens it (0: CarePath Labs, 1: City Diagnostics). */
    static ServicesSelectionActivity servicesOfRow(int row) throws Exception {
        PartnerListingActivity partners = PartnerDetailsTest.labPartners();
        // Clicks btnBook rather than the card, so the services screen opens directly instead of
        // the partner page.
        PartnerDetailsTest.partnerRows(partners).getChildAt(row).findViewById(R.id.btnBook).performClick();
        return BookServiceTest.next(ServicesSelectionActivity.class);
    }

    static RecyclerView rows(ServicesSelectionActivity services) {
        return (RecyclerView) services.findViewById(R.id.rvRecyclerView);
    }

    static String name(RecyclerView rows, int k) {
        // Reads the model from the card's tag, not from the visible text. k is a child index, so
        // it is valid only for rows currently laid out.
        return ((PartnerServiceModel) rows.getChildAt(k).findViewById(R.id.cvCardView).getTag()).getTestName1();
    }

    @Test
    public void servicesComeInPagesAndSearchGoesToTheServerUntilAllAreLoaded() throws Exception {
        // Names run from 01 to 23 with two-digit padding, so the search "panel 2" matches exactly
        // Panel 20 to 23, the 4 rows awaited below. Panel 02 does not match because it reads
        // "panel 0".
        for (int k = 1; k <= 23; k++) {
            server.tests.add(StandInServer.row("testId", 100 + k, "partnerId", 1, "testName1", String.format(Locale.US, "Allergy Panel %02d", k),
                "testName2", "IgE", "patientFees", "900", "discount", ""));
        }
        try {
            ServicesSelectionActivity services = servicesOfRow(1);
            final RecyclerView rows = rows(services);
            // The first page holds 20 rows although the partner now has 28 services: the 5 it had
            // plus the 23 added.
            waitFor(() -> rows.getAdapter().getItemCount() == 20);

            ((EditText) services.findViewById(R.id.txtSearch)).setText("panel 2");
            // The server returns only the four matching rows, and Panel 20 comes first.
            waitFor(() -> rows.getAdapter().getItemCount() == 4);
            assertEquals("Allergy Panel 20", name(rows, 0));

            ((EditText) services.findViewById(R.id.txtSearch)).setText("");
            // Clearing the search brings back only the first page of 20, not every row loaded
            // before.
            waitFor(() -> rows.getAdapter().getItemCount() == 20);
            // Scrolling to the last loaded row fetches the next page: 20 plus the remaining 8
            // gives 28.
            rows.scrollToPosition(19);
            waitFor(() -> rows.getAdapter().getItemCount() == 28);
        } finally {
            // Removes the 23 rows appended above from the end of the shared list, so the server's
            // data is restored even when an assertion failed.
            server.tests.subList(server.tests.size() - 23, server.tests.size()).clear();
        }
    }

    @Test
    public void labAtHomeNeedsTheHomeAddressWhichGoesOnToTheDateScreen() throws Exception {
        final ServicesSelectionActivity services = servicesOfRow(0);
        final RecyclerView rows = rows(services);
        // This partner offers 3 services. idle lets the address dialog, which opens with the
        // screen, attach before it is looked up.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        idle();
        DialogFragment address = (DialogFragment) services.getFragmentManager().findFragmentByTag("EnterAddressDialogFragment");
        // Cancelling leaves the home address empty, which sets up the refusal below.
        address.getDialog().findViewById(R.id.btnCancelAddress).performClick();
        idle();

        rows.getChildAt(0).findViewById(R.id.cvCardView).performClick();
        services.findViewById(R.id.btnNext).performClick();
        // With a service picked but no home address, Next shows a toast and starts nothing.
        assertEquals("Please enter home address", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Tapping the address field opens the dialog again, so it is looked up by tag anew instead
        // of reusing the cancelled instance.
        services.findViewById(R.id.txtEnterHomeArea).performClick();
        idle();
        address = (DialogFragment) services.getFragmentManager().findFragmentByTag("EnterAddressDialogFragment");
        ((EditText) address.getDialog().findViewById(R.id.txtHomeAddress)).setText("Flat 5, Sea View, Juhu");
        address.getDialog().findViewById(R.id.btnSaveAddress).performClick();
        idle();
        // Saving copies the typed address back into the screen's field.
        assertEquals("Flat 5, Sea View, Juhu", ((EditText) services.findViewById(R.id.txtEnterHomeArea)).getText().toString());

        services.findViewById(R.id.btnNext).performClick();
        Intent days = nextStarted();
        assertEquals(DisableDaysActivity.class.getName(), days.getComponent().getClassName());
        // The address goes to the date screen as an extra, and the location model's address reads
        // Lab@Home instead of a partner address.
        assertTrue(days.getBooleanExtra("isHomeAddressEnabled", false));
        assertEquals("Flat 5, Sea View, Juhu", days.getStringExtra("homeAddressForLab@Home"));
        assertEquals("Lab@Home", ((PartnerLocationModel) days.getSerializableExtra("locationModel")).getLocationAddress());
    }

    @Test
    public void aServicePickedBeforeASearchIsBookedToo() throws Exception {
        final ServicesSelectionActivity services = servicesOfRow(1);
        final RecyclerView rows = rows(services);
        // Waits for both the 5 items and laid-out children, because getChildAt is used right
        // after.
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.cvCardView).performClick();
        ((EditText) services.findViewById(R.id.txtSearch)).setText("lipid");
        // After filtering, the only visible child must be Lipid Profile; the earlier pick is no
        // longer shown but must stay selected.
        waitFor(() -> rows.getChildCount() == 1 && "Lipid Profile".equals(name(rows, 0)));
        rows.getChildAt(0).findViewById(R.id.cvCardView).performClick();
        services.findViewById(R.id.btnNext).performClick();
        Intent days = started(DisableDaysActivity.class);
        // Two services are sent, one picked before the search and one after it, so the selection
        // outlives the list being replaced by search results.
        assertEquals(2, ((List<?>) days.getSerializableExtra("selectedServicesArrayList")).size());
    }
}
