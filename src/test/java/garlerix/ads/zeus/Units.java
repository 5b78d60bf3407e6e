package garlerix.ads.zeus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.testing.Singletons;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;
import garlerix.ads.GarleRixAdsWrapperListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/**
 * Test helper for the garlerix units: starts the ads as the game does and reads back what a unit
 * logged.
 */
final class Units {

    private Units() {
    }

    /**
     * A fresh SDK with its ads initialised for a new activity, and the game's wrapper on it.
     */
    static GarleRixAdsWrapper wrapper(GarleRixAdsWrapperListener listener) throws Exception {
        // The order is reset, activity, SDK ads, then wrapper, so that each test starts on a fresh
        // SDK.
        Singletons.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarleRixZeusAds.Initialize(activity);
        GarleRixAdsWrapper wrapper = new GarleRixAdsWrapper();
        wrapper.init(activity, listener);
        return wrapper;
    }

    /**
     * Makes the unit the one unit of a placement without interval.
     */
    static <T extends GarleRixAds> T placement(GarleRixAdsWrapper wrapper, String name, T unit) {
        ArrayList<GarleRixAds> units = new ArrayList<>();
        units.add(unit);
        // An interval of 0 lets the placement display as soon as its unit has loaded.
        wrapper.CreateAds(units, name, 0);
        return unit;
    }

    /**
     * Runs the posted work, then gives the unit's logged events (each message up to its colon).
     */
    static String log(String tag) {
        // The looper is idled first so that events posted to the main looper are logged before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg.replaceAll(":.*", "")).append(';');
        }
        // This clears the logs of every tag, so the next call returns only newer events.
        ShadowLog.clear();
        return log.toString();
    }
}
