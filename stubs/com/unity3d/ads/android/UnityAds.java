// Stand-in for Unity Ads 1.x (video ads): no video plays; show() reports a video watched to the end.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static Activity activity;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        post(() -> listener.onFetchCompleted());
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static void show(Map<String, Object> options) {
        post(() -> {
            listener.onShow();
            listener.onVideoStarted();
            listener.onVideoCompleted("video", false);
            listener.onHide();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
