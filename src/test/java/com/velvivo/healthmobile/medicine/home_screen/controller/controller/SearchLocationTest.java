/*
 * Drives the partner listing screen and the location search screen it opens, and checks the
 * coordinates and address the search returns as its result. Helpers build a lab-test category and
 * the listing intent, start the listing and wait for its adapter, and open the search by tapping
 * the location text and starting the intent that tap recorded. Another helper types a query and
 * clicks the first suggestion. The tests cover a typed place that is fed back so the listing
 * reloads, saving and reusing a home address, returning the current location unchanged, and a
 * declined work-address prompt.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;

import org.junit.Test;

/** J35: the partner search location: typed place, saved Home, the current location. */
public class SearchLocationTest extends AppTest {

    /**
     * This category is passed as the CATMODAL extra and is public static, so code outside this
     * class can reach it.
     */
    public static HomeCategoryModal labTests() {
        HomeCategoryModal c = new HomeCategoryModal();
        c.categoryId = 1;
        c.categoryName = "Lab Tests";
        c.categoryDescription = "Blood tests and health check-ups";
        c.maxDiscount = "20%";
        c.categoryPreference = "1";
        c.imageURL = "http://api.example/img/category/1.png";
        return c;
    }

    /** The partner list as a home category tap opens it (coordinates "0.0" and address "address" without a fix). */
    static Intent partnerListIntent(HomeCategoryModal category, String lat, String lng, String address) {
        Intent intent = new Intent(app(), PartnerListingActivity.class);
        intent.putExtra("CATMODAL", category);
        intent.putExtra("CLATITUDE", lat);
        intent.putExtra("CLONGITUDE", lng);
        // The city extra is the literal text "null", not a null reference.
        intent.putExtra("CCITY", "null");
        intent.putExtra("CADDRESSLINES", address);
        return intent;
    }

    /** ... with its partners loaded. */
    public static PartnerListingActivity partnerList(HomeCategoryModal category, String lat, String lng, String address) throws Exception {
        final PartnerListingActivity screen = start(PartnerListingActivity.class, partnerListIntent(category, lat, lng, address));
        // The test takes a non-null adapter as the sign that partners have loaded, so the helpers
        // never read the list before that.
        waitFor(() -> screen.listView.getAdapter() != null);
        return screen;
    }

    static String firstPartner(PartnerListingActivity screen) {
        return ((PartnerList) screen.listView.getAdapter().getItem(0)).name;
    }

    static SearchLocationActivity openSearch(PartnerListingActivity partners) {
        partners.findViewById(R.id.txtPartnersearch).performClick();
        // The tap only records a started intent. The search screen is then started by hand from
        // that same intent, after a check that the intent targets SearchLocationActivity.
        Intent intent = nextStarted();
        assertEquals(SearchLocationActivity.class.getName(), intent.getComponent().getClassName());
        return start(SearchLocationActivity.class, intent);
    }

    /** Types the text, waits for the suggestions and taps the first. */
    static void pickSuggestion(final SearchLocationActivity search, String text) throws Exception {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(text, false);
        final ListView list = search.getLocationList();
        // Suggestions arrive asynchronously, so the test waits for a non-empty adapter before
        // clicking position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void typedPlaceIsGeocodedAndPartnersAreReloadedNearIt() throws Exception {
        // Starting without a location fix gives a baseline first partner, so a different first
        // partner after the pick proves the list was reloaded.
        final PartnerListingActivity partners = partnerList(labTests(), "0.0", "0.0", "address");
        assertEquals("CarePath Labs", firstPartner(partners));

        final SearchLocationActivity search = openSearch(partners);
        pickSuggestion(search, "andheri");
        // Waits until the search screen finishes, then reads the result code and intent it set.
        waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("19.1136", picked.getStringExtra("MODALLATITUDE"));
        assertEquals("72.8697", picked.getStringExtra("MODALLONGITUDE"));
        assertEquals("Andheri East, Mumbai, Maharashtra, India", picked.getStringExtra("ADDRESFILEDSEARCH"));

        // Feeds the picked result back into the listing as an activity result. The request intent
        // only names the search class.
        shadowOf(partners).receiveResult(new Intent(app(), SearchLocationActivity.class), Activity.RESULT_OK, picked);
        // The first partner changes only once the listing has fetched partners again for the new
        // coordinates.
        waitFor(() -> "City Diagnostics".equals(firstPartner(partners)));
        assertEquals("Andheri East, Mumbai, Maharashtra, India", ((TextView) partners.findViewById(R.id.txtPartnersearch)).getText().toString());
    }

    @Test
    public void savedHomeAndCurrentLocationAreReturnedAsTheyAre() throws Exception {
        PartnerListingActivity partners = partnerList(labTests(), "19.0771", "72.9986", "Sector 17, Vashi");

        SearchLocationActivity search = openSearch(partners);
        // Tapping the home label first turns the next suggestion pick into a home-address choice,
        // which asks for confirmation before anything is saved.
        search.findViewById(R.id.lblAddhome).performClick();
        pickSuggestion(search, "khar");
        waitFor(() -> alertSaying("Do you want to set \"Khar West, Mumbai, Maharashtra, India\" as your home address") != null);
        alertSaying("Do you want to set \"Khar West, Mumbai, Maharashtra, India\" as your home address")
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets pending main-thread work run, so the finish and the saved preferences are in
        // place before the checks.
        idle();
        assertTrue(search.isFinishing());
        // The saved home text and its latitude end up in the HOME and HOMELABELLAT preferences.
        assertEquals("Khar West, Mumbai, Maharashtra, India", AppPrefs.getString2(app(), "HOME", ""));
        assertEquals("19.0728", AppPrefs.getString2(app(), "HOMELABELLAT", ""));

        // A fresh search screen shows the saved home in its label. Tapping that label returns the
        // saved coordinates directly, with no suggestion list.
        SearchLocationActivity again = openSearch(partners);
        TextView home = (TextView) again.findViewById(R.id.lblAddhome);
        assertEquals("Khar West, Mumbai, Maharashtra, India", home.getText().toString());
        home.performClick();
        assertEquals("72.836", shadowOf(again).getResultIntent().getStringExtra("MODALLONGITUDE"));

        SearchLocationActivity third = openSearch(partners);
        // The current-location row returns the latitude and address the listing was opened with,
        // unchanged.
        third.findViewById(R.id.txtCurrentLoc).performClick();
        Intent current = shadowOf(third).getResultIntent();
        assertEquals("19.0771", current.getStringExtra("MODALLATITUDE"));
        assertEquals("Sector 17, Vashi", current.getStringExtra("ADDRESFILEDSEARCH"));
    }

    @Test
    public void cancelledWorkAddressLeavesTheNextPickAPlainSearch() throws Exception {
        final SearchLocationActivity search = openSearch(partnerList(labTests(), "0.0", "0.0", "address"));
        search.findViewById(R.id.lblAddWork).performClick();
        pickSuggestion(search, "khar");
        // Declining the work prompt must drop the pending work-address choice.
        dialogSaying("Do you want to set \"Khar West, Mumbai, Maharashtra, India\" as your work address")
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clicks the same suggestion again, since the list still holds it from the first pick.
        search.getLocationList().performItemClick(null, 0, 0);
        // Waits for either outcome, so a home-address prompt ends the wait at once instead of
        // leaving the test waiting for a finish. The next checks then require a plain finish and
        // an empty HOME preference.
        waitFor(() -> search.isFinishing() || alertSaying("Do you want to set \"Khar West, Mumbai, Maharashtra, India\" as your home address") != null);
        assertTrue(search.isFinishing());
        assertEquals("", AppPrefs.getString2(app(), "HOME", ""));
    }
}
