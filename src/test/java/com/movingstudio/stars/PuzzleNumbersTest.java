/*
 * Robolectric UI test of the PuzzleNumbers activity's ad buttons. It resets SDK singletons, builds
 * and sets up the activity, then clicks buttons by their position in the root layout and checks
 * the dialogs and overlays that appear. Each click is followed by idling the main looper so posted
 * work has run before the assertions. Ads are closed through a view tagged "close".
 */
package com.movingstudio.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PuzzleNumbersTest {

    @Before
    public void setUp() throws Exception {
        // Clears static instances left by earlier tests, so each test starts from fresh SDK state.
        Singletons.reset();
    }

    /**
     * Closes the newest dialog through its close-tagged view and returns it, so the caller can
     * check that it was dismissed.
     */
    private static Dialog closeLatestAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.getWindow().getDecorView().findViewWithTag("close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    public void placementButtonsShowTheirAdsAndTheRewardIsShown() {
        ActivityController<PuzzleNumbers> controller = Robolectric.buildActivity(PuzzleNumbers.class).setup();
        ViewGroup screen = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Moves the main looper clock ten seconds ahead so delayed startup work has run before the
        // first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        screen.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closeLatestAd().isShowing());

        screen.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        closeLatestAd();
        // Child 4 is the text view that shows the last reward.
        assertEquals("Last reward: reward true", ((TextView) screen.getChildAt(4)).getText().toString());

        View window = controller.get().getWindow().getDecorView();
        screen.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View nativeClose = window.findViewWithTag("close");
        assertTrue(nativeClose.isShown());
        nativeClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close view is gone from the window once the native ad is removed.
        assertNull(window.findViewWithTag("close"));
        controller.destroy();
    }
}
