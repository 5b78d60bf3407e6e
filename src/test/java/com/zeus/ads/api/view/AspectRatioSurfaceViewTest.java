/*
 * Checks that AspectRatioSurfaceView measures to the shape given by setVideoSize, within the specs
 * it receives. For 1920 by 1080 with a width of exactly 1000, the height is 1000*1080/1920 =
 * 562.5, truncated to 562. With the height at most 200, the width shrinks to 200*1920/1080 =
 * 355.5, giving 355 even under an EXACTLY width.
 */
package com.zeus.ads.api.view;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioSurfaceViewTest {

    private final AspectRatioSurfaceView view = new AspectRatioSurfaceView(RuntimeEnvironment.getApplication());

    private String measure(int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void measuresToTheVideoAspectRatio() {
        view.setVideoSize(1920, 1080);
        assertEquals("1000x562", measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(1000, EXACTLY)));
        assertEquals("800x450", measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(1000, AT_MOST)));
        assertEquals("355x200", measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(200, AT_MOST)));
        assertEquals("640x360", measure(makeMeasureSpec(640, AT_MOST), makeMeasureSpec(2000, AT_MOST)));
    }

    @Test
    public void aChangeInOneDimensionTakesEffect() {
        view.setVideoSize(1920, 1080);
        // Only the width changes here; the measured height of 1000*1080/1440 = 750 shows the new
        // size was taken.
        view.setVideoSize(1440, 1080);
        assertEquals("1000x750", measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(1000, EXACTLY)));
    }
}
