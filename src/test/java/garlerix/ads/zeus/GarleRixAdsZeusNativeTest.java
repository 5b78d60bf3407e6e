/*
 * Tests the native unit: where its ad box is laid out, and how close, hide and destroy treat the
 * container. setUp creates the unit through Units, checks it loaded, takes its container from the
 * activity content and shows it, so every test starts with the ad on screen. Events are read from
 * the unit's log tag.
 */
package garlerix.ads.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import garlerix.ads.GarleRixAdsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarleRixAdsZeusNativeTest {

    private static final String TAG = "GarleRixAdsZeusNative";

    private Activity activity;
    private GarleRixAdsWrapper wrapper;
    private GarleRixAdsZeusNative unit;
    private ViewGroup container;

    @Before
    public void setUp() throws Exception {
        wrapper = Units.wrapper(null);
        activity = wrapper.activity;
        unit = Units.placement(wrapper, "native", new GarleRixAdsZeusNative("native", "native_ad", wrapper));
        assertEquals("native ad onAdLoaded;", Units.log(TAG));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The unit's container is taken as the last child added to the activity's content view.
        container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(wrapper.displayAds("native"));
        assertEquals("native ad onAdShow;", Units.log(TAG));
    }

    @Test
    public void standInShowsInTheUnitBoxAndCloseHidesIt() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The box sits at 0,0 and is as large as the display, written as "left,top widthxheight".
        assertEquals("0,0 " + size.x + "x" + size.y, box.leftMargin + "," + box.topMargin + " " + box.width + "x" + box.height);
        assertEquals(View.VISIBLE, container.getVisibility());

        container.findViewWithTag("close").performClick();
        assertEquals("native ad onAdClose;", Units.log(TAG));
        assertEquals(View.GONE, container.getVisibility());
        // Close both hides the container and removes its child views.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void hideEmptiesTheContainerAndDestroyRemovesIt() {
        // hide gives the same hidden, empty container as close does, without an onAdClose line.
        unit.mNativeAd.hide();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // The container stays attached after hide; only onDestory detaches it.
        assertNotNull(container.getParent());

        unit.onDestory();
        assertNull(container.getParent());
    }
}
