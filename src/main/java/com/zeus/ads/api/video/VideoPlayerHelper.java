/*
 * Keeps one shared receiver for ad video events and one cached copy of a bundled video. init must
 * run first: it stores the application context, registers a VideoCallbackReceiver once with
 * LocalBroadcastManager for the video callback action, and starts a background thread that copies
 * the asset "zeus_ads_video.mp4" into the cache directory when the platform reports isNeedPackage.
 * The send methods broadcast click, error, finish, start and close events under that same action,
 * tagged with a video id and an event_type string. Listeners are handed to the receiver by video
 * id. release unregisters the receiver and drops it, so a later init is needed before new
 * listeners take effect.
 */
package com.zeus.ads.api.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoPlayerHelper {

    private static final String LOG_TAG = VideoPlayerHelper.class.getName();

    private static Context appContext;

    private static VideoCallbackReceiver callbackReceiver;

    /**
     * Relative to the cache directory and starting with a separator, so getVideoCachePath can
     * append it directly, e.g. cache "/data/app/cache" gives
     * "/data/app/cache/zeus_ads/zeus_ads_video.mp4".
     */
    private static String videoCachePath = File.separator + "zeus_ads" + File.separator + "zeus_ads_video.mp4";

    /**
     * Returns null for a null context, which callers catch with TextUtils.isEmpty.
     */
    public static String getVideoCachePath(Context context) {
        if (context != null) {
            return  context.getCacheDir().getAbsolutePath() + videoCachePath;
        }
        return null;
    }

    /**
     * Takes a file path, not a directory, and makes its parent: "/a/b/c.mp4" ensures "/a/b".
     * Returns true if the folder already exists or mkdirs creates it with any missing ancestors,
     * and false for empty input or a failed mkdirs.
     */
    public static boolean ensureParentDirectoryExists(String directoryPath) {
        if(TextUtils.isEmpty(directoryPath)) {
            return false;
        }

        String folderName = getParentDirectory(directoryPath);
        File dir = new File(folderName);
        LogUtils.d(LOG_TAG, "[folderName] " + folderName);

        if (dir.exists() && dir.isDirectory()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * Cuts at the last separator, so "/a/b/c.mp4" becomes "/a/b". A null or empty path, or one
     * with no separator, comes back unchanged.
     */
    public static String getParentDirectory(String path) {
        if(path != null && path.length() != 0){
            int lastIndexOf = path.lastIndexOf(File.separator);
            if (lastIndexOf != -1) {
                path = path.substring(0, lastIndexOf);
            }
        }
        return path;
    }

    /**
     * Every send method uses the action that init's IntentFilter matches, so only the receiver
     * registered there gets these events, and only inside this process.
     */
    public static void sendVideoClickBroadcast(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_click");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The error event also carries the caller's code and message as extra_code and extra_msg.
     */
    public static void sendVideoPlayErrorBroadcast(Context context, String videoId, int extraCode, String extraMsg) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_error");
        intent.putExtra("extra_code", extraCode);
        intent.putExtra("extra_msg", extraMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoPlayFinishBroadcast(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_finish");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoPlayStartBroadcast(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_play_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoCloseBroadcast(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setAction("zeus_ads_video_callback_action");
        intent.putExtra("zeus_ads_video_id", videoId);
        intent.putExtra("event_type", "video_close");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The listener is dropped silently when the id is empty, the listener is null, or the receiver
     * is null because init has not run or release has.
     */
    public static void addVideoListener(String videoId, VideoCallbackListener videoCallbackListener) {
        if (TextUtils.isEmpty(videoId) || videoCallbackListener == null) {
            return;
        }
        if (callbackReceiver != null) {
            callbackReceiver.addListener(videoId, videoCallbackListener);
        }
    }

    /**
     * Does nothing before init or after release, as there is then no receiver to remove from.
     */
    public static void removeVideoListener(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (callbackReceiver != null) {
            callbackReceiver.removeListener(videoId);
        }
    }

    /**
     * Unregistering needs the stored context. The receiver is nulled in all cases so that the next
     * init builds and registers a fresh one.
     */
    public static void release() {
        if (appContext != null && callbackReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(callbackReceiver);
            Log.d(LOG_TAG, "[video player callback receiver unregister] ");
        }
        callbackReceiver = null;
    }

    /**
     * Storing the application context rather than the given one keeps the static field from
     * holding an Activity. Repeat calls register only once, but each call starts its own copy
     * thread.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        if (callbackReceiver == null) {
            callbackReceiver = new VideoCallbackReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("zeus_ads_video_callback_action");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(callbackReceiver, intentFilter);
            Log.d(LOG_TAG, "[video player callback receiver register] ");
        }
        // copy the bundled video from assets into the cache directory once
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The copy runs only when the platform asks for the packaged video. Otherwise the
                // cache file is neither created nor checked.
                if (appContext != null && ZeusPlatform.getInstance().isNeedPackage()) {
                    try {
                        String videoCachePath = getVideoCachePath(appContext);
                        if (!TextUtils.isEmpty(videoCachePath)) {
                            File destFile = new File(videoCachePath);
                            // Both streams are closed however the copy ends.
                            try (InputStream is = appContext.getAssets().open("zeus_ads_video.mp4")) {
                                // A file of another length than the asset is a copy that was cut
                                // short, by an IOException or a killed process, so it is made again.
                                if (!destFile.exists() || destFile.length() != is.available()) {
                                    // The parent folder has to exist before FileOutputStream opens
                                    // the file, or opening throws an IOException. The boolean
                                    // result is ignored, so a failed mkdirs shows up as that
                                    // exception.
                                    ensureParentDirectoryExists(videoCachePath);
                                    try (FileOutputStream fos = new FileOutputStream(destFile)) {
                                        int len = -1;
                                        byte[] buffer = new byte[1024];
                                        // read returns -1 at the end of the asset. Only len bytes
                                        // of each 1 KB buffer are written, so the last partial
                                        // chunk adds no stale bytes.
                                        while ((len = is.read(buffer)) > 0) {
                                            fos.write(buffer, 0, len);
                                        }
                                        fos.flush();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A missing asset or a failed write ends the copy here with only a stack
                        // trace. init has already returned, so no caller is told.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
