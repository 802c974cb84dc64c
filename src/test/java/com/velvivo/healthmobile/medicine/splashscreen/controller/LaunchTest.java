/*
 * Checks where the app goes at launch. On a first run the splash screen forwards to the help
 * pages, and their skip button leads home. On a later launch within the same test the splash goes
 * straight home. The drawer can also reopen the help pages.
 */
package com.velvivo.healthmobile.medicine.splashscreen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.help.controller.ViewpagerActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J01: first launch splash -> help pages -> home; the second launch goes straight home. J02: help again from the drawer. */
public class LaunchTest extends AppTest {

    /**
     * Builds the splash screen and advances the main looper by 1000 ms so that its delayed start
     * runs. It then returns the intent that start produced, which means the splash must start its
     * next screen within that second.
     */
    static Intent launchSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return nextStarted();
    }

    @Test
    public void firstLaunchShowsHelpPagesThenHomeAndSecondLaunchGoesHome() {
        Intent help = launchSplash();
        assertEquals(ViewpagerActivity.class.getName(), help.getComponent().getClassName());

        ViewpagerActivity pages = start(ViewpagerActivity.class, help);
        tap(pages.findViewById(R.id.skipButton));
        Intent home = nextStarted();
        assertEquals(NewHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        NewHomeScreenActivity screen = start(NewHomeScreenActivity.class, home);
        idle();
        assertNotNull(screen.findViewById(R.id.content_frame));

        // Same helper as before, but after the help pages have been skipped once the splash now
        // targets home.
        assertEquals(NewHomeScreenActivity.class.getName(), launchSplash().getComponent().getClassName());
    }

    @Test
    public void drawerOpensTheHelpPagesAgain() {
        // Drawer item at index 4 starts the help pages.
        drawer(openHome(), 4);
        Intent help = nextStarted();
        assertEquals(ViewpagerActivity.class.getName(), help.getComponent().getClassName());
        ViewpagerActivity pages = start(ViewpagerActivity.class, help);
        tap(pages.findViewById(R.id.skipButton));
        assertEquals(NewHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
