/*
 * Tests receipt upload on the upload_ur_receipt screen. A fresh media provider is created before
 * each test. A shared helper fills the screen with one camera photo and one gallery photo, and
 * each test then submits them. When a member is signed in, both photos reach the server, the
 * screen's bitmaps are cleared and the closing dialog finishes the screen. With no member, an
 * error toast appears, the photos stay and the progress dialog is closed.
 */
package com.velvivo.healthmobile.medicine.upload_ur_receipt.upload_ur_receipt.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;

import backend.StandInServer;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J40: receipts from the camera and the gallery, uploaded one by one. */
public class ReceiptUploadTest extends AppTest {

    /**
     * Created anew before each test in setUp, so camera and gallery results never carry over from
     * one test to the next.
     */
    StoredRowsProvider media;

    @Before
    public void setUp() {
        media = StoredRowsProvider.mediaStoreWithCamera();
    }

    /** The screen with one photo taken by the camera and one picked in the gallery. */
    upload_ur_receipt screenWithTwoPhotos() throws Exception {
        upload_ur_receipt screen = start(upload_ur_receipt.class, new Intent(app(), upload_ur_receipt.class));

        tap(screen.findViewById(R.id.cameraButton));
        // The camera is asked for with request code 5.
        assertEquals(5, media.takePhoto(screen, Color.LTGRAY).requestCode);

        tap(screen.findViewById(R.id.galleryButton));
        media.pickPhoto(screen, Color.DKGRAY);

        // The screen's own bitmaps list holds both photos before submit.
        assertEquals(2, screen.bitmaps.size());
        return screen;
    }

    @Test
    public void cameraAndGalleryReceiptsAreUploadedOneByOne() throws Exception {
        StandInServer.Row m = signIn("Asha", "9876543210", "A");
        final upload_ur_receipt screen = screenWithTwoPhotos();

        tap(screen.findViewById(R.id.submitButton));
        waitFor(() -> "Uploaded Successfully!\nYou can check your receipt in View Receipts"
            .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // One prescription row is stored per photo, and both belong to the signed-in member.
        assertEquals(2, server.prescriptions.size());
        assertEquals(m.s("id"), server.prescriptions.get(1).s("memberId"));
        // A successful upload empties the screen's bitmap list.
        assertEquals(0, screen.bitmaps.size());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the success dialog finishes the screen.
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void uploadRefusedByTheServerStopsWithAnError() throws Exception {
        // nobody signed in: the server knows no such member
        final upload_ur_receipt screen = screenWithTwoPhotos();
        tap(screen.findViewById(R.id.submitButton));
        waitFor(() -> "Error in Uploading".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the photos stay, nothing is stored on the server, and the progress
        // dialog is closed.
        assertEquals(2, screen.bitmaps.size());
        assertEquals(0, server.prescriptions.size());
        assertFalse(screen.progressDialog.isShowing());
    }
}
