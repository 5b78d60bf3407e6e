/*
 * Sizes the surface to the video's aspect ratio within the space its parent offers. setVideoSize
 * and setRotation store their new value and request a layout only on a change. onMeasure then fits
 * the stored video size to the measure specs, which it swaps when the view is turned a quarter
 * turn. Until both video dimensions are positive, it measures as a plain view would.
 */
package com.zeus.ads.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceView that measures itself to keep the aspect ratio of the video size it was given.
 */
public class AspectRatioSurfaceView extends SurfaceView {

    /**
     * Zero until setVideoSize is called. While either dimension is zero, onMeasure keeps the
     * getDefaultSize results.
     */
    private int videoHeight;

    private int videoWidth;

    public AspectRatioSurfaceView(Context context) {
        this(context, null);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Updates when the width or the height differs from the stored size, and lays the view out
     * again.
     */
    public void setVideoSize(int w, int h) {
        if (videoWidth != w || videoHeight != h) {
            videoWidth = w;
            videoHeight = h;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;
        int heightMode;
        float rotation = getRotation();
        // when rotated by a quarter turn, width and height specs trade places
        if (rotation == 90f || rotation == 270f) {
            int temp = heightMeasureSpec;
            heightMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = temp;
        }
        // With no video size yet, an EXACTLY or AT_MOST spec yields its own size and UNSPECIFIED
        // yields 0.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthTemp;
            int heightTemp;
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // Cross-multiplying compares the two ratios without division and shrinks the side
                // that is too long. Box 1080x1080 with video 1920x1080 gives 1920*1080 >
                // 1080*1080, so height becomes 1080*1080/1920 = 607.
                widthTemp = videoWidth * height;
                heightTemp = videoHeight * width;
                if (widthTemp < heightTemp) {
                    width = widthTemp / videoHeight;
                } else if (widthTemp > heightTemp) {
                    height = heightTemp / videoWidth;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                // Width is fixed and height follows the ratio. If an AT_MOST height cap is
                // exceeded, width is narrowed instead, e.g. width 1080 with video 1280x720 gives
                // height 607.
                heightTemp = videoHeight * width / videoWidth;
                if (heightMode == View.MeasureSpec.AT_MOST && heightTemp > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = heightTemp;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                // Mirror of the branch above, with the height fixed and the width following the
                // ratio.
                widthTemp = videoWidth * height / videoHeight;
                if (widthMode == View.MeasureSpec.AT_MOST && widthTemp > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = widthTemp;
                }
            } else {
                // Starts from the video's own size and scales down to the height cap, then the
                // width cap. Video 1920x1080 in AT_MOST 1000x1000: width becomes 1777 and height
                // stays 1000, then 1777 > 1000 sets height to 562, giving 1000x562.
                widthTemp = videoWidth;
                heightTemp = videoHeight;
                if (heightMode == View.MeasureSpec.AT_MOST && heightTemp > height) {
                    widthTemp = widthTemp * height / heightTemp;
                } else {
                    height = heightTemp;
                }
                if (widthMode == View.MeasureSpec.AT_MOST && widthTemp > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = widthTemp;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // A new layout is needed because onMeasure swaps the specs for 90 and 270 degrees.
        // Skipping equal values avoids a needless layout pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
