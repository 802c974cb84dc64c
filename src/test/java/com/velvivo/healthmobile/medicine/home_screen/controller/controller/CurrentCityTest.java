/*
 * Exercises how home turns the device location into a city. Providers are toggled on the shadow
 * LocationManager, a last known fix is planted, and a shadow Geocoder answers for one point only.
 * The first test follows that fix through the home grid into the partner list and its search
 * screen, checking the coordinate, city and address extras. The second checks that home's GPS
 * update listener is removed when the screen is destroyed. The third checks that the settings
 * prompt appears only once while both providers are off.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J36: home finds the current city from the device location, or offers the location settings. */
public class CurrentCityTest extends AppTest {

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's geocoder, knowing one place: the address of Vashi, Navi Mumbai, at 19.0771, 72.9986. */
    @Implements(Geocoder.class)
    public static class VashiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A point more than 0.01 degrees from 19.0771, 72.9986 on either axis gets an empty
            // list, so a fix at 0.0, 0.0 resolves to no address.
            if (Math.abs(latitude - 19.0771) > 0.01 || Math.abs(longitude - 72.9986) > 0.01) {
                return Collections.emptyList();
            }
            // The address has one line plus locality, postal code and country. Home joins these
            // into the "CADDRESSLINES" extra as line, tab, then locality, postal code and country
            // separated by spaces.
            Address vashi = new Address(Locale.getDefault());
            vashi.setAddressLine(0, "Sector 17, Vashi");
            vashi.setLocality("Navi Mumbai");
            vashi.setPostalCode("400703");
            vashi.setCountryName("India");
            return Collections.singletonList(vashi);
        }
    }

    @Test
    @Config(shadows = VashiGeocoder.class)
    public void cityOfTheLocationFixIsKeptAndHandedToThePartnerList() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.0771);
        fix.setLongitude(72.9986);
        // Only the network provider gets a fix; GPS is enabled but has none.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        final NewHomeScreenActivity home = openHome();
        // USER_CITY already holds "Mumbai" right after opening, while home.city becomes "Navi
        // Mumbai" from the geocoder only later. That is why the preference is asserted directly
        // and the field is awaited.
        assertEquals("Mumbai", AppPrefs.getString2(home, "USER_CITY", ""));
        waitFor(() -> "Navi Mumbai".equals(home.city) && home.getGridView().getAdapter() != null);

        // Clicking grid item 0 starts the partner list, carrying the fix's coordinates as strings.
        home.getGridView().performItemClick(null, 0, 0);
        Intent partners = nextStarted();
        assertEquals(PartnerListingActivity.class.getName(), partners.getComponent().getClassName());
        assertEquals("19.0771", partners.getStringExtra("CLATITUDE"));
        assertEquals("72.9986", partners.getStringExtra("CLONGITUDE"));
        assertEquals("Navi Mumbai", partners.getStringExtra("CCITY"));
        assertEquals("Sector 17, Vashi\tNavi Mumbai 400703 India", partners.getStringExtra("CADDRESSLINES"));
        PartnerListingActivity list = start(PartnerListingActivity.class, partners);
        assertEquals("Sector 17, Vashi\tNavi Mumbai 400703 India", text(list, R.id.txtPartnersearch));
        assertEquals("Sector 17, Vashi\tNavi Mumbai 400703 India", text(SearchLocationTest.openSearch(list), R.id.txtCurrentLoc));
    }

    @Test
    public void withoutAFixTheGpsRequestEndsWithTheScreen() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<NewHomeScreenActivity> home =
            Robolectric.buildActivity(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class)).setup();
        // With providers on but no fix, home asks GPS for updates through exactly one listener.
        // Destroying the screen must leave no listener on any provider.
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        home.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void providersOffOpensTheSettingsDialogOnce() {
        // The shown-once flag lives in App, so it is reset first; otherwise an earlier test could
        // suppress the dialog.
        App.setLocationDialogShown(false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        openHome();
        AlertDialog dialog = alertSaying("Enable Location Provider! Go to settings menu?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        // Going to the settings screen stores no city.
        assertEquals("", AppPrefs.getString2(app(), "USER_CITY", ""));

        openHome();
        // The second opening sees the flag set by the first and shows no dialog.
        assertNull(alertSaying("Enable Location Provider! Go to settings menu?"));
    }
}
