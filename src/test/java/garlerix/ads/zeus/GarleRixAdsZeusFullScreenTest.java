/*
 * Tests the full-screen video unit as the only unit of placement "fs", built on a fresh SDK and
 * wrapper by Units. A unit's events are read back from the log tag GarleRixAdsZeusFullScreen, with
 * each read idling the main looper and then clearing the log. Showing opens a dialog whose view
 * tagged "close" ends the ad; the unit is destroyed after each test.
 */
package garlerix.ads.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GarleRixAdsZeusFullScreenTest {

    private static final String TAG = "GarleRixAdsZeusFullScreen";

    private GarleRixAdsWrapper wrapper;
    private GarleRixAds unit;

    @Before
    public void setUp() throws Exception {
        wrapper = Units.wrapper(null);
        unit = Units.placement(wrapper, "fs", new GarleRixAdsZeusFullScreen("fs", "fullscreen_video_ad", wrapper));
    }

    @After
    public void tearDown() {
        unit.onDestory();
    }

    /**
     * Shows the placement's ad and closes it; gives the unit's events.
     */
    private String showAndClose() {
        // The placement's one unit was loaded during setUp, so display succeeds.
        assertTrue(wrapper.displayAds("fs"));
        String shown = Units.log(TAG);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag("close").performClick();
        String closed = Units.log(TAG);
        assertFalse(dialog.isShowing());
        // The show and close events joined in the order they were logged.
        return shown + closed;
    }

    @Test
    public void placementLoadsShowsTheVideoAndReportsPlayAndClose() {
        // Creating the unit loads it straight away, before any display.
        assertEquals("fullscreen video onAdLoaded;", Units.log(TAG));
        assertTrue(wrapper.isPlacementReady("fs"));
        assertEquals("fullscreen video onAdShow;fullscreen video onVideoPlayStart;"
                + "fullscreen video onVideoPlayFinish;fullscreen video onAdClose;", showAndClose());
    }

    @Test
    public void cachePassReloadsTheShownVideo() throws Exception {
        Units.log(TAG);
        showAndClose();
        // The interstitial unit of the position is still ready, so it would show next...
        assertTrue(wrapper.isPlacementReady("fs"));
        // ...unless the cache pass, 10 s after creation on the timer's thread, reloads the video.
        long deadline = System.currentTimeMillis() + 15000;
        // Polls the ad implementation's log until the cache pass reports the video unit reloaded;
        // Units.log clears every tag, so the whole line must show up between two polls.
        while (!Units.log("com.zeus.ads.impl.fullscreen.FullScreenVideoAdImpl").contains(
                "[to cache fullscreen video ad is all return] successList=[TT_AD/tt_fullscreen_video_1]")) {
            // Gives up once 15 s of wall-clock time have passed, 5 s beyond the pass's expected
            // start.
            assertTrue("no cache pass", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        assertEquals("fullscreen video onAdShow;fullscreen video onVideoPlayStart;"
                + "fullscreen video onVideoPlayFinish;fullscreen video onAdClose;", showAndClose());
    }
}
