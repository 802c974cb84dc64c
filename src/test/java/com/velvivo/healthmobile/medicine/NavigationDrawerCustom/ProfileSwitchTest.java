/*
 * Checks that picking another profile in the home drawer's spinner stores that member's id, first
 * name and number in the preferences. It also checks that home is restarted with a task-clearing
 * intent marked "userprofilechanged". The restarted home must show a welcome dialog with the new
 * name, which closes on its own after at least three seconds.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import org.junit.Test;

/** J07: switch the active profile from the drawer's spinner; home greets the new profile. */
public class ProfileSwitchTest extends AppTest {

    /**
     * Searches the drawer's loaded profile list by name and returns -1 when the name is absent,
     * which lets waitFor tell when the list has arrived.
     */
    static int indexOf(NavigationBaseActivity screen, String name) {
        for (int k = 0; k < screen.userList.size(); k++) {
            if (screen.userList.get(k).getName().equals(name)) {
                return k;
            }
        }
        return -1;
    }

    @Test
    public void pickingAFamilyMemberMakesHimTheUserAndHomeWelcomesHim() throws Exception {
        Row asha = signIn("Asha", "9800000001", "A");
        // Ravi is added with Asha's mobile number; the later check shows cellNumber is still that
        // number after the switch.
        Row ravi = server.addMember("Ravi", "9800000001", "A");

        final NewHomeScreenActivity home = start(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class));
        waitFor(() -> indexOf(home, "Ravi") >= 0);
        Spinner profiles = (Spinner) home.findViewById(R.id.drawerSpinner);
        // Before any switch, the spinner shows the member who is signed in.
        assertEquals(indexOf(home, "Asha"), profiles.getSelectedItemPosition());

        tap(profiles);
        profiles.setSelection(indexOf(home, "Ravi"));
        idle();
        assertEquals(ravi.s("id"), AppPrefs.getString2(app(), "id", ""));
        assertEquals("Ravi", AppPrefs.getString2(app(), "firstName", ""));
        assertEquals("9800000001", AppPrefs.getString2(app(), "cellNumber", ""));
        Intent again = nextStarted();
        // Skips started intents that name no component, so the check lands on the explicit restart
        // of home.
        while (again != null && again.getComponent() == null) {
            again = nextStarted();
        }
        assertEquals(NewHomeScreenActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("userprofilechanged", again.getStringExtra("profile"));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The clock is read before the restart, so the 3000 ms check covers the whole time the
        // welcome stays up.
        long opened = System.currentTimeMillis();
        final NewHomeScreenActivity greeted = start(NewHomeScreenActivity.class, again);
        idle();
        DialogFragment welcome = (DialogFragment) greeted.getFragmentManager().findFragmentByTag("welcomefragment");
        assertEquals("Welcome Ravi", ((TextView) welcome.getDialog().findViewById(R.id.txt_name)).getText().toString());
        assertTrue(welcome.getDialog().isShowing());
        waitFor(() -> greeted.getFragmentManager().findFragmentByTag("welcomefragment") == null);
        // The welcome must have lasted at least three seconds of real time; waitFor's 10 s limit
        // bounds it from above.
        assertTrue(System.currentTimeMillis() - opened >= 3000);
    }
}
