package com.zeus.ads.api.banner;

/**
 * Where a banner sits on the screen.
 */
public enum BannerGravity {
    /**
     * A banner can only be at the top or the bottom.
     */
    TOP,
    BOTTOM
}
