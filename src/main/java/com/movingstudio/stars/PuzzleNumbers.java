/*
 * Builds a screen with one button per ad placement and sends each tap through one shared wrapper.
 * onCreate initializes the ad SDK, then the wrapper with this activity as its listener, sets the
 * layout, and only after that registers the four placements, so every unit is built after both
 * inits. Each placement is registered under its own name with a list holding just its unit, and
 * the button later asks the wrapper to display that same name. Reward outcomes come back through
 * OnRewardAdsClosed, and onDestroy stops the wrapper before destroying every unit it created.
 */
package com.movingstudio.stars;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;
import garlerix.ads.GarleRixAdsWrapperListener;
import garlerix.ads.zeus.GarleRixAdsZeusFullScreen;
import garlerix.ads.zeus.GarleRixAdsZeusInterstitial;
import garlerix.ads.zeus.GarleRixAdsZeusNative;
import garlerix.ads.zeus.GarleRixAdsZeusRewardsVideo;
import garlerix.ads.zeus.GarleRixZeusAds;

/**
 * The game screen: sets up the ads and the wrapper with one placement per unit kind, each with a
 * button that displays it.
 */
public class PuzzleNumbers extends Activity implements GarleRixAdsWrapperListener {

    private final GarleRixAdsWrapper wrapper = new GarleRixAdsWrapper();
    /**
     * Every unit built in onCreate, kept so that onDestroy can destroy each one.
     */
    private final ArrayList<GarleRixAds> units = new ArrayList<>();
    private LinearLayout layout;
    private TextView rewardText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarleRixZeusAds.Initialize(this);
        // The activity is passed twice: as the context and as the listener that receives
        // OnRewardAdsClosed.
        wrapper.init(this, this);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Set before the units: the native unit adds its container to the content frame, which
        // setContentView would empty.
        setContentView(layout);
        addPlacement("interstitial", 10, new GarleRixAdsZeusInterstitial("interstitial", "interstitial_ad", wrapper));
        addPlacement("fullscreen", 10, new GarleRixAdsZeusFullScreen("fullscreen", "fullscreen_video_ad", wrapper));
        // Unlike the other three placements, the reward placement is registered with an interval
        // of 0.
        addPlacement("reward", 0, new GarleRixAdsZeusRewardsVideo("reward", "reward_video_ad", wrapper));
        addPlacement("native", 10, new GarleRixAdsZeusNative("native", "native_ad", wrapper));
        rewardText = new TextView(this);
        rewardText.setText("No reward yet");
        layout.addView(rewardText);
    }

    private void addPlacement(final String placement, float interval, GarleRixAds unit) {
        units.add(unit);
        ArrayList<GarleRixAds> adsList = new ArrayList<>();
        adsList.add(unit);
        wrapper.CreateAds(adsList, placement, interval);
        Button button = new Button(this);
        button.setText("Show " + placement);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.displayAds(placement);
            }
        });
        layout.addView(button);
    }

    @Override
    public void OnRewardAdsClosed(String placement, boolean isReward) {
        rewardText.setText("Last reward: " + placement + " " + isReward);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wrapper.adsRequireStop();
        for (GarleRixAds unit : units) {
            unit.onDestory();
        }
    }
}
