/*
 * Tests VideoPlayerHelper on the Robolectric application. init must leave a full byte copy of the
 * bundled video asset at the cache path, and video events sent as broadcasts must reach only the
 * listener registered for their video id. The copy finishes after init returns, so assertCopied
 * polls the file. Broadcasts are delivered only when the main looper is idled.
 */
package com.zeus.ads.api.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears shared singletons so state from an earlier test does not carry over; the SDK is
        // initialised before the helper.
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
        ZeusSDK.getInstance().init(context);
        VideoPlayerHelper.init(context);
    }

    @Test
    public void bundledVideoIsCopiedIntoTheCacheAndACopyCutShortIsMadeAgain() throws Exception {
        File cached = new File(VideoPlayerHelper.getVideoCachePath(context));
        byte[] asset;
        try (InputStream is = context.getAssets().open("zeus_ads_video.mp4")) {
            asset = is.readAllBytes();
        }
        // The init call in setUp has already started this copy.
        assertCopied(asset, cached);

        // A copy that an earlier run did not finish.
        Files.write(cached.toPath(), Arrays.copyOf(asset, 100));
        // A second init must notice that the cached file is shorter than the asset and write it
        // again.
        VideoPlayerHelper.init(context);
        assertCopied(asset, cached);
    }

    /**
     * Waits up to ten seconds, checking every 50 ms, for the cached file to exist and reach the
     * asset's length, then compares every byte. The extra 200 ms covers a length that is reached
     * while the writer is still finishing. A file longer than the asset ends the wait and then
     * fails the byte comparison.
     */
    private static void assertCopied(byte[] asset, File cached) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cached.exists() || cached.length() < asset.length) {
            assertTrue("video not copied", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertArrayEquals(asset, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void eventsReachTheListenerOfTheirVideoIdOnly() {
        final StringBuilder first = new StringBuilder();
        final StringBuilder second = new StringBuilder();
        VideoPlayerHelper.addVideoListener("v1", new Recorder(first));
        VideoPlayerHelper.addVideoListener("v2", new Recorder(second));
        VideoPlayerHelper.sendVideoPlayStartBroadcast(context, "v1");
        VideoPlayerHelper.sendVideoClickBroadcast(context, "v1");
        VideoPlayerHelper.sendVideoPlayErrorBroadcast(context, "v1", 7, "broken");
        VideoPlayerHelper.sendVideoPlayFinishBroadcast(context, "v1");
        VideoPlayerHelper.sendVideoCloseBroadcast(context, "v2");
        // No listener is registered for "unknown", so this broadcast must reach neither recorder.
        VideoPlayerHelper.sendVideoCloseBroadcast(context, "unknown");
        shadowOf(Looper.getMainLooper()).idle();
        // The error arguments 7 and "broken" must arrive unchanged, and the events must keep the
        // order they were sent in.
        assertEquals("start;click;error 7 broken;finish;", first.toString());
        assertEquals("close;", second.toString());

        VideoPlayerHelper.removeVideoListener("v2");
        VideoPlayerHelper.sendVideoCloseBroadcast(context, "v2");
        shadowOf(Looper.getMainLooper()).idle();
        // After removal, the second close for v2 is not recorded, so the text stays "close;".
        assertEquals("close;", second.toString());
    }

    /**
     * Records each callback as a short token ending in ';', so a whole sequence can be compared as
     * one string.
     */
    private static class Recorder implements VideoCallbackListener {
        private final StringBuilder events;

        Recorder(StringBuilder events) {
            this.events = events;
        }

        @Override
        public void onVideoClick() {
            events.append("click;");
        }

        @Override
        public void onVideoPlayError(int code, String msg) {
            events.append("error ").append(code).append(' ').append(msg).append(';');
        }

        @Override
        public void onVideoPlayFinish() {
            events.append("finish;");
        }

        @Override
        public void onVideoPlayStart() {
            events.append("start;");
        }

        @Override
        public void onVideoClose() {
            events.append("close;");
        }
    }
}
