/*
 * Wraps one Zeus reward video ad and tells the wrapper's listener whether the user earned the
 * reward. Show clears the rewarded flag and the SDK's reward callbacks set it. onAdClose then
 * passes the flag on with the placement name taken from the wrapper, and asks for the next ad.
 * Unlike the other ad types, this ad is created directly on the constructing thread, and only load
 * and show are posted to the UI thread.
 */
package garlerix.ads.zeus;

import android.util.Log;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.ZeusRewardVideoAd;

import java.util.ArrayList;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

public class GarleRixAdsZeusRewardsVideo extends GarleRixAds {
    private static String TAG = "GarleRixAdsZeusRewardsVideo";

    protected String adsId;
    protected String name;
    protected GarleRixAdsWrapper wrapper = null;

    ZeusRewardVideoAd mRewardVideoAd;
    /**
     * Cleared on each show and set by onAdReward, so the value reported at close belongs to the
     * latest show.
     */
    private boolean rewarded = false;
    private ArrayList<GarleRixAdsWrapper.Placement> mPlacementList = new ArrayList<>();

    /**
     * Init uses wr.activity straight away, so the wrapper's activity has to be set first.
     */
    public GarleRixAdsZeusRewardsVideo(String eventname, String adsID, GarleRixAdsWrapper wr) {
        adsId = adsID;
        name = eventname;
        wrapper = wr;

        Init();
    }

    @Override
    public void Init() {
        // The ad is built synchronously here, so it exists before Load posts its runnable.
        initRewardedVideoAd();
        Load();
    }

    @Override
    public boolean IsLoaded() {
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    @Override
    public void Load() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ready ad is not reloaded. onAdClose calls this method to fetch the next ad
                // after each close.
                if (!IsLoaded())
                    mRewardVideoAd.load();
            }
        });
    }

    @Override
    public void Show() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd.isReady()) {
                    mRewardVideoAd.show();
                    // The flag is cleared only when a show actually starts, so a call with no
                    // ready ad leaves the last result in place.
                    rewarded = false;
                }
            }
        });
    }

    public void initRewardedVideoAd() {
        mRewardVideoAd = new ZeusRewardVideoAd(wrapper.activity, adsId);
        mRewardVideoAd.setAdListener(new IZeusRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "reward video onAdLoaded");
            }

            @Override
            public void onAdShow(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onAdShow:" + adsInfo);
            }

            @Override
            public void onAdClick(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onAdClick:" + adsInfo);
            }

            @Override
            public void onAdClose(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onAdClose:" + adsInfo);
                // The result goes to the listener once the ad has closed, rewarded or not; the next
                // load is requested only when a listener is set.
                if (wrapper.wrapperlistener != null) {
                    // The placement name is an empty string when this ad belongs to no placement.
                    wrapper.wrapperlistener.OnRewardAdsClosed(wrapper.findPlacementFromAds(GarleRixAdsZeusRewardsVideo.this), rewarded);
                    Load();
                }
            }

            @Override
            public void onAdError(int i, String s) {
                Log.d(TAG, "reward video onAdError code = " + i + "; msg = " + s);
            }

            @Override
            public void onAdReward(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onAdReward:" + adsInfo);
                // Reported when the ad closes.
                rewarded = true;
            }

            @Override
            public void onAdRewardFailed(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onAdRewardFailed:" + adsInfo);
                // A failed reward is reported as false when the ad closes.
                rewarded = false;
            }

            @Override
            public void onVideoPlayStart(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onVideoPlayStart:" + adsInfo);
            }

            @Override
            public void onVideoPlayFinish(AdsInfo adsInfo) {
                Log.d(TAG, "reward video onVideoPlayFinish:" + adsInfo);
            }
        });
    }

    /**
     * Overrides the base onDestory, so the wrapper's base call destroys the ad.
     */
    @Override
    public void onDestory() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
    }
}
