/*
 * Wraps one Zeus full-screen video ad so the placement wrapper can load and show it through the
 * common ad interface. The constructor creates the ad and requests its first load. Creation, load
 * and show all go through the wrapper activity's runOnUiThread, so they run on the UI thread in
 * the order they were posted. The listener only logs SDK events.
 */
package garlerix.ads.zeus;

import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

public class GarleRixAdsZeusFullScreen extends GarleRixAds {
    private static String TAG = "GarleRixAdsZeusFullScreen";

    protected String adsId;
    protected String name;
    protected GarleRixAdsWrapper wrapper = null;

    ZeusFullScreenVideoAd mFullScreenVideoAd = null;

    /**
     * Init reads wrapper.activity, so the wrapper needs its activity set before this object is
     * constructed.
     */
    public GarleRixAdsZeusFullScreen(String eventName, String adsId, GarleRixAdsWrapper wrapper) {
        this.adsId = adsId;
        this.name = eventName;
        this.wrapper = wrapper;

        Init();
    }

    @Override
    public void Init() {
        // Creation is posted before the load to the same UI thread, so the ad exists by the time
        // Load's runnable uses it.
        initFullScreenVideoAd();
        Load();
    }

    @Override
    public boolean IsLoaded() {
        // Returns false while the posted creation has not yet run, so callers never touch a null
        // ad here.
        return mFullScreenVideoAd != null &&  mFullScreenVideoAd.isReady();
    }

    @Override
    public void Load() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is skipped while an ad is ready, so repeated Load calls from the
                // wrapper's search do not reload it.
                if (!IsLoaded())
                mFullScreenVideoAd.load();
            }
        });
    }

    @Override
    public void Show() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because it can change between the
                // wrapper's IsLoaded check and this runnable.
                if (mFullScreenVideoAd.isReady()) {
                    mFullScreenVideoAd.show();
                }
            }
        });
    }

    public void initFullScreenVideoAd() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFullScreenVideoAd = new ZeusFullScreenVideoAd(wrapper.activity, adsId);
                mFullScreenVideoAd.setAdListener(new IZeusFullScreenVideoAdListener() {
                    @Override
                    public void onAdClick(AdsInfo adsInfo) {
                        Log.d(TAG, "fullscreen video onAdClick:" + adsInfo);
                    }

                    @Override
                    public void onAdClose(AdsInfo adsInfo) {
                        Log.d(TAG, "fullscreen video onAdClose:" + adsInfo);
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        Log.e(TAG, "fullscreen video onAdError, code = " + i + "; msg = " + s);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "fullscreen video onAdLoaded");
                    }

                    @Override
                    public void onAdShow(AdsInfo adsInfo) {
                        Log.d(TAG, "fullscreen video onAdShow:" + adsInfo);
                    }

                    @Override
                    public void onVideoPlayFinish(AdsInfo adsInfo) {
                        Log.d(TAG, "fullscreen video onVideoPlayFinish:" + adsInfo);
                    }

                    @Override
                    public void onVideoPlayStart(AdsInfo adsInfo) {
                        Log.d(TAG, "fullscreen video onVideoPlayStart:" + adsInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onDestory(){
        // The field stays null until the posted creation runs, so destroy is called only on an ad
        // that exists.
        if(mFullScreenVideoAd != null){
            mFullScreenVideoAd.destroy();
        }
    }
}
