/*
 * Checks what the options menu actions start, and how the interstitial counter decides whether the
 * ad is shown on resume. tap selects a menu item, takes the latest AlertDialog, clicks one of its
 * buttons and idles the looper; the tests then read the next started activity from the activity's
 * shadow. The interstitial test detects the ad from a log line under the MainActivity tag, so it
 * clears the log before the resume it checks.
 */
package com.prirorio.iascratchguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.guide.screens.data.Tracker;
import com.prirorio.main.game_full_list.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The menu's review, share and report actions, and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {
    /**
     * Both the review intent's data and the shared text must carry this store listing URI.
     */
    private static final String LISTING = "market://details?id=com.prirorio.iascratchguide";

    @Test
    public void reviewOpensTheListingOrCloses() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        tap(activity, R.id.action_review, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the listing with ACTION_VIEW.
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals(Uri.parse(LISTING), listing.getData());

        // The negative button starts nothing and dismisses the dialog.
        AlertDialog dialog = tap(activity, R.id.action_review, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportOpensAnEmailToTheDeveloper() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        tap(activity, R.id.action_report, DialogInterface.BUTTON_POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivity();
        // The report uses ACTION_SENDTO with a mailto URI, so only email apps can take it, and the
        // subject names the state.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:developer@example.com"), email.getData());
        assertEquals("Scratch Game Guide: problem report (Iowa)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareSendsTheListingThroughAChooser() throws Exception {
        MainActivity activity = AppRunner.launch().get();
        // Share opens no dialog, so the chooser is the first started activity, and it carries the
        // send intent as EXTRA_INTENT.
        activity.onOptionsItemSelected(activity.controller.menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LISTING, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Iowa"));
    }

    @Test
    public void threeActionsShowTheInterstitialOnResume() throws Exception {
        ActivityController<MainActivity> controller = AppRunner.launch();
        Tracker tracker = Tracker.getInstance(controller.get());
        // Two card clicks stay below the threshold: that resume shows nothing and keeps the count
        // at 2. The third click brings it to three, so the next resume shows the interstitial and
        // resets the count to 0.
        tracker.trackCardClick();
        tracker.trackCardClick();
        // Clears earlier log entries so shown() only sees messages from the resume that follows.
        ShadowLog.clear();
        controller.pause().resume();
        assertFalse(shown());
        assertEquals(2, tracker.getInterstitialActions());

        tracker.trackCardClick();
        controller.pause().resume();
        assertTrue(shown());
        assertEquals(0, tracker.getInterstitialActions());
    }

    private static boolean shown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Matches the exact log text, so any change to its wording makes this return false.
            if (item.msg.equals("onInterstitialShown() called.")) {
                return true;
            }
        }
        return false;
    }

    private static AlertDialog tap(MainActivity activity, int action, int button) {
        activity.onOptionsItemSelected(activity.controller.menu.findItem(action));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling lets work posted by the click, such as dismissing the dialog, finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
