/*
 * Tests that AnalyticsManager hands each tracked event to the registered analytics service, which
 * writes one line per event (a name, then its arguments as JSON) to zeus_analytics_events.log in
 * the app's files directory. Each test clears the SDK singletons, initialises ZeusSDK with the
 * Robolectric application and then fetches the manager. Events are handled on the SDK thread, so
 * every read first drains that thread by posting a latch task and waiting for it. The later tests
 * read the aggregated profile from AnalyticsInfo and check that it survives flush and a second
 * initialisation over the same app data.
 */
package com.zeus.analytics.impl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.impl.manager.storage.AnalyticsStore;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private Application app;
    private AnalyticsManager manager;

    @Before
    public void setUp() throws Exception {
        // Static singletons outlive a test under Robolectric, so without this reset the manager,
        // its launch count and its profile would carry over from the test before.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        // The "startup []" line that every test expects first in the log comes from this setup,
        // before any track call.
        ZeusSDK.getInstance().init(app);
        manager = AnalyticsManager.getInstance();
    }

    /** Waits until the SDK thread has run every task posted so far. */
    private static void drain() throws InterruptedException {
        // A one-count latch released by a task posted behind all earlier work; the SDK thread runs
        // posted tasks in order, so once it fires, every event tracked before has been handled.
        final CountDownLatch done = new CountDownLatch(1);
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // A stuck SDK thread fails the test after 10 seconds instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private List<String> serviceLines() throws Exception {
        // Draining first means the file holds every event tracked up to this call.
        drain();
        return Files.readAllLines(new File(app.getFilesDir(), "zeus_analytics_events.log").toPath());
    }

    /**
     * Sets only type and event; the expected lines show fields left unset dropping out of the
     * JSON, with the keys in alphabetical order.
     */
    private static AdEvent ad(String type, String event) {
        AdEvent ad = new AdEvent();
        ad.setAdType(type);
        ad.setAdEvent(event);
        return ad;
    }

    private static PayEvent pay(int amount) {
        PayEvent pay = new PayEvent();
        pay.setAmount(amount);
        return pay;
    }

    private static LoginEvent login(String userId) {
        LoginEvent login = new LoginEvent();
        login.setUserId(userId);
        return login;
    }

    /**
     * Calls every track method once; the expected log has the startup line, then one line per call
     * in the same order as the calls.
     */
    @Test
    public void everyTrackedEventReachesTheRegisteredService() throws Exception {
        Map<String, String> map = Collections.singletonMap("k", "v");
        Map<String, Object> objects = new HashMap<>();
        // An Integer value, so the object event logs it as the number {"n":2} rather than a
        // string.
        objects.put("n", 2);
        PropsInfo props = new PropsInfo();
        props.setPropsId("hint");
        props.setCount(3);
        ErrorEvent error = new ErrorEvent();
        error.setMsg("oops");
        // The round number becomes the string "4" in the third argument of a "round" level line;
        // the second and fourth arguments stay null.
        manager.trackRound(4);
        manager.trackAd(ad("BANNER", "click"));
        manager.trackError(error);
        manager.trackLogin(login("u1"));
        manager.trackPay(pay(6));
        // A custom event without a map is logged with a null map and a count of 1.
        manager.trackCustomEvent("open_shop");
        manager.trackLevelStart("m1", "5");
        // The three trailing arguments land in the JSON under pass, finish_time and score, in that
        // order.
        manager.trackLevelEvent("5", "1", "30", "900");
        manager.trackPropsConsume("m1", "5", Collections.singletonList(props));
        manager.trackCustomMap("buy", map);
        manager.trackCustomCount("tap", map, 3);
        manager.trackChannel("store");
        manager.trackPropsGet("m1", "6", Collections.singletonList(props));
        manager.trackObjectEvent("obj", objects);
        manager.trackLevelFailed("7");
        // A name with a space is accepted here, while trackCustomEvent("two words") is rejected in
        // the next test.
        manager.trackParamsEvent("any name", null);
        manager.trackLevelFinish("8");
        manager.trackLevelGiveUp("9");
        manager.trackUserProp("vip");
        manager.trackSessionTag("new");
        manager.trackRoleName("hero");
        manager.trackServerId("s1");
        assertEquals(java.util.Arrays.asList(
                "startup []",
                "level [\"round\",null,\"4\",null]",
                "ad [{\"adEvent\":\"click\",\"adType\":\"BANNER\"}]",
                "error [{\"msg\":\"oops\"}]",
                "login [{\"userId\":\"u1\"}]",
                "pay [{\"amount\":6}]",
                "event [\"open_shop\",null,1]",
                "level [\"start\",\"m1\",\"5\",null]",
                "level [\"event\",null,\"5\",{\"pass\":\"1\",\"finish_time\":\"30\",\"score\":\"900\"}]",
                "props [\"consume\",\"m1\",\"5\",[{\"count\":3,\"propsId\":\"hint\"}]]",
                "event [\"buy\",{\"k\":\"v\"},1]",
                "event [\"tap\",{\"k\":\"v\"},3]",
                "attribute [\"channel\",\"store\"]",
                "props [\"get\",\"m1\",\"6\",[{\"count\":3,\"propsId\":\"hint\"}]]",
                "event [\"obj\",{\"n\":2},1]",
                "level [\"failed\",null,\"7\",null]",
                "event [\"any name\",null,1]",
                "level [\"finish\",null,\"8\",null]",
                "level [\"give_up\",null,\"9\",null]",
                "attribute [\"user_prop\",\"vip\"]",
                "attribute [\"tag\",\"new\"]",
                "attribute [\"role\",\"hero\"]",
                "attribute [\"server\",\"s1\"]"), serviceLines());
    }

    /**
     * Each call below passes an empty, null, zero or malformed argument; if any of them got
     * through, the log would hold more than the startup line.
     */
    @Test
    public void invalidEventsDoNotReachTheService() throws Exception {
        // Round 0 is rejected, while round 4 is accepted in the test above.
        manager.trackRound(0);
        manager.trackAd(ad("", "show"));
        manager.trackAd(ad("VIDEO", null));
        manager.trackCustomEvent("");
        // A space in a custom event name is refused, unlike in trackParamsEvent.
        manager.trackCustomEvent("two words");
        // Names containing '-' or '.' are refused, here and in trackObjectEvent below.
        manager.trackCustomMap("a-b", null);
        manager.trackCustomCount(null, null, 1);
        manager.trackObjectEvent("x.y", null);
        manager.trackLevelStart("", "1");
        // Both an empty props list and a null list count as invalid.
        manager.trackPropsConsume("m1", "1", new ArrayList<PropsInfo>());
        manager.trackPropsGet("m1", "1", null);
        manager.trackLevelFailed("");
        manager.trackLevelFinish(null);
        manager.trackLevelGiveUp("");
        manager.trackUserProp("");
        manager.trackSessionTag(null);
        manager.trackPay(null);
        assertEquals(Collections.singletonList("startup []"), serviceLines());
    }

    /**
     * Checks the counters that payments, ads and logins feed into AnalyticsInfo.
     */
    @Test
    public void paymentsRewardedVideosAndLoginsShowInTheAnalyticsInfo() throws Exception {
        // Seeds a stored pay amount of 100 in zeus_cache. The assertions below expect a total
        // recharge money of 100, which is this seeded value, while today's money is 6 + 30 = 36
        // from the two payments.
        app.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE).edit().putInt("pay_amount", 100).commit();
        manager.trackPay(pay(6));
        manager.trackPay(pay(30));
        // Only the VIDEO "show" counts as a rewarded ad shown; the VIDEO click and the
        // INTERSTITIAL show leave both counts at 1.
        manager.trackAd(ad("VIDEO", "show"));
        manager.trackAd(ad("VIDEO", "click"));
        manager.trackAd(ad("INTERSTITIAL", "show"));
        manager.trackLogin(login("u1"));
        // A login with an empty user id is ignored, so the user id stays "u1".
        manager.trackLogin(login(""));
        drain();
        AnalyticsInfo info = manager.getAnalyticsInfo();
        assertEquals(36, info.getTraceId().length());
        assertEquals("u1", info.getUserId());
        // The reset in setUp makes this the first launch, so the count is 1.
        assertEquals(1, info.getTotalLaunchCount());
        assertTrue(info.getUserCreateTime() > 0);
        assertEquals(2, info.getTotalRechargeCount());
        assertEquals(100, info.getTotalRechargeMoney());
        assertEquals(2, info.getTodayRechargeCount());
        assertEquals(36, info.getTodayRechargeMoney());
        assertEquals(1, info.getTotalShowRewardAdCount());
        assertEquals(1, info.getTodayShowRewardAdCount());
        // Age and real-name status read -1 when nothing has set them.
        assertEquals(-1, info.getAge());
        assertEquals(-1, info.getRealName());
    }

    /**
     * Flushes the profile, then clears the singletons and initialises again over the same app
     * data, as a relaunch would.
     */
    @Test
    public void aNewLaunchCountsOnAndKeepsTheProfileAfterFlush() throws Exception {
        manager.trackLogin(login("u1"));
        drain();
        long created = manager.getAnalyticsInfo().getUserCreateTime();
        // After flush the profile must be in shared_prefs/zeus_analytics.xml, which the next lines
        // read back both as raw text and through a separate AnalyticsStore.
        manager.flush();
        String onDisk = new String(Files.readAllBytes(
                new File(app.getDataDir(), "shared_prefs/zeus_analytics.xml").toPath()), "UTF-8");
        assertTrue(onDisk, onDisk.contains("u1"));
        AnalyticsStore store = new AnalyticsStore();
        store.init(app);
        assertEquals("u1", store.getUserProfile().getUserId());

        // Files in the data dir outlive the reset, so the new instance counts a second launch and
        // keeps the first creation time, while the new login replaces the user id.
        Singletons.reset();
        ZeusSDK.getInstance().init(app);
        manager = AnalyticsManager.getInstance();
        manager.trackLogin(login("u2"));
        drain();
        AnalyticsInfo info = manager.getAnalyticsInfo();
        assertEquals(2, info.getTotalLaunchCount());
        assertEquals(created, info.getUserCreateTime());
        assertEquals("u2", info.getUserId());
    }
}
