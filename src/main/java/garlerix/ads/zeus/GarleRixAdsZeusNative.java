/*
 * Wraps one Zeus native ad behind the common ad interface and sizes it to fill the whole default
 * display from the top-left corner. The constructor posts creation of the ad and then its first
 * load to the UI thread, so the load finds the ad already built. Show checks readiness on the UI
 * thread, and closing the ad hides its view. The other listener events are only logged.
 */
package garlerix.ads.zeus;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.nativead.ZeusNativeAd;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;

public class GarleRixAdsZeusNative extends GarleRixAds {

    private static String TAG = "GarleRixAdsZeusNative";

    protected String adsId;
    protected String name;
    protected GarleRixAdsWrapper wrapper = null;

    ZeusNativeAd mNativeAd = null;

    /**
     * Init reads wr.activity at once, so the wrapper's activity must already be set.
     */
    public GarleRixAdsZeusNative(String eventName, String adsID, GarleRixAdsWrapper wr) {
        adsId = adsID;
        name = eventName;
        wrapper = wr;

        Init();
    }

    @Override
    public void Init() {
        initNativeAd();
        Load();
    }

    @Override
    public boolean IsLoaded() {
        return  mNativeAd != null && mNativeAd.isReady();
    }

    @Override
    public void Load() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is skipped while an ad is ready, so repeated Load calls from the
                // wrapper do not reload it.
                if (!IsLoaded())
                    mNativeAd.load();
            }
        });
    }

    @Override
    public void Show() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAd.isReady()) {
                    mNativeAd.show();
                }
            }
        });
    }

    public void initNativeAd() {
        wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The display size is read once, at creation. For example, a 1080 × 2340 screen
                // gives an ad placed at (0, 0) that is 1080 × 2340.
                Display display = wrapper.activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;

                mNativeAd = new ZeusNativeAd(wrapper.activity, adsId, 0, 0, width, height);

                mNativeAd.setAdListener(new IZeusNativeAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "native ad onAdLoaded");
                    }

                    @Override
                    public void onAdShow(AdsInfo adsInfo) {
                        Log.d(TAG, "native ad onAdShow:" + adsInfo);
                    }

                    @Override
                    public void onAdClick(AdsInfo adsInfo) {
                        Log.d(TAG, "native ad onAdClick:" + adsInfo);
                    }

                    @Override
                    public void onAdClose(AdsInfo adsInfo) {
                        Log.d(TAG, "native ad onAdClose:" + adsInfo);
                        // Nothing reloads the ad here, so a fresh ad waits for a later Load, such
                        // as the one the wrapper's search makes on a miss.
                        mNativeAd.hide();
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        Log.d(TAG, "native ad onAdError, code = " + code + "; msg = " + msg);
                    }
                });
            }
        });
    }

    @Override
    public void onDestory() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
