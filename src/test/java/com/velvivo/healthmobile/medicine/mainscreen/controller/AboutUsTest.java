/*
 * Opens the home screen, chooses drawer entries by position and checks the intents that follow:
 * view intents for the web pages, chooser-wrapped send intents for e-mail, a dial intent for the
 * phone number and a plain-text share. Each check reads the next started intent in order, so each
 * tap must be followed by its own read.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J44: about us (web, Facebook, e-mail), contact us (dial, e-mail) and share, from the drawer of a guest. */
public class AboutUsTest extends AppTest {

    @Test
    public void aboutUsOpensTheWebPagesAndAnEmailToTheCompany() {
        // Drawer position 7 leads to about us. Its intent is read back and started by hand so the
        // screen's links can be tapped.
        drawer(openHome(), 7);
        Intent about = nextStarted();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity screen = start(AboutUsActivity.class, about);

        tap(screen.findViewById(R.id.aboutUsFB));
        Intent facebook = nextStarted();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/examplepage", facebook.getDataString());
        tap(screen.findViewById(R.id.aboutUsWebText));
        assertEquals("http://www.company.example", nextStarted().getDataString());

        tap(screen.findViewById(R.id.emailtxt));
        // The e-mail link is wrapped in a chooser, so the send intent is taken from its
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type of an e-mail message.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"app@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactUsDialsOrWritesAndShareOffersTheAppLink() {
        NewHomeScreenActivity home = openHome();
        drawer(home, 6);
        // Position 6 shows a contact dialog rather than starting a screen, so the dialog is taken
        // from ShadowDialog.
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.llCallUs).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-5550-0100", dial.getDataString());
        contact.findViewById(R.id.llEmailUs).performClick();
        // The contact-us e-mail goes to a different recipient from the about-us one, so it is
        // checked separately.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"app@examplecare.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        drawer(home, 5);
        // Position 5 is share. Its chooser wraps a text/plain send whose text only needs to
        // contain the store link.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.examplecare.example/mobilestore/"));
    }
}
