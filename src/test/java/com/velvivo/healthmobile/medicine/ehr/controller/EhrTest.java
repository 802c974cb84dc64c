/*
 * Checks that EhrActivity's pager shows the member's prescriptions one picture per page. pages
 * collects the views of added PictureDetailFragments, and loaded treats a page as done once its
 * image has a drawable and its progress bar is gone. The test adds two prescription rows pointing
 * at server images and waits for both pages. It checks the first page's date label, then opens the
 * screen again after swapping one server image for an 8x8 PNG. Both pictures must keep the width
 * of the earlier copies. Finally the call menu item must start a dial intent.
 */
package com.velvivo.healthmobile.medicine.ehr.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.ehr.model.PictureDetailFragment;

import backend.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J38: the member's prescriptions from the server, one picture a page. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EhrTest extends AppTest {

    private static List<View> pages(EhrActivity screen) {
        List<View> views = new ArrayList<View>();
        List<Fragment> added = screen.getSupportFragmentManager().getFragments();
        // getFragments can be null before any fragment is added; that case counts as no pages.
        for (Fragment f : added == null ? new ArrayList<Fragment>() : added) {
            // Fragments whose view is not yet created are skipped, so the count reaches two only
            // when both pages exist.
            if (f instanceof PictureDetailFragment && f.getView() != null) {
                views.add(f.getView());
            }
        }
        return views;
    }

    private static boolean loaded(View page) {
        return ((ImageView) page.findViewById(R.id.center_detail_picture)).getDrawable() != null
            && page.findViewById(R.id.progressbar).getVisibility() == View.GONE;
    }

    private static byte[] smallPng() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void prescriptionsOfTheMemberShowOnePictureAPage() throws Exception {
        StandInServer.Row member = signIn("Asha", "9820011111", "A");
        for (int id = 101; id <= 102; id++) {
            // id - 100 gives day 1 and day 2 of the month in created_On; the first page's label
            // shows that day reformatted as day-month-year.
            server.prescriptions.add(StandInServer.row("prescriptionId", id, "memberId", member.i("id"),
                "prescriptionImageUrl", "http://api.example/img/prescription/" + id + ".jpg", "status", "A",
                "created_By", member.i("id"), "created_On", "2016-03-0" + (id - 100) + " 10:15:00"));
        }

        final EhrActivity screen = start(EhrActivity.class, new Intent(app(), EhrActivity.class));
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.center_detail__picture_container);
        // The adapter is set only after the server's list arrives, so its count can only be
        // checked after this wait.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> pages(screen).size() == 2 && loaded(pages(screen).get(0)) && loaded(pages(screen).get(1)));
        assertEquals("Uploaded Date: 01-Mar-2016", ((TextView) pages(screen).get(0).findViewById(R.id.picture_name)).getText().toString());

        // a second visit shows the pictures kept in the disk cache, not what the server now has
        server.images.put("/img/prescription/101.jpg", smallPng());
        // If either picture had been fetched again, it would be 8 pixels wide; a width of 240 on
        // both pages shows the stored copies were used.
        final EhrActivity again = start(EhrActivity.class, new Intent(app(), EhrActivity.class));
        waitFor(() -> pages(again).size() == 2 && loaded(pages(again).get(0)) && loaded(pages(again).get(1)));
        for (View page : pages(again)) {
            ImageView picture = (ImageView) page.findViewById(R.id.center_detail_picture);
            assertEquals(240, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        }

        // Switches to the second page on the first screen before its call menu item is tapped.
        pager.setCurrentItem(1);
        idle();
        shadowOf(screen).clickMenuItem(R.id.callUsButton);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Uri carries the fixed help-line number.
        assertEquals("tel:022-5550-0100", dial.getDataString());
    }
}
