/*
 * Tests how ZeusAdsSplashAdActivity routes a launch: to the privacy dialog, to the splash ad, or
 * straight on to the game. Each case launches the activity with an action and a "magic_extra_data"
 * extra, answers the dialog or presses a control, and idles the main looper. assertGameStarted
 * then checks that the next started activity is PuzzleNumbers with the extra passed on, and that
 * the splash is finishing. Cached privacy and splash-block flags written to the zeus_cache
 * preferences before launch choose the path.
 */
package com.zeus.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.movingstudio.stars.PuzzleNumbers;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZeusAdsSplashAdActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private ZeusAdsSplashAdActivity launch(String action) {
        Intent intent = new Intent(action).setClass(app, ZeusAdsSplashAdActivity.class)
                .putExtra("magic_extra_data", "magic");
        ZeusAdsSplashAdActivity activity = Robolectric.buildActivity(ZeusAdsSplashAdActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks privacy as already agreed so no dialog appears; blockSplash sets whether the splash ad
     * is blocked.
     */
    private void agreed(boolean blockSplash) {
        app.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE).edit()
                .putBoolean("privacy_policy_agreed", true).putBoolean("ads_block_splash_ad", blockSplash).commit();
    }

    private static void assertGameStarted(ZeusAdsSplashAdActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleNumbers.class.getName(), next.getComponent().getClassName());
        assertEquals("magic", next.getStringExtra("magic_extra_data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeShowsTheSplashAdAndSkipStartsTheGame() {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View skip = activity.getWindow().getDecorView().findViewWithTag("close");
        // The activity stays open while the ad shows.
        assertFalse(activity.isFinishing());
        skip.performClick();
        idle();
        assertGameStarted(activity);
    }

    @Test
    public void disagreeStartsTheGameAtOnce() {
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertGameStarted(activity);
    }

    @Test
    public void anAgreedLaunchAsksNoMoreAndTheAdIsClosedTenSecondsAfterItShowed() {
        agreed(false);
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN);
        // Privacy is already agreed, so no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        // Nine seconds of fake time is not enough to close the ad; two more, eleven in all, passes
        // the ten-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertGameStarted(activity);
    }

    @Test
    public void aBlockedSplashAdStartsTheGame() {
        agreed(true);
        assertGameStarted(launch(Intent.ACTION_MAIN));
    }

    @Test
    public void aLaunchThatIsNotMainFinishesAtOnce() {
        // Any action other than MAIN finishes without asking or starting the game.
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_VIEW);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backIsHeldUntilTheAdIsClicked() {
        agreed(false);
        ZeusAdsSplashAdActivity activity = launch(Intent.ACTION_MAIN);
        // Back is ignored while the ad has not been clicked.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        View skip = activity.getWindow().getDecorView().findViewWithTag("close");
        ((ViewGroup) skip.getParent()).getChildAt(0).performClick();
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends both halves of the key press, since Activity handles back on the up event that follows
     * a tracked down event.
     */
    private static void pressBack(ZeusAdsSplashAdActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
