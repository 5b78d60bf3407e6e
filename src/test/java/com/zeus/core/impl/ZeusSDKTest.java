/*
 * Tests ZeusSDK's privacy dialog and the memory of an acceptance, ServiceManager creating services
 * named in the settings JSON, ZeusStorageManager reading the prefs of the chosen platform,
 * decryption refusing its input, and the play time measured from activity lifecycle. Every test
 * starts from cleared singletons. The privacy tests pass an Activity and drive the dialog through
 * the main looper; the other tests initialise the SDK with the Robolectric application.
 */
package com.zeus.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.impl.core.AppContextHolder;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.module.service.ServiceManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusSDKTest {

    /**
     * An empty IService that the settings can name by class name, so the registry is shown
     * creating a real instance.
     */
    public static class RegisteredService implements IService {
    }

    /**
     * Listener answers appended in order, so a test sees both how many came and which.
     */
    private final StringBuilder answers = new StringBuilder();
    private final OnPrivacyPolicyListener listener = new OnPrivacyPolicyListener() {
        @Override
        public void onAccept() {
            answers.append("accept;");
        }

        @Override
        public void onRefuse() {
            answers.append("refuse;");
        }
    };

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /**
     * The dialog is shown through posted work, so the main looper is idled before the latest
     * dialog is fetched.
     */
    private AlertDialog askPrivacy(Activity activity, boolean force) {
        ZeusSDK.getInstance().showPrivacyPolicy(activity, force, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyAgreeGoesOnIsRememberedAndForcedAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = askPrivacy(activity, false);
        assertTrue(dialog.isShowing());
        // Nothing is reported until a button is pressed.
        assertEquals("", answers.toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("accept;", answers.toString());
        // Accepting also gives the SDK and the ads' AppContextHolder a context.
        assertNotNull(ZeusSDK.getInstance().getContext());
        assertNotNull(AppContextHolder.getInstance().getContext());

        // Clears the recorded dialogs, so a null latest dialog below means no new one was shown.
        ShadowDialog.reset();
        // With no looper idle, the acceptance is remembered and reported straight away, without a
        // dialog.
        ZeusSDK.getInstance().showPrivacyPolicy(activity, false, listener);
        assertEquals("accept;accept;", answers.toString());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Passing force true asks again even though the acceptance is stored.
        assertTrue(askPrivacy(activity, true).isShowing());
    }

    @Test
    public void privacyDisagreeRefusesAndIsNotRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        askPrivacy(activity, false).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refuse;", answers.toString());
        // A refusal is not stored, so the next unforced request shows the dialog again.
        assertTrue(askPrivacy(activity, false).isShowing());
    }

    @Test
    public void registryCreatesRegisteredServicesOnceAndSkipsUnknownClasses() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        JSONObject settings = ZeusSDK.getInstance().getSettings();
        assertEquals("official", ZeusSDK.getInstance().getChannelName());
        // A group with one known class and one class that doesn't exist.
        settings.getJSONObject("services").put("test_group",
                new JSONArray(java.util.Arrays.<Object>asList(RegisteredService.class.getName(), "no.such.Service")));
        List<IService> services = ServiceManager.getInstance().getServices("test_group");
        // The unknown class is skipped instead of failing the group, leaving one service.
        assertEquals(1, services.size());
        assertTrue(services.get(0) instanceof RegisteredService);
        // A second lookup returns the same instance, so services are created once per group.
        assertSame(services.get(0), ServiceManager.getInstance().getServices("test_group").get(0));
        // An unknown group gives an empty list, not null.
        assertTrue(ServiceManager.getInstance().getServices("no_group").isEmpty());
    }

    @Test
    public void storageReadsTheValuesOfTheChosenPlatform() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // Values for the tt platform go in the prefs file named zeus_storage_ plus the platform
        // name.
        RuntimeEnvironment.getApplication().getSharedPreferences("zeus_storage_tt", Context.MODE_PRIVATE).edit()
                .putBoolean("show_ad", false).putInt("cd_ins_ins", 30).putFloat("show_ad_pay", 6.5f).commit();
        ZeusStorageManager storage = ZeusStorageManager.getInstance();
        storage.setAdPlatform("tt");
        assertTrue(storage.containsKey("show_ad"));
        assertFalse(storage.getBoolean("show_ad"));
        assertEquals(30, storage.getInt("cd_ins_ins"));
        assertEquals(6.5f, storage.getFloat("show_ad_pay"), 0);
        // Switching to gdt reads another file: the key is absent and a missing int reads as 0.
        storage.setAdPlatform("gdt");
        assertFalse(storage.containsKey("show_ad"));
        assertEquals(0, storage.getInt("cd_ins_ins"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void hiddenStringsAreNotDecoded() {
        // Decrypting with KeyType.TYPE_C throws UnsupportedOperationException instead of returning
        // a string.
        ZeusSDK.getInstance().decryption("E4407FE159B40D558B96BDB0C7283EE0", KeyType.TYPE_C);
    }

    @Test
    public void playTimeCountsOnlyWhileAnActivityIsResumed() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Robolectric.buildActivity(Activity.class).setup();
        // Under Robolectric, SystemClock.sleep moves the emulated clock forward, so the resumed
        // activity accrues at least 3000 ms.
        android.os.SystemClock.sleep(3000);
        controller.pause();
        long played = ZeusSDK.getInstance().getPlayDuration();
        assertTrue(played >= 3000);
        android.os.SystemClock.sleep(5000);
        // After pause, another 5 seconds add nothing to the play duration.
        assertEquals(played, ZeusSDK.getInstance().getPlayDuration());
    }
}
