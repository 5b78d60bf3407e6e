/*
 * Shows a full-screen splash ad after the user answers the privacy prompt, then launches the game
 * activity and passes along the incoming extra. The privacy callbacks start the ad load, or skip
 * straight ahead when the prompt is refused. The ad callbacks, the handler's timeouts and onResume
 * all go through proceedToNext, which treats nextPending as a two-call gate: the game starts on
 * the second arrival. A static TimeoutHandler posts a load timeout and, once an ad shows, a forced
 * close; startNextActivity and onDestroy clear its queue. adLoaded, lastAdsInfo and lastPlatform
 * are static, so the handler shares them and they outlive each activity instance.
 */
package com.zeus.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.splash.IZeusSplashAdListener;
import com.zeus.ads.api.splash.ZeusSplashAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.lang.ref.WeakReference;

public class ZeusAdsSplashAdActivity extends Activity implements OnPrivacyPolicyListener {

    private static final String TAG = ZeusAdsSplashAdActivity.class.getName();

    /**
     * Written by the listener and read by the handler's timeout case; once it is true, a pending
     * load timeout does nothing.
     */
    private static volatile boolean adLoaded;
    private static AdsInfo lastAdsInfo;
    /**
     * Platform of the last ad shown; onPause compares it with three platforms to decide how the
     * gate behaves.
     */
    private static AdPlatform lastPlatform;
    private boolean adClicked;
    private FrameLayout container;
    /**
     * Gate for proceedToNext: when false the next call only arms it, and when true the next call
     * starts the game.
     */
    private boolean nextPending = false;
    /**
     * Copied from the launch intent onto the intent for the next activity; it stays null if the
     * launch intent lacks the extra.
     */
    private String magicData;
    private TimeoutHandler timeoutHandler;
    private ZeusSplashAd splashAd;

    private void loadSplashAd(ViewGroup splashAdParent) {
        ZeusSplashAdListener adListener = new ZeusSplashAdListener();
        // Reset so the load timeout posted below fires unless onAdLoaded or onAdShow sets this
        // first.
        adLoaded = false;
        // The no-argument Handler constructor binds the handler to the looper of the thread that
        // calls this method.
        timeoutHandler = new TimeoutHandler(adListener);
        //开屏广告加载超时
        timeoutHandler.sendEmptyMessageDelayed(1, 8000);
        splashAd = new ZeusSplashAd(this, "splash_ad", splashAdParent);
        splashAd.setAdListener(adListener);
        splashAd.show("splash");
    }

    private void proceedToNext() {
        LogUtils.d(TAG, "[next] ");
        if (nextPending) {
            startNextActivity();
        }
        nextPending = true;
    }

    private void startNextActivity() {
        LogUtils.d(TAG, "[startNextActivity] ");
        // Dropping every queued message keeps a pending timeout or forced close from calling
        // proceedToNext after the game has started.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            // The target is resolved by name at run time; if it cannot be loaded, the exception is
            // printed and finish is never reached.
            Class nextActivityClass = Class.forName("com.movingstudio.stars.PuzzleNumbers");
            Intent intent = new Intent(this, nextActivityClass);
            intent.putExtra("magic_extra_data", magicData);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and home events are consumed until an ad has been clicked; after a click they pass
        // to the normal dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) && !adClicked) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAccept() {
        // container is null only when onCreate returned early, and then there is no view to host
        // an ad, so this goes straight on.
        if (container != null) {
            loadSplashAd(container);
        } else {
            startNextActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String action = getIntent().getAction();
        LogUtils.w(TAG, "[action] " + action);
        // A launch without ACTION_MAIN is treated as a duplicate: its intent goes to the platform
        // lifecycle and this instance closes.
        if (!Intent.ACTION_MAIN.equals(action)) {
            LogUtils.w(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            ZeusPlatform.Lifecycle.onNewIntent(this.getIntent());
            finish();
            return;
        }
        // A non-root instance means the task already holds activities, so this one closes rather
        // than showing a second splash.
        if (!isTaskRoot()) {
            LogUtils.w(TAG, "isTaskRoot: false");
            finish();
            return;
        }
        final Intent intent = getIntent();
        if (intent != null) {
            magicData = intent.getStringExtra("magic_extra_data");
        }
        container = new FrameLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ZeusSDK.getInstance().showPrivacyPolicy(this, false, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "[onDestroy] ");
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            // destroy is wrapped so that an exception from the ad side cannot interrupt teardown.
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "[onPause] ");
        // Pausing disarms the gate, so after a normal return the next proceedToNext only re-arms
        // it. For the three listed platforms it stays armed instead: if the user clicks such an ad
        // and leaves, nextPending is true, and onResume on return starts the game at once.
        nextPending = false;
        if (lastPlatform == AdPlatform.XIAOMI_AD
                || lastPlatform == AdPlatform.TT_AD
                || lastPlatform == AdPlatform.HUAWEI_AD) {
            nextPending = true;
        }
    }

    @Override
    public void onRefuse() {
        LogUtils.d(TAG, "[onRefuse] ");
        startNextActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //申请权限结果回调.
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "[onResume] ");
        // The first resume after onCreate finds nextPending false and only arms it; the game then
        // starts on the next call from an ad callback or the handler.
        proceedToNext();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "[onStop] ");
    }


    public class ZeusSplashAdListener implements IZeusSplashAdListener {

        @Override
        public void onAdClick(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClick] " + adsInfo);
            // Lets back and home events through dispatchKeyEvent from now on.
            adClicked = true;
        }

        @Override
        public void onAdClose(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdClose] " + adsInfo);
            proceedToNext();
        }

        @Override
        public void onAdError(int code, String msg) {
            LogUtils.e(TAG, "[onAdFailed] code=" + code + ",msg=" + msg);
            proceedToNext();
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[onAdLoaded] ");
            // Marks the load as done so that handler message 1 does nothing.
            adLoaded = true;
        }

        @Override
        public void onAdShow(AdsInfo adsInfo) {
            LogUtils.d(TAG, "[onAdShow] " + adsInfo);
            adLoaded = true;
            // Saved for onPause and for handler message 2, which hands lastAdsInfo to onAdClose.
            lastPlatform = adsInfo.getAdPlatform();
            lastAdsInfo = adsInfo;
            if (timeoutHandler != null) {
                // Schedules a forced onAdClose 10000 ms after the ad shows; both this path and the
                // ad's own close call proceedToNext.
                timeoutHandler.sendEmptyMessageDelayed(2, 10000);
            }
        }
    }


    /**
     * Static, and holds the listener only weakly, so queued messages do not keep the listener
     * alive; once it has been collected, both cases do nothing.
     */
    public static class TimeoutHandler extends Handler {

        private WeakReference<ZeusSplashAdListener> mReference;

        TimeoutHandler(ZeusSplashAdListener listener) {
            mReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reports a timeout only when nothing has loaded; setting adLoaded afterwards
                    // stops a second report from a later message.
                    if (!adLoaded) {
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().onAdError(-1, "load splash ad timeout");
                        }
                        adLoaded = true;
                    }
                    break;
                case 2:
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().onAdClose(lastAdsInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
