/*
 * Launches the app's launcher activity under Robolectric twice in a row, following every activity
 * the app starts until none is left queued. Each screen reached is laid out at 480x800, drawn into
 * a numbered PNG and its visible non-empty texts are printed, so the output shows the screens and
 * their texts in the order they appeared. Nothing is asserted: the run fails only if an exception
 * is thrown.
 */
package com.velvivo.healthmobile.medicine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part and no more. With the server stand-in up it launches the
 * manifest's launcher activity, lets each screen hand over, and for every screen reached writes a
 * PNG to target/start/ and prints the texts shown. It launches twice: the first launch and the
 * next one. Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    /**
     * Counts screenshots across both launches and is never reset, so file names stay unique and
     * sort in the order the screens were reached.
     */
    int shot;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // Takes the first activity the package manager resolves for MAIN/LAUNCHER in this package;
        // get(0) throws if the manifest declares none.
        ResolveInfo info = app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Nothing is cleared between the two launches, so the second one starts with the
        // preferences and files that the first one left behind.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("=== launch " + launch);
            Intent next = launcher;
            while (next != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // Advances the simulated main-looper clock by two seconds, so delayed posts such
                // as a timed hand-over fire without waiting in real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                show(screen);
                // Starts are queued, so each one is taken in turn: a screen that starts two
                // activities leads to both being shown.
                next = nextStarted();
            }
        }
    }

    void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Measures the whole window at exactly 480x800, so the drawing matches the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // The counter is pre-incremented, so the first file is "01-<simple class name>.png".
        File png = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("--- " + screen.getClass().getName() + " (" + png + ")");
        printTexts(root);
    }

    static void printTexts(View view) {
        // A view that is gone or invisible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so texts are printed in depth-first order of the
        // view tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
