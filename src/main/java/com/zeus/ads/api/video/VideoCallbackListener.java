package com.zeus.ads.api.video;

/**
 * Video events of one video id, relayed by VideoPlayerHelper.
 */
public interface VideoCallbackListener {

    void onVideoClick();

    /**
     * code is 0 when the broadcast carries none, and msg may be null.
     */
    void onVideoPlayError(int code, String msg);

    void onVideoPlayFinish();

    void onVideoPlayStart();

    void onVideoClose();
}
