package com.velvivo.healthmobile.medicine.splashscreen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.help.controller.ViewpagerActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import backend.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J01: first launch splash -> help pages -> home; the second launch goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Intent launchSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void firstLaunchShowsHelpPagesThenHomeAndSecondLaunchGoesHome() {
        Intent help = launchSplash();
        assertEquals(ViewpagerActivity.class.getName(), help.getComponent().getClassName());

        ViewpagerActivity pages = Robolectric.buildActivity(ViewpagerActivity.class, help).setup().get();
        tap(pages.findViewById(R.id.skipButton));
        Application app = RuntimeEnvironment.getApplication();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        NewHomeScreenActivity screen = Robolectric.buildActivity(NewHomeScreenActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.findViewById(R.id.content_frame));

        assertEquals(NewHomeScreenActivity.class.getName(), launchSplash().getComponent().getClassName());
    }
}
