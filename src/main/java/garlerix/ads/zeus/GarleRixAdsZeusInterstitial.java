/*
 * Wraps one Zeus interstitial ad behind the common ad interface used by the placement wrapper. The
 * constructor posts creation of the ad to the UI thread and then posts its first load, so the load
 * finds the ad already built. Show and later loads also run on the UI thread. The listener only
 * logs SDK events.
 */
package garlerix.ads.zeus;

import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

public class GarleRixAdsZeusInterstitial extends GarleRixAds {
    private static String TAG = "GarleRixAdsZeusInterstitial";

    protected String adsId;
    protected String name;
    protected GarleRixAdsWrapper wrapper = null;

    ZeusInterstitialAd mInterstitialAd = null;

    /**
     * Init posts its work through wr.activity, so the wrapper's activity must already be set.
     */
    public GarleRixAdsZeusInterstitial(String eventName, String adsID, GarleRixAdsWrapper wr) {
        adsId = adsID;
        name = eventName;
        wrapper = wr;

        Init();
    }

    @Override
    public void Init() {
        initInterstitial();
        Load();
    }

    @Override
    public boolean IsLoaded() {
        // Guards against the ad not yet being created by the posted initInterstitial runnable.
        return  mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void Load() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ready ad is left alone, so the wrapper can call Load on every miss without
                // reloading it.
                if (!IsLoaded())
                    mInterstitialAd.load();
            }
        });
    }

    @Override
    public void Show() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread because readiness can change after the wrapper's own
                // check.
                if (mInterstitialAd.isReady()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void initInterstitial() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new ZeusInterstitialAd(wrapper.activity, adsId);
                mInterstitialAd.setAdListener(new IZeusInterstitialAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "interstitial onAdLoaded");
                    }

                    @Override
                    public void onAdShow(AdsInfo adsInfo) {
                        Log.d(TAG, "interstitial onAdShow:" + adsInfo);
                    }

                    @Override
                    public void onAdClick(AdsInfo adsInfo) {
                        Log.d(TAG, "interstitial onAdClick:" + adsInfo);
                    }

                    @Override
                    public void onAdClose(AdsInfo adsInfo) {
                        Log.d(TAG, "interstitial onAdClose:" + adsInfo);
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        Log.d(TAG, "interstitial onAdError code = " + i + "; msg = " + s);
                    }
                });
            }
        });
    }

    @Override
    public void onDestory(){
        if(mInterstitialAd != null){
            mInterstitialAd.destroy();
        }
    }
}
