/*
 * Drives the app's whole launch path in one Robolectric test. Each next screen is found from the
 * one before it, not named: the launcher activity comes from the package manager, and the game
 * activity comes from the intent the splash screen started. Robolectric neither runs queued
 * main-thread work nor starts activities on its own, so start calls idle after each user action
 * and builds each started activity itself. snap renders any view tree into a PNG, laying it out
 * first if it has never been laid out.
 */
package com.movingstudio.stars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, on Robolectric: the launcher activity from the manifest, Agree on
 * the privacy dialog, the splash ad, then the game screen and one of its ads. The log goes to
 * stdout and a PNG of each screen to target/screens/. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sending Robolectric's log stream to stdout makes the app's android.util.Log output
        // appear in the test run.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity in this package that answers MAIN with the LAUNCHER category;
        // get(0) throws an index error if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("== launcher: " + launcher.activityInfo.name);
        // The intent is made explicit for buildActivity; the splash test in this document checks
        // that this extra reaches the game activity unchanged.
        launch.setClassName(app, launcher.activityInfo.name).putExtra("magic_extra_data", "launcher");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        idle();

        // The privacy dialog is taken to be the latest dialog shown while the splash activity was
        // set up; the cast throws if it is not an AlertDialog.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        snap(privacy.getWindow().getDecorView(), "1-privacy.png");
        System.out.println("== privacy dialog: Agree");
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        snap(splash.getWindow().getDecorView(), "2-splash.png");
        System.out.println("== splash ad: Skip");
        // The skip control is found by its "close" tag, not by an id.
        View skip = splash.getWindow().getDecorView().findViewWithTag("close");
        skip.performClick();
        idle();

        // Robolectric records started activities but does not launch them, so the game activity is
        // built next from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== started: " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> gameClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(gameClass, next).setup().get();
        // Advances the fake clock by ten seconds so delayed main-thread work the game posted runs
        // before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idle();
        snap(game.getWindow().getDecorView(), "3-game.png");

        System.out.println("== game: Show interstitial");
        // Expects the buttons to be direct children of the content view's first child: index 0
        // shows the interstitial and index 3 the native ad.
        ViewGroup content = game.findViewById(android.R.id.content);
        ((Button) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).performClick();
        idle();
        // The interstitial appears as a Dialog, and its close control is also tagged "close".
        Dialog ad = ShadowDialog.getLatestDialog();
        snap(ad.getWindow().getDecorView(), "4-interstitial.png");
        ad.getWindow().getDecorView().findViewWithTag("close").performClick();
        idle();

        System.out.println("== game: Show native");
        ((Button) ((ViewGroup) content.getChildAt(0)).getChildAt(3)).performClick();
        idle();
        snap(game.getWindow().getDecorView(), "5-native.png");
        // The native ad lies in the activity's own window, so its close control is searched for
        // there.
        game.getWindow().getDecorView().findViewWithTag("close").performClick();
        idle();
        System.out.println("== done");
    }

    /**
     * Runs only the tasks due at the current fake time and does not advance the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void snap(View root, String name) throws Exception {
        // A window never attached to a screen, such as a dialog's, can still measure 0 by 0, which
        // createBitmap rejects. Such a view is laid out at a fixed 480 by 800 first.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens on the first call; later calls find it already there.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: target/screens/" + name);
    }
}
