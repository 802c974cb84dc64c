/*
 * Drives the health-tip screens end to end under Robolectric. Tips reach the local database from a
 * GCM push delivered as a broadcast, from an opened link, or by direct insertion. The list and
 * detail activities are then started from the intents the app left behind. Each test reads stored
 * rows back through MedicineDatabaseHelper. The detail screen's like and share buttons are checked
 * against both the stored label and the server's like counts. Tip content and stored rows appear
 * asynchronously, so waitFor or idle runs before each assertion that depends on them.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.GCMIntentService;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J30: the tip list, a tip read, liked and shared; J31: a tip that arrives by push. */
public class HealthTipTest extends AppTest {

    /** A push as GCM delivers it: the broadcast to the GCM receiver, which starts GCMIntentService. */
    static void push(String statusCode, String tipId, String alertMessage) {
        storedTips(); // the database exists before the service's thread writes to it
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.addCategory(app().getPackageName());
        message.putExtra("statusCode", statusCode);
        message.putExtra("tipId", tipId);
        message.putExtra("alertMessage", alertMessage);
        // sendBroadcast only queues delivery; idle() runs the GCM receiver so that it starts the
        // service. Robolectric records that service instead of running it, so it is read back,
        // checked and then created and started by hand.
        app().sendBroadcast(message);
        idle();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
    }

    static List<HealthTip> storedTips() {
        return new MedicineDatabaseHelper(app()).getHealthTips();
    }

    @Test
    public void pushedTipIsStoredUnliked() throws Exception {
        push("3", "2", "Take medicines on time");
        // The list is polled until the single pushed row appears, because the service writes it on
        // its own thread. The tipId "2" is stored as the int 2, and a pushed tip starts with the
        // label "No" (not liked).
        waitFor(() -> storedTips().size() == 1);
        HealthTip tip = storedTips().get(0);
        assertEquals(2, tip.getTipsId());
        assertEquals("Take medicines on time", tip.getName());
        assertEquals("No", tip.getLabel());
    }

    @Test
    public void tipOpenedFromALinkIsStoredAndCanBeLiked() throws Exception {
        openLink("3", "tipId", "1", "alertMessage", "Stay hydrated");
        // The tip is already in the database before the detail screen starts, so opening the link
        // is what stores it.
        assertEquals(1, storedTips().size());
        final HealthTipACtivity tip = start(HealthTipACtivity.class, started(HealthTipACtivity.class));
        final TextView like = (TextView) tip.findViewById(R.id.txtLikeUs);
        // Like is clicked only after the content text has loaded. The like label then reads "1
        // likes" and the stored label flips to "Yes".
        waitFor(() -> ((TextView) tip.findViewById(R.id.txtTipConent)).getText().length() > 0);
        like.performClick();
        waitFor(() -> "1 likes".equals(like.getText().toString()));
        assertEquals("Yes", new MedicineDatabaseHelper(app()).getHealthTipLike("1"));
    }

    @Test
    public void tipFromTheListIsReadLikedAndShared() throws Exception {
        HealthTip stored = new HealthTip();
        stored.setTipsId(1);
        stored.setName("Stay hydrated");
        stored.setLabel("No");
        new MedicineDatabaseHelper(app()).insertHealthTip(stored);

        Intent listIntent = fromDrawer(3);
        assertEquals(HealthTipListActivity.class.getName(), listIntent.getComponent().getClassName());
        HealthTipListActivity list = start(HealthTipListActivity.class, listIntent);
        ListView rows = (ListView) list.findViewById(R.id.lstHealthTipList);
        assertEquals(1, rows.getAdapter().getCount());
        // A click on row 0 starts the detail screen, and the tip id travels as the string extra
        // "helthTipId", spelled as the screen reads it.
        rows.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals("1", detail.getStringExtra("helthTipId"));

        final HealthTipACtivity tip = start(HealthTipACtivity.class, detail);
        final TextView content = (TextView) tip.findViewById(R.id.txtTipConent);
        waitFor(() -> content.getText().length() > 0);
        // The body text is not part of the stored row and is waited for after the screen starts,
        // while the title matches the stored name.
        assertEquals("Drink at least eight glasses of water a day, more in hot weather.", content.getText().toString());
        assertEquals("Stay hydrated", ((TextView) tip.findViewById(R.id.txtHealthTipsTitle)).getText().toString());

        final TextView like = (TextView) tip.findViewById(R.id.txtLikeUs);
        like.performClick();
        waitFor(() -> "1 likes".equals(like.getText().toString()));
        // After one like the button is disabled, and the server counts one like under the int key
        // 1.
        assertFalse(like.isEnabled());
        assertEquals(Integer.valueOf(1), server.tipLikes.get(1));
        assertEquals("Yes", new MedicineDatabaseHelper(app()).getHealthTipLike("1"));

        // Share goes through a chooser, and the share intent wrapped in EXTRA_INTENT carries the
        // tip name in its text.
        tip.findViewById(R.id.txtShareUs).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Stay hydrated"));
    }

    @Test
    public void noStoredTipsCloseTheListAndAnUnknownTipIsReported() throws Exception {
        // With nothing stored, the list shows this alert at once, and confirming it finishes the
        // activity.
        HealthTipListActivity list = start(HealthTipListActivity.class, new Intent(app(), HealthTipListActivity.class));
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Currently no health tips available. Please visit after some days.",
            shadowOf(none).getMessage().toString());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(list.isFinishing());

        // Id 99 matches no tip, so the detail screen's failure toast is awaited instead of
        // content.
        Intent detail = new Intent(app(), HealthTipACtivity.class).putExtra("helthTipId", "99");
        start(HealthTipACtivity.class, detail);
        waitFor(() -> "Something went wrong, please try again later".equals(ShadowToast.getTextOfLatestToast()));
    }
}
