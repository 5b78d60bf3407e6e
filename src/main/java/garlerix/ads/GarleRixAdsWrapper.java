/*
 * Groups ad objects into named placements and paces how often each placement may show an ad. A
 * main-thread Handler ticks every period and adds the elapsed seconds to each placement's timer
 * until the timer reaches that placement's interval. displayAds shows nothing until the timer is
 * full. It then takes the first loaded ad in the placement's list, asks each unloaded ad before it
 * to load, shows the ad on the UI thread and rotates it to the end of the list.
 */
package garlerix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class GarleRixAdsWrapper {
    public class Placement {
        public String name;
        public float interval = 0;
        public float timeElapsed = 0;
        /**
         * This holds a reference to the caller's list rather than a copy, and afterDisplay
         * reorders it in place, so the caller's list changes too.
         */
        public ArrayList<GarleRixAds> adsList;
    }

    public ArrayList<Placement> mPlacementList = new ArrayList<>();
    public GarleRixAdsWrapperListener wrapperlistener = null;
    public Activity activity = null;

    private static String WRAPPER_TAG = "GarleRixAdsWrapper";
    private long period = 10000;
    private boolean adsRequireStarted = false;
    private Handler adsRequireHandler = new Handler(Looper.getMainLooper());
    private boolean enableAdsRequire = false;

    // Periodic tick that advances the placement timers and reschedules itself
    private Runnable adsRequireRunnable = new Runnable() {
        @Override
        public void run() {
            enableAdsRequire = true;
            myUpdate();
            if (adsRequireStarted)
                adsRequireStart();
        }
    };

    /**
     * A name that is already registered is ignored, so the first call for a name keeps its list
     * and interval. The timer starts at 0, so the first show waits a full interval, and an
     * interval of 0 is ready at once.
     */
    public void CreateAds(ArrayList<GarleRixAds> adsList, String name, float interval) {
        if (findPlacement(name) != null)
            return;

        Placement p = new Placement();
        p.interval = interval;
        p.name = name;
        p.adsList = adsList;
        mPlacementList.add(p);
    }

    /**
     * The ad classes read this activity in their constructors, so init needs to run before any of
     * them is created.
     */
    public void init(Activity activity, GarleRixAdsWrapperListener listener) {
        this.activity = activity;
        wrapperlistener = listener;
        adsRequireStart();
    }

    // Adds the elapsed period to every placement that is still below its interval
    void myUpdate() {
        Log.d(WRAPPER_TAG, period / 1000.0f + " has past");

        for (int i = 0; i < mPlacementList.size(); ++i) {
            Placement p = mPlacementList.get(i);

            // With period 10000 ms each tick adds 10.0 seconds. Growth stops once the timer
            // reaches the interval, so an interval of 25 goes 10, 20, 30 and stays at 30 until a
            // show resets it.
            if (p.timeElapsed < p.interval)
                p.timeElapsed += period / 1000.0f;
        }
    }

    public boolean isPlacementReady(String placement) {
        Placement p = findPlacement(placement);
        boolean result = false;
        if (p == null)
            return result;

        for (int i = 0; i < p.adsList.size(); ++i) {
            if (p.adsList.get(i).IsLoaded()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Each call posts one delayed tick. The runnable calls this method again after every tick
     * while the flag is set, which keeps the ticks coming.
     */
    public void adsRequireStart() {
        adsRequireStarted = true;
        adsRequireHandler.postDelayed(adsRequireRunnable, period);
    }

    public void adsRequireStop() {
        adsRequireStarted = false;
        adsRequireHandler.removeCallbacks(adsRequireRunnable);
    }

    public boolean displayAds(String placement) {
        Placement p = findPlacement(placement);
        if (p == null)
            return false;
        return displayAdsImp(p, 0);
    }

    public Placement findPlacement(String placement) {
        for (Placement p : mPlacementList) {
            if (p.name.equals(placement))
                return p;
        }
        return null;
    }

    /**
     * Matches by identity and returns the first placement that holds this exact ad object, or an
     * empty string if none does. The reward ad uses this name in its listener callback.
     */
    public String findPlacementFromAds(GarleRixAds ads) {
        for (Placement p : mPlacementList) {
            for (GarleRixAds a : p.adsList) {
                if(a == ads)
                    return p.name;
            }
        }
        return "";
    }

    //使用递归直到播放成功
    private boolean displayAdsImp(final Placement p, final int adsId) {
        if (p.timeElapsed < p.interval) {
            return false;
        }
        ArrayList<GarleRixAds> adsList = p.adsList;
        if (adsId >= adsList.size()) {
            return false;
        }
        final GarleRixAds adsFinal = adsList.get(adsId);
        if (adsFinal.IsLoaded()) {
            // Returns true as soon as the show is posted, before Show runs on the UI thread; the
            // interval restarts at once, so a second call before then is refused.
            p.timeElapsed = 0;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adsFinal.Show();
                    enableAdsRequire = false;
                    afterDisplay(p, adsId);
                }
            });
            return true;
        } else {
            // An unloaded ad is asked to load for a later attempt while the search moves on. With
            // [A, B, C], where A is unloaded and B is loaded, A.Load() runs and B is shown.
            adsFinal.Load();
            return displayAdsImp(p, adsId + 1);
        }
    }

    /**
     * Moving the shown ad to the end makes the ads take turns: after B is shown, [A, B, C] becomes
     * [A, C, B]. Resetting the timer here drops any ticks counted between posting the show and
     * running it.
     */
    private void afterDisplay(Placement p, int adsId) {
        GarleRixAds adsFinal = p.adsList.get(adsId);
        p.adsList.remove(adsId);
        p.adsList.add(adsFinal);
        p.timeElapsed = 0;
    }
}
