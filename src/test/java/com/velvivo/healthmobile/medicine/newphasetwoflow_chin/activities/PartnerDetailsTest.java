/*
 * Drives a lab partner's page under Robolectric. labPartners opens the partner list and waits
 * until both rows are laid out, and partnerRows hands back that list; ServicesSelectionTest reuses
 * both helpers. The test clicks the second row's card to reach the details screen and checks the
 * offers and opening hours there. It then opens the description dialog and the location list
 * dialog in turn, closing each with its OK button before the next tap. Last, it checks that the
 * call row starts a dial intent.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.PartnerListingActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.SearchLocationTest;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookServiceTest;

import org.junit.Test;

/** J33: a partner's page: offers, description, locations by distance, the call. */
public class PartnerDetailsTest extends AppTest {

    /** The partner list of Lab Tests without a location fix (CarePath Labs, then City Diagnostics). */
    static PartnerListingActivity labPartners() throws Exception {
        // The wait is on childCount, not adapter count, because callers use getChildAt(0) and
        // getChildAt(1), and those exist only once the ListView has laid out both rows.
        final PartnerListingActivity partners = SearchLocationTest.partnerList(SearchLocationTest.labTests(), "0.0", "0.0", "address");
        final ListView rows = (ListView) partners.findViewById(R.id.partner_list);
        waitFor(() -> rows.getChildCount() == 2);
        return partners;
    }

    static ListView partnerRows(PartnerListingActivity partners) {
        return (ListView) partners.findViewById(R.id.partner_list);
    }

    @Test
    public void partnerPageShowsOffersDescriptionLocationsAndDials() throws Exception {
        PartnerListingActivity partners = labPartners();
        // Row 1 is the second partner. Its card view opens the details page, while btnBook on the
        // same row goes straight to the services screen.
        partnerRows(partners).getChildAt(1).findViewById(R.id.card_viewe).performClick();
        // next checks that the started intent targets PartnerDetailsActivity and starts the
        // activity with that intent, so the details screen gets the extras the list put in.
        final PartnerDetailsActivity details = BookServiceTest.next(PartnerDetailsActivity.class);
        // Waits until the adapter holds both offers, so the hours assertion below runs only after
        // the details are filled in.
        waitFor(() -> ((ListView) details.findViewById(R.id.lstOffersPD)).getAdapter().getCount() == 2);
        assertEquals("Monday - Saturday\n9:00AM - 6:00PM", ((TextView) details.findViewById(R.id.lblTimePD)).getText().toString());

        details.findViewById(R.id.llDetails).performClick();
        // idle runs the main looper so the dialog fragment's transaction commits; without it
        // findFragmentByTag would return null.
        idle();
        final DialogFragment description = (DialogFragment) details.getFragmentManager().findFragmentByTag("PartnerDetailsDescriptionDialogFragment");
        // The label is filled after the dialog shows, so the test waits for non-empty text before
        // reading it.
        waitFor(() -> ((TextView) description.getDialog().findViewById(R.id.lblPartnerDescription)).getText().length() > 0);
        String text = ((TextView) description.getDialog().findViewById(R.id.lblPartnerDescription)).getText().toString();
        // Only a prefix and a substring are checked, so the rest of the description may change
        // without breaking the test.
        assertTrue(text, text.startsWith("Description:\nNABL accredited laboratory with two centres in Mumbai."));
        assertTrue(text, text.contains("Offers:\n10% off on all blood tests\nOn bookings made in the app"));
        // Closing this dialog first means the locations tap below reaches the details screen with
        // no dialog open.
        description.getDialog().findViewById(R.id.btnOk).performClick();
        idle();

        details.findViewById(R.id.llLocations).performClick();
        idle();
        final DialogFragment locations = (DialogFragment) details.getFragmentManager().findFragmentByTag("PartnerDetailsLocationListDialogFragment");
        final ListView list = (ListView) locations.getDialog().findViewById(R.id.lstPartnerLocationList);
        // Two locations are expected, and item 0 is the first the list shows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Ground Floor, LBS Marg, Kurla West, Mumbai", ((PartnerDescrLocationModel) list.getAdapter().getItem(0)).getLocationAddress());
        locations.getDialog().findViewById(R.id.btnOk).performClick();
        idle();

        details.findViewById(R.id.llCall).performClick();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02255501000", dial.getDataString());
    }
}
