/*
 * Keeps one listener per video id. For each broadcast it reads the id and event type extras and
 * calls the matching one of five listener methods. A broadcast with no id, no type, no listener
 * for its id or an unknown type is logged as a warning and dropped.
 */
package com.zeus.ads.api.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.log.api.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each video broadcast, by its video id and event type, to the listener added for that id.
 */
class VideoCallbackReceiver extends BroadcastReceiver {

    private static final String TAG = "com.zeus.ads.api.video.VideoCallbackReceiver";

    /**
     * ConcurrentHashMap lets add and remove run on other threads while onReceive reads, but it
     * rejects null keys and values.
     */
    private final Map<String, VideoCallbackListener> listeners = new ConcurrentHashMap<>();

    void addListener(String videoId, VideoCallbackListener listener) {
        // A second listener for the same id replaces the first.
        listeners.put(videoId, listener);
    }

    void removeListener(String videoId) {
        listeners.remove(videoId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String videoId = intent.getStringExtra("zeus_ads_video_id");
        String eventType = intent.getStringExtra("event_type");
        // The id is checked first because ConcurrentHashMap.get throws on a null key.
        VideoCallbackListener listener = videoId != null ? listeners.get(videoId) : null;
        if (listener == null || eventType == null) {
            LogUtils.w(TAG, "[no listener] " + videoId + "," + eventType);
            return;
        }
        switch (eventType) {
            case "video_click":
                listener.onVideoClick();
                break;
            case "video_play_error":
                // A missing code arrives as 0 and a missing message as null.
                listener.onVideoPlayError(intent.getIntExtra("extra_code", 0), intent.getStringExtra("extra_msg"));
                break;
            case "video_play_finish":
                listener.onVideoPlayFinish();
                break;
            case "video_play_start":
                listener.onVideoPlayStart();
                break;
            case "video_close":
                listener.onVideoClose();
                break;
            default:
                LogUtils.w(TAG, "[unknown event] " + eventType);
                break;
        }
    }
}
