/*
 * Tests ZeusBannerAdImpl in a bare Robolectric activity, with TT saved as the current platform and
 * stub ad plugins. Each test builds a banner for a configured position, calls show and idles the
 * main looper. It then reads the events gathered by one shared AdEvents listener as a string such
 * as "loaded;show;". Positions are written straight into the loaded ad configuration, so a test
 * chooses which units a position queues and which of them fail. The banner's container is taken to
 * be the last child of the activity's content view.
 */
package com.zeus.ads.impl.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.strategy.AdPluginManager;
import com.zeus.ads.plugin.stub.StubAdPlugin;
import com.zeus.testing.AdEvents;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZeusBannerAdImplTest {

    private final AdEvents listener = new AdEvents();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusAds.getInstance().init(activity);
        // Makes TT the platform whose plugin serves the units in the configured positions.
        AdDisplayPolicy.saveAdPlatform(AdPlatform.TT_AD);
    }

    private ZeusBannerAdImpl banner(String zeusPosId, BannerGravity gravity) {
        ZeusBannerAdImpl ad = new ZeusBannerAdImpl(activity, zeusPosId, gravity);
        ad.setAdListener(listener);
        return ad;
    }

    /**
     * Adds or replaces a banner position with two TT units tried in order; an empty pos_id makes
     * the stub plugin fail that unit with code 40001.
     */
    private void position(String zeusPosId, String firstUnit, String secondUnit) {
        AdConfigLoader.getConfig().getJSONObject("positions").put(zeusPosId, JSON.parseObject(
                "{'type':'BANNER','units':[{'platform':'tt','type':'BANNER','pos_id':'" + firstUnit
                        + "'},{'platform':'tt','type':'BANNER','pos_id':'" + secondUnit + "'}]}"));
    }

    /**
     * Shows the banner and runs the main looper; gives the events it caused.
     */
    private String show(ZeusBannerAdImpl ad) {
        // Discards events left from earlier calls, so the result holds only what this show caused.
        listener.take();
        ad.show("home");
        shadowOf(Looper.getMainLooper()).idle();
        return listener.take();
    }

    private ViewGroup container() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the banner adding its container to the content view after all other children.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void showFillsTheBottomOrTopContainerAndReportsLoadedAndShown() {
        assertEquals("loaded;show;", show(banner("banner_ad", BannerGravity.BOTTOM)));
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) container().getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container().getVisibility());
        // The stub's banner carries a close control tagged "close" inside the container.
        assertNotNull(container().findViewWithTag("close"));

        assertEquals("loaded;show;", show(banner("banner_ad", BannerGravity.TOP)));
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) container().getLayoutParams()).gravity);
    }

    @Test
    public void aBannerShowsInItsOwnContainerWhenAnotherPlatformAddsAWindow() {
        // Registers a second stub plugin that reports GDT_AD, so the mixed position can queue
        // units of two platforms.
        AdPluginManager.getInstance().getPluginMap().put(AdPlatform.GDT_AD, new StubAdPlugin() {
            @Override
            public AdPlatform getAdPlatform() {
                return AdPlatform.GDT_AD;
            }
        });
        AdConfigLoader.getConfig().getJSONObject("positions").put("banner_mixed", JSON.parseObject(
                "{'type':'BANNER','units':[{'platform':'tt','type':'BANNER','pos_id':'tt_banner_1'},"
                        + "{'platform':'gdt','type':'BANNER','pos_id':'gdt_banner_1'}]}"));
        ZeusBannerAdImpl ad = banner("banner_mixed", BannerGravity.BOTTOM);
        assertEquals("loaded;show;", show(ad));
        assertEquals(View.VISIBLE, container().getVisibility());
        assertNotNull(container().findViewWithTag("close"));
        ad.destroy();
    }

    @Test
    public void queueMovesOnAfterAUnitErrorAndReports1302WhenAllFail() {
        // The empty first unit fails and the second unit fills, so the listener sees only the
        // success.
        position("banner_second_fills", "", "tt_banner_2");
        assertEquals("loaded;show;", show(banner("banner_second_fills", BannerGravity.BOTTOM)));
        position("banner_none_fills", "", "");
        // When every unit fails, one 1302 error is reported, and it quotes the unit error.
        assertEquals("1302 [code=40001,msg=unknown ad unit: ''];",
                show(banner("banner_none_fills", BannerGravity.BOTTOM)));
    }

    @Test
    public void loadTimesOutWhenTheNetworkDoesNotAnswer() {
        // Replaces the TT plugin with one whose banner never calls its listener, so only the load
        // timeout can end the load.
        AdPluginManager.getInstance().getPluginMap().put(AdPlatform.TT_AD, new StubAdPlugin() {
            @Override
            public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup container) {
                // A network that never answers.
                return new IBannerAd() {
                    @Override
                    public void setAdListener(IBannerAdListener listener) {
                    }

                    @Override
                    public void show(String scene) {
                    }

                    @Override
                    public void hide() {
                    }

                    @Override
                    public void destroy() {
                    }
                };
            }
        });
        // Nothing is reported yet, because the load is still pending.
        assertEquals("", show(banner("banner_ad", BannerGravity.BOTTOM)));
        // Advancing the fake clock by ten seconds fires the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("1302 BannerAd load time out.;", listener.take());
    }

    @Test
    public void showIsRefusedWhileLoadingAndWithinTwoSeconds() {
        ZeusBannerAdImpl ad = banner("banner_ad", BannerGravity.BOTTOM);
        // Not idled, so this load is still in progress when the next show arrives.
        ad.show("home");
        // The second show is refused as loading, and the idle inside show then completes the first
        // show's load.
        assertEquals("1302 BannerAd is loading.;loaded;show;", show(ad));
        // A show right after a successful one falls inside the two-second window.
        assertEquals("1302 BannerAd is load too frequently.;", show(ad));
    }

    @Test
    public void hideEmptiesTheContainerAndDestroyDetachesIt() throws Exception {
        ZeusBannerAdImpl ad = banner("banner_ad", BannerGravity.BOTTOM);
        show(ad);
        ViewGroup container = container();
        ad.hide();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // Sleeps in real time to get past the two-second throttle before showing again.
        Thread.sleep(2000);
        assertEquals("loaded;show;", show(ad));
        assertEquals(View.VISIBLE, container.getVisibility());

        ad.destroy();
        // destroy removes the container itself from the content view, not only its children.
        assertNull(container.getParent());
    }
}
