/*
 * Checks the SocialBase helpers on a BeeCellsLite activity. Each test reads back, through the
 * shadow activity, the intents the helpers start, one per call and in start order. The first test
 * drives a social call through the game's frame loop: a frame polls getSocialCall, and the test
 * lets the main thread run before reading the tweet intent. Mail and share intents are unwrapped
 * from a chooser after its title is checked. Feedback fakes the build fields, and the last test
 * covers a null link and both Facebook paths.
 */
package com.garrizo.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.garrizo.beecellslite.BeeCellsLite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class SocialTest extends GameTestBase {
    BeeCellsLite activity;
    SocialBase social;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        // A separate SocialBase from the game's own, so tests can call its helpers directly; its
        // "GOOGLE" market comes back lower-cased in the feedback body.
        social = new SocialBase(activity, "GOOGLE");
    }

    /**
     * Pops the next started intent, or gives null when nothing was started; the null-link test
     * relies on that.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The mail inside a chooser, after checking the chooser's title. */
    Intent chosen(String title) {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void aGamesSocialCallFromTheFrameTweets() {
        activity.mGame.SetSocial(new SocialBase(activity, "GOOGLE") {
            // Cleared after the first read, so only the first frame's poll returns a call and any
            // later poll returns 0.
            int pending = CALL_TWITTER;

            @Override
            public int getSocialCall() {
                int call = pending;
                pending = 0;
                return call;
            }

            @Override
            public void socialCall(int call) {
                // The argument is already percent-encoded, and the expected URL shows it is
                // appended unchanged.
                if (call == CALL_TWITTER) postTweet("Bee%20Cells");
            }
        });
        activity.mGame.mGLView.renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals("https://twitter.com/intent/tweet?text=Bee%20Cells", started().getDataString());
    }

    @Test
    public void mailAndShareGoThroughAChooserWithTheRecipientOnlyWhenGiven() {
        social.sendEmailTo("friend@example.org", "Subject", "Text");
        Intent mail = chosen("Send mail...");
        assertArrayEquals(new String[] {"friend@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));

        social.sendEmail("Subject", "Text");
        // With no recipient given, the mail has no EXTRA_EMAIL extra at all, not an empty array.
        assertFalse(chosen("Send mail...").hasExtra(Intent.EXTRA_EMAIL));
        social.share("Subject", "Text");
        assertEquals("text/plain", chosen("Share ...").getType());

        // From here startActivity throws ActivityNotFoundException when no app handles the intent;
        // sendEmail turns that into the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        social.sendEmail("Subject", "Text");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNamesAppVersionDeviceAndMarket() {
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("X1");
        assertEquals("Maker X1", social.getDeviceName());
        // A model that already starts with the manufacturer is kept as is: "Maker" and "X1" give
        // "Maker X1", but "Maker X2" stays "Maker X2", not "Maker Maker X2".
        ShadowBuild.setModel("Maker X2");
        assertEquals("Maker X2", social.getDeviceName());

        social.sendFeedback();
        Intent mail = chosen("Send mail...");
        assertArrayEquals(new String[] {"support@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject uses the device name worked out above, so it follows the same manufacturer
        // rule.
        assertEquals("Feedback for BeeCells Lite 1.0 on Maker X2 (android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Device Model: Maker X2\nMarket: google"));
    }

    @Test
    public void badWebLinkIsSwallowedAndFacebookShareFallsBackToTheWebSharer() {
        // A null URL starts nothing, and no exception leaves showWebPage.
        social.showWebPage(null);
        assertNull(started());

        // With no app registered for a text send, the link goes to the web sharer, appended to u=
        // without encoding.
        social.shareFacebook("http://example.org/game");
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://example.org/game", started().getDataString());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        // Registering an app package for ACTION_SEND text/plain switches shareFacebook to a send
        // intent aimed at that package, with the link as its text.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        social.shareFacebook("http://example.org/game");
        Intent share = started();
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("http://example.org/game", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
