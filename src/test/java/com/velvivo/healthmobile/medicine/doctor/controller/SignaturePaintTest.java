package com.velvivo.healthmobile.medicine.doctor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** J39: the doctor draws and saves a signature, adds prescription pictures and uploads each. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SignaturePaintTest extends AppTest {

    /**
     * Always 600x450; the stacked preview check depends on these sizes (width 600, height 450 plus
     * 100).
     */
    private static File jpeg(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        ImageIO.write(new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0, so each call is a standalone
        // event of the given action.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Paths the signature pad draws. */
    private static int strokes(View pad) {
        // The shadow canvas records each drawPath call, so the count is the number of paths the
        // pad paints, not pixels; the 100x100 size does not limit it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    @Test
    public void signatureIsSavedAndEveryPictureUploaded() throws Exception {
        int before = server.prescriptions.size();
        SignaturePaintActivity screen = start(SignaturePaintActivity.class, new Intent(app(), SignaturePaintActivity.class));
        View pad = screen.findViewById(R.id.paintView);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 40);
        touch(pad, MotionEvent.ACTION_UP, 60, 40);
        // One down, move and up gesture must leave at least one path, and the clear menu item must
        // remove them all.
        assertTrue(strokes(pad) > 0);
        shadowOf(screen).clickMenuItem(R.id.clearButton);
        assertEquals(0, strokes(pad));
        // A second stroke after clearing, so the signature saved below is not blank.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 50);
        touch(pad, MotionEvent.ACTION_UP, 80, 50);

        // a picture from the gallery
        File scan = jpeg("scan.jpg");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The stub provider answers the picked content Uri with the JPEG's path in the DATA
        // column, which is how the screen finds the gallery file. The camera support is what lets
        // takePhoto answer the camera request further down.
        StoredRowsProvider media = StoredRowsProvider.mediaStoreWithCamera().add(picked, MediaStore.MediaColumns.DATA, scan.getPath());
        tap(screen.findViewById(R.id.addNew));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Replays the pick as a RESULT_OK reply to the exact intent the screen started.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // a picture from the camera, written where the screen asked
        tap(screen.findViewById(R.id.addNewCamera));
        // takePhoto writes a white photo where the screen asked and returns that request; the
        // camera uses request code 5. The adapter then holds two pictures: the gallery pick and
        // the photo.
        assertEquals(5, media.takePhoto(screen, Color.WHITE).requestCode);
        assertEquals(2, screen.imageAdapter.getCount());

        shadowOf(screen).clickMenuItem(R.id.saveButton);
        AlertDialog name = alertTitled("Please Enter the name with which you want to Save");
        assertNotNull(name);
        // The name dialog's custom view is the EditText itself.
        EditText field = (EditText) shadowOf(name).getView();
        field.setText("drsign");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String saved = AppPrefs.getString2(app(), "doctorSignature", "");
        // The stored doctorSignature path ends in the fixed folder plus the typed name and .png,
        // and the file must not be empty.
        assertTrue(saved, saved.endsWith("/Acmecare/drsign.png"));
        assertTrue(new File(saved).length() > 0);

        // The uploads run in the background. They are done when the server holds two more
        // prescriptions and the screen has emptied its adapter.
        waitFor(() -> server.prescriptions.size() == before + 2 && screen.imageAdapter.getCount() == 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Uploaded Successfully!\nYou can check your prescription in EHR",
            String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Server rows come in upload order: the first carries memberId "7", and the second's image
        // is stored under its own prescriptionId.
        assertEquals("7", server.prescriptions.get(before).s("memberId"));
        assertNotNull(server.images.get("/img/prescription/" + server.prescriptions.get(before + 1).s("prescriptionId") + ".jpg"));
        // Confirming the success alert finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedSignatureIsStackedUnderThePrescriptionAndBadNamesAreRefused() throws Exception {
        File signature = new File(app().getFilesDir(), "old.png");
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", signature);
        // With a stored path, opening the screen first asks whether to reuse that signature.
        AppPrefs.putString(app(), "doctorSignature", signature.getPath());
        int before = server.prescriptions.size();
        SignaturePaintActivity screen = start(SignaturePaintActivity.class, new Intent(app(), SignaturePaintActivity.class));
        AlertDialog use = alertTitled("You have a saved Signature. Do you Want to use it?");
        assertNotNull(use);
        use.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting loads the stored PNG as the pad's background bitmap instead of drawn paths.
        assertTrue(screen.findViewById(R.id.paintView).getBackground() instanceof BitmapDrawable);

        // The preview item refuses with a toast while no prescription picture has been added.
        shadowOf(screen).clickMenuItem(R.id.action_dummy);
        assertEquals("Prescription cannot be empty", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.saveButton);
        AlertDialog name = alertTitled("Please Enter the name with which you want to Save");
        assertNotNull(name);
        // The name field starts as the saved file's name without its extension, so old.png gives
        // "old".
        assertEquals("old", ((EditText) shadowOf(name).getView()).getText().toString());
        ((EditText) shadowOf(name).getView()).setText("dr/sign");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A name with "/" is refused with a toast; the stored path stays the old one and nothing
        // is uploaded.
        assertEquals("Invalid Name", ShadowToast.getTextOfLatestToast());
        assertEquals(signature.getPath(), AppPrefs.getString2(app(), "doctorSignature", ""));
        assertEquals(before, server.prescriptions.size());

        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Only a gallery pick follows, so the provider is registered directly, without camera
        // support.
        Robolectric.setupContentProvider(StoredRowsProvider.class, MediaStore.AUTHORITY)
            .add(picked, MediaStore.MediaColumns.DATA, jpeg("rx.jpg").getPath());
        tap(screen.findViewById(R.id.addNew));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().setData(picked));
        shadowOf(screen).clickMenuItem(R.id.action_dummy);
        ImageView preview = (ImageView) screen.findViewById(R.id.dummyView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap stacked = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The preview is as wide as the 600-wide picture and as tall as both images, 450 + 100 =
        // 550, with the signature stacked below the picture.
        assertEquals(600, stacked.getWidth());
        assertEquals(450 + 100, stacked.getHeight());
    }
}
