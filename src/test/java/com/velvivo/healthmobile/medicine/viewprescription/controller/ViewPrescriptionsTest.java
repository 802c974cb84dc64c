package com.velvivo.healthmobile.medicine.viewprescription.controller;

import static com.velvivo.healthmobile.medicine.refill_order.controller.RefillOrderTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer.Row;

import com.bumptech.glide.request.Request;
import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.clevertap.ParseDeepLinkActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.UploadPrescriptionActivity;
import com.velvivo.healthmobile.medicine.viewprescription.model.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

/** J26: the member's prescriptions, by date, from the drawer; a picture opens zoomable; the empty list (deep link 8). */
public class ViewPrescriptionsTest extends AppTest {

    @Before
    public void clearServer() {
        server.reset();
    }

    /** A photo as the upload job sends it (E05, PrescriptionUpload.toXml); returns the server's prescription id. */
    public static String uploadPrescription(Row m) throws Exception {
        BufferedImage photo = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        String body = "<prescriptionFile><sessionID>test</sessionID><clientID>democlient</clientID><memberId>" + m.s("id")
            + "</memberId><addressId></addressId><addPrescriptionMobileNew></addPrescriptionMobileNew><fileEncodedValue>"
            + Base64.getMimeEncoder().encodeToString(jpeg.toByteArray()) + "</fileEncodedValue><status>Inactive</status></prescriptionFile>";
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.pharmacy.example/service/jaxrs/PrescriptionServices/addPrescriptionMobileNew").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/xml");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        return server.prescriptions.get(server.prescriptions.size() - 1).s("prescriptionId");
    }

    /** The screen a logged-in member's drawer item opens (position 5, "view prescription"). */
    public static Intent fromDrawer(int position) {
        NewHomeScreenActivity home = start(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class));
        idle();
        while (nextStarted() != null) {
            // what home started on its own
        }
        home.mDrawerList.performItemClick(null, position, position);
        return nextStarted();
    }

    @Test
    public void drawerListsThePrescriptionsByDateAndOpensOneZoomable() throws Exception {
        Row m = server.addMember("Asha", "9800000011", "A");
        uploadPrescription(m);
        uploadPrescription(m);
        signIn(m);

        Intent open = fromDrawer(5);
        assertEquals(ViewAllPrescptionsOfUserActivity.class.getName(), open.getComponent().getClassName());
        final ViewAllPrescptionsOfUserActivity screen = start(ViewAllPrescptionsOfUserActivity.class, open);
        final RecyclerView dates = (RecyclerView) screen.findViewById(R.id.prescriptionRecycleView);
        waitFor(() -> dates.getChildCount() == 1);
        View day = dates.getChildAt(0);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) day.findViewById(R.id.dateTag)).getText().toString());
        RecyclerView pictures = (RecyclerView) day.findViewById(R.id.prescriptionRecycleView);
        assertEquals(2, pictures.getAdapter().getItemCount());

        pictures.getChildAt(0).findViewById(R.id.childllyt).performClick();
        Intent view = nextStarted();
        assertEquals(ViewImagePrescription.class.getName(), view.getComponent().getClassName());
        assertEquals(server.prescriptions.get(1).s("prescriptionImageUrl"), view.getStringExtra("PRESCRIPTIONIMG"));
        ViewImagePrescription viewer = start(ViewImagePrescription.class, view);
        final ZoomableImageView image = (ZoomableImageView) viewer.findViewById(R.id.goProDialogImage);
        waitFor(() -> ((Request) image.getTag()).isComplete());
        idle();
        float[] fit = new float[9];
        image.getImageMatrix().getValues(fit);
        assertTrue("picture fitted to the screen, scale " + fit[0], fit[0] > 0 && !Float.isInfinite(fit[0]));
    }

    @Test
    public void noPrescriptionsShowsTheUploadButton() throws Exception {
        Row m = server.addMember("Ravi", "9800000012", "A");
        signIn(m);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velvivo://deeplinking/startnewactivity")).putExtra("statusCode", "8");
        start(ParseDeepLinkActivity.class, link);
        Intent open = nextStarted();
        assertEquals(ViewAllPrescptionsOfUserActivity.class.getName(), open.getComponent().getClassName());
        final ViewAllPrescptionsOfUserActivity screen = start(ViewAllPrescptionsOfUserActivity.class, open);
        waitFor(() -> screen.findViewById(R.id.emptyViewBASlyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.prescriptionRecycleView).getVisibility());

        screen.findViewById(R.id.emptyBtnOrder).performClick();
        assertEquals(UploadPrescriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
