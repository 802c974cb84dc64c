/*
 * Checks two rules of the partner list, built through SearchLocationTest's helpers with the lab
 * tests category. From a location in Delhi the notice view is shown, yet two partners are still
 * listed; at 0.0, 0.0 the notice stays hidden. A category id with no partners raises an alert.
 * Confirming that alert leaves the list without an adapter and shows a toast asking for another
 * location.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J33 rules of the partner list: partners far from the location, and a category without partners. */
public class PartnerListingTest extends AppTest {

    @Test
    public void farFromEveryPartnerTheNearestAreListedWithANotice() throws Exception {
        PartnerListingActivity delhi = SearchLocationTest.partnerList(SearchLocationTest.labTests(), "28.6315", "77.2167", "Connaught Place");
        assertEquals(View.VISIBLE, delhi.findViewById(R.id.txtAlertToDisplay).getVisibility());
        assertEquals(2, delhi.listView.getAdapter().getCount());

        PartnerListingActivity mumbai = SearchLocationTest.partnerList(SearchLocationTest.labTests(), "0.0", "0.0", "address");
        assertEquals(View.GONE, mumbai.findViewById(R.id.txtAlertToDisplay).getVisibility());
    }

    @Test
    public void categoryWithoutPartnersSaysSoAndClearsTheList() throws Exception {
        HomeCategoryModal none = SearchLocationTest.labTests();
        // Changing only the id and name of the lab tests category to 77 gives a category the
        // server has no partners for.
        none.categoryId = 77;
        none.categoryName = "Physiotherapy";
        PartnerListingActivity screen = start(PartnerListingActivity.class, SearchLocationTest.partnerListIntent(none, "0.0", "0.0", "address"));
        waitFor(() -> alertSaying("No partners available for this location") != null);
        alertSaying("No partners available for this location").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(screen.listView.getAdapter());
        assertEquals("Please search for another location.", ShadowToast.getTextOfLatestToast());
    }
}
