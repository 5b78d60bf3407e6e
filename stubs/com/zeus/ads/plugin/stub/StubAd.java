/*
 * Stand-in for the ad network (AdPlatform.TT_AD), which this app cannot reach: the shared part of
 * its ads. A load fills unless the platform position id is empty, as a network refuses an unknown
 * unit; every callback comes on the main looper. An ad is one solid colour with its kind written on
 * it and a Close (splash: Skip) button (tag "close"); clicking the kind counts as an ad click.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdLoadListener;

abstract class StubAd<L> {

    static final AdPlatform PLATFORM = AdPlatform.TT_AD;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Activity activity;
    final String posId;
    private final String kind;
    private final int color;
    L listener;
    String closeWord = "Close";
    private boolean ready;
    private Dialog dialog;
    private View adView;

    StubAd(Activity activity, String posId, String kind, int color) {
        this.activity = activity;
        this.posId = posId;
        this.kind = kind;
        this.color = color;
    }

    abstract void shown(L listener);

    abstract void closed(L listener);

    abstract void clicked(L listener);

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void load(final IAdLoadListener loadListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    loadListener.onAdError(40001, "unknown ad unit: '" + posId + "'");
                } else {
                    ready = true;
                    loadListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void destroy() {
        hide();
    }

    /**
     * Full-screen kinds: a dialog over the activity.
     */
    void showFullScreen() {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(false);
                dialog.setContentView(createView(activity, LinearLayout.VERTICAL));
                dialog.show();
                if (listener != null) {
                    shown(listener);
                }
            }
        });
    }

    /**
     * Native and banner kinds: a view filling their container, which it makes visible.
     */
    void showIn(final ViewGroup container) {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                hide();
                adView = createView(container.getContext(), LinearLayout.HORIZONTAL);
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    shown(listener);
                }
            }
        });
    }

    private View createView(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(kind);
        label.setTextColor(Color.WHITE);
        label.setTextSize(22);
        label.setPadding(24, 24, 24, 24);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    clicked(listener);
                }
            }
        });
        Button close = new Button(context);
        close.setText(closeWord);
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    closed(listener);
                }
            }
        });
        layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
