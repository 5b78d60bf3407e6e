/*
 * Tests the interstitial unit through GarleRixAdsWrapper: loading, showing, closing, the analytics
 * lines a show produces, and the interval a placement waits between shows. setUp clears the
 * singletons, initialises the ads for a new activity and gives the wrapper that activity. Events
 * are read from the unit's log tag, and the analytics file is read after the SDK thread has been
 * drained.
 */
package garlerix.ads.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.testing.Singletons;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GarleRixAdsZeusInterstitialTest {

    private GarleRixAdsWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarleRixZeusAds.Initialize(activity);
        wrapper = new GarleRixAdsWrapper();
        wrapper.init(activity, null);
    }

    /**
     * Gives the placement the requested number of interstitial units with a shared interval, then
     * idles the main looper so the loads finish; the returned list is the one the wrapper holds.
     */
    private ArrayList<GarleRixAds> placement(float interval, int units) {
        ArrayList<GarleRixAds> list = new ArrayList<>();
        for (int i = 0; i < units; i++) {
            list.add(new GarleRixAdsZeusInterstitial("ins", "interstitial_ad", wrapper));
        }
        wrapper.CreateAds(list, "ins", interval);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private String unitLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GarleRixAdsZeusInterstitial")) {
            // Keeps each message up to its first colon, so only the event names are compared.
            log.append(item.msg.replaceAll(":.*", "")).append(';');
        }
        return log.toString();
    }

    @Test
    public void placementLoadsShowsTheStandInAdAndCloseClosesIt() throws Exception {
        placement(0, 1);
        assertTrue(wrapper.isPlacementReady("ins"));
        // An unknown placement name shows nothing and returns false.
        assertFalse(wrapper.displayAds("no_such_placement"));

        assertTrue(wrapper.displayAds("ins"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Once shown, the unit is not ready again until it reloads.
        assertFalse(wrapper.isPlacementReady("ins"));

        dialog.getWindow().getDecorView().findViewWithTag("close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("interstitial onAdLoaded;interstitial onAdShow;interstitial onAdClose;", unitLog());

        // The ad events reach the analytics service on the SDK thread.
        final CountDownLatch sent = new CountDownLatch(1);
        // A latch task posted to the SDK thread runs after the earlier ad events, so once it
        // fires, the file holds their lines.
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sent.countDown();
            }
        });
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        String events = new String(Files.readAllBytes(new File(ZeusSDK.getInstance().getContext().getFilesDir(),
                "zeus_analytics_events.log").toPath()));
        assertTrue(events.contains("ad [{\"adEvent\":\"show\",\"adType\":\"INTERSTITIAL\"}]"));
        // A show also logs a call_show_ad event naming the ad type and the pos id of the unit
        // used.
        assertTrue(events.contains("event [\"call_show_ad\",{\"ad_type\":\"INTERSTITIAL\",\"ad_pos_id\":\"tt_interstitial_1\""));
    }

    @Test
    public void placementWaitsForItsIntervalAndMovesTheShownUnitToTheEnd() {
        // An interval of 10 with two units: displays are refused until 10 s of main-looper time
        // have passed.
        ArrayList<GarleRixAds> units = placement(10, 2);
        GarleRixAds first = units.get(0);
        assertFalse(wrapper.displayAds("ins"));

        // Moves the main looper's clock 10 s forward, so the interval has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(wrapper.displayAds("ins"));
        shadowOf(Looper.getMainLooper()).idle();
        // The wrapper reorders the list passed to CreateAds, putting the shown unit last.
        assertSame(first, units.get(1));
        // The interval starts again after a show, so an immediate second display is refused.
        assertFalse(wrapper.displayAds("ins"));
    }
}
