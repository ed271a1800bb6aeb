/*
 * Stand-in for the Unity Ads 1.x SDK, which no registry serves: only the members that
 * UnityAdsHelper calls. It shows no real video: show() plays one at once, unskipped, through the
 * listener's callbacks.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static Activity activity;
    private static String rewardItemKey;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static void setTestMode(boolean testMode) {
        // Every video of the stand-in is a test video.
    }

    public static boolean canShow() {
        return listener != null && activity != null;
    }

    public static boolean setZone(String zoneId, String rewardItemKey) {
        UnityAds.rewardItemKey = rewardItemKey;
        return true;
    }

    public static boolean show() {
        if (!canShow())
            return false;
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(rewardItemKey, false);
        listener.onHide();
        return true;
    }
}
