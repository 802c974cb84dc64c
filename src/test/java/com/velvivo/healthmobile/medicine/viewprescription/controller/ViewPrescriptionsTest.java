/*
 * Tests the prescription list screen. Prescriptions are first posted to the server the way the
 * upload job sends them. The screen is then opened from the drawer or from deep link "8", and the
 * tests read the date-grouped list, the zoomable image viewer and the empty state.
 * uploadPrescription is public for use by other tests; it needs a member row and returns the id of
 * the newest prescription row.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer.Row;

import com.bumptech.glide.request.Request;
import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.UploadPrescriptionActivity;
import com.velvivo.healthmobile.medicine.viewprescription.model.ZoomableImageView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

/** J26: the member's prescriptions, by date, from the drawer; a picture opens zoomable; the empty list (deep link 8). */
public class ViewPrescriptionsTest extends AppTest {

    /** A photo as the upload job sends it (E05, PrescriptionUpload.toXml); returns the server's prescription id. */
    public static String uploadPrescription(Row m) throws Exception {
        // A new BufferedImage has all-zero pixels, so this is a plain black 300 by 400 picture;
        // only a valid JPEG is needed here.
        BufferedImage photo = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        String body = "<prescriptionFile><sessionID>test</sessionID><clientID>democlient</clientID><memberId>" + m.s("id")
            + "</memberId><addressId></addressId><addPrescriptionMobileNew></addPrescriptionMobileNew><fileEncodedValue>"
            + Base64.getMimeEncoder().encodeToString(jpeg.toByteArray()) + "</fileEncodedValue><status>Inactive</status></prescriptionFile>";
        post("http://api.pharmacy.example/service/jaxrs/PrescriptionServices/addPrescriptionMobileNew", "application/xml", body);
        // The last server row is taken to be the one this post just created.
        return server.prescriptions.get(server.prescriptions.size() - 1).s("prescriptionId");
    }

    @Test
    public void drawerListsThePrescriptionsByDateAndOpensOneZoomable() throws Exception {
        Row m = signIn("Asha", "9800000011", "A");
        uploadPrescription(m);
        uploadPrescription(m);

        Intent open = fromDrawer(5);
        assertEquals(ViewAllPrescptionsOfUserActivity.class.getName(), open.getComponent().getClassName());
        final ViewAllPrescptionsOfUserActivity screen = start(ViewAllPrescptionsOfUserActivity.class, open);
        final RecyclerView dates = (RecyclerView) screen.findViewById(R.id.prescriptionRecycleView);
        // Both uploads fall on today, so they form a single date group that holds two pictures.
        waitFor(() -> dates.getChildCount() == 1);
        View day = dates.getChildAt(0);
        // The group label is today's date as day, month and year joined by dashes.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) day.findViewById(R.id.dateTag)).getText().toString());
        RecyclerView pictures = (RecyclerView) day.findViewById(R.id.prescriptionRecycleView);
        assertEquals(2, pictures.getAdapter().getItemCount());

        pictures.getChildAt(0).findViewById(R.id.childllyt).performClick();
        Intent view = nextStarted();
        assertEquals(ViewImagePrescription.class.getName(), view.getComponent().getClassName());
        // The first card is expected to carry the image URL of the second server row, so the later
        // upload is listed first.
        assertEquals(server.prescriptions.get(1).s("prescriptionImageUrl"), view.getStringExtra("PRESCRIPTIONIMG"));
        ViewImagePrescription viewer = start(ViewImagePrescription.class, view);
        final ZoomableImageView image = (ZoomableImageView) viewer.findViewById(R.id.goProDialogImage);
        // The image view's tag holds the image-loading request, and the matrix is read only after
        // that request completes and the looper has run.
        waitFor(() -> ((Request) image.getTag()).isComplete());
        idle();
        float[] fit = new float[9];
        image.getImageMatrix().getValues(fit);
        // Index 0 of an Android Matrix's values is the x scale, and a positive, finite value shows
        // that the picture was scaled to the view.
        assertTrue("picture fitted to the screen, scale " + fit[0], fit[0] > 0 && !Float.isInfinite(fit[0]));
    }

    @Test
    public void noPrescriptionsShowsTheUploadButton() throws Exception {
        signIn("Ravi", "9800000012", "A");

        openLink("8");
        Intent open = nextStarted();
        assertEquals(ViewAllPrescptionsOfUserActivity.class.getName(), open.getComponent().getClassName());
        final ViewAllPrescptionsOfUserActivity screen = start(ViewAllPrescptionsOfUserActivity.class, open);
        // With no prescriptions the screen shows its empty layout and hides the list.
        waitFor(() -> screen.findViewById(R.id.emptyViewBASlyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.prescriptionRecycleView).getVisibility());

        // The empty layout's button leads to the upload screen.
        screen.findViewById(R.id.emptyBtnOrder).performClick();
        assertEquals(UploadPrescriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
