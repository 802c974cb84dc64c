package com.velvivo.healthmobile.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;
import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.clevertap.ParseDeepLinkActivity;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Base of the app's tests: the server stand-in up for the class, and the host's part of a run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Each test begins with the server holding only its catalogue. */
    @Before
    public void clearServer() {
        server.reset();
    }

    /** Each test has an application of its own: its local broadcasts reach no screen of an earlier test. */
    @Before
    public void newLocalBroadcastManager() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The app's queued background tasks end with the test that started them, so their answers reach no later test. */
    @After
    public void finishBackgroundTasks() throws Exception {
        for (int step = 0; step < 5; step++) { // an answer may start the next task of a chain
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            idle();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger down and up on the view (screens that act on touch rather than click). */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The alarms the app has set. */
    protected static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Signs the member in on the phone: the preferences the quick registration leaves behind. */
    protected static Row signIn(Row m) {
        for (String key : new String[] {"id", "status", "verificationFlag", "sessionID", "firstName", "cellNumber"}) {
            AppPrefs.putString(app(), key, m.s(key));
        }
        return m;
    }

    /** A new member on the server, signed in on the phone. */
    protected static Row signIn(String name, String mobile, String status) {
        return signIn(server.addMember(name, mobile, status));
    }

    /** Home as the launcher opens it. */
    protected static NewHomeScreenActivity openHome() {
        NewHomeScreenActivity home = start(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class));
        idle();
        return home;
    }

    /** Taps the row at this position of the screen's drawer. */
    protected static void drawer(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        idle();
    }

    /** Opens home and taps the drawer row at this position; the intent the drawer starts. */
    protected static Intent fromDrawer(int position) {
        NewHomeScreenActivity home = openHome();
        while (nextStarted() != null) {
            // what home itself started on the way
        }
        drawer(home, position);
        return nextStarted();
    }

    /** Opens the deep link velvivo://deeplinking/startnewactivity (a CleverTap push) with this status code and extras, as the manifest resolves it. */
    protected static void openLink(String statusCode, String... extras) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velvivo://deeplinking/startnewactivity"));
        link.putExtra("statusCode", statusCode);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            link.putExtra(extras[k], extras[k + 1]);
        }
        ResolveInfo target = app().getPackageManager().resolveActivity(link, 0);
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        start(ParseDeepLinkActivity.class, link);
        idle();
    }

    /** The next started screen of this class (other screens started on the way are passed over). */
    protected static Intent started(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            next = nextStarted();
        }
        assertNotNull("no " + type.getSimpleName() + " started", next);
        return next;
    }

    /** The text of the text view with this id under the parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the screen's text view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The alert dialog on screen with this message, or null (the newest if several). */
    protected static AlertDialog alertSaying(String message) {
        return shownAlert(false, message);
    }

    /** The alert dialog on screen with this title, or null (the newest if several). */
    protected static AlertDialog alertTitled(String title) {
        return shownAlert(true, title);
    }

    private static AlertDialog shownAlert(boolean byTitle, String text) {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) d);
                if (text.equals(String.valueOf(byTitle ? alert.getTitle() : alert.getMessage()))) {
                    found = (AlertDialog) d;
                }
            }
        }
        return found;
    }

    /** Waits for the alert dialog with this message on screen. */
    protected static AlertDialog dialogSaying(final String message) throws Exception {
        waitFor(() -> alertSaying(message) != null);
        return alertSaying(message);
    }

    /** The message of the alert dialog shown last, or null when none was shown. */
    protected static String latestAlertMessage() {
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** The dialog on screen that holds a view with this id, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return (T) d;
            }
        }
        return null;
    }

    /** Every local broadcast with this action that the app sends from now on. */
    protected static List<Intent> localBroadcasts(Context context, String action) {
        final List<Intent> sent = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(action));
        return sent;
    }

    /** Sends a request to the server as one of the app's jobs does (the server's side of a step the test does not take on screen). */
    protected static void post(String url, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
