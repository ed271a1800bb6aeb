/*
 * Shows rewarded videos through the Unity Ads SDK. When a video finishes unskipped, it passes the
 * placement id given to showRewardedVideo on to the RewardCallback.
 */
package com.mireza.library.carcase;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

/**
 * Helper class for showing Unity Ads rewarded videos.
 */
public class UnityAdsHelper implements IUnityAdsListener {

    private String pendingPlacement = null;
    private Activity activity;
    private RewardCallback callback;

    public UnityAdsHelper(Activity activity, boolean isTest, String gameId, RewardCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // Registers this object as the SDK listener before binding the activity and setting test
        // mode.
        UnityAds.init(activity, gameId, this);
        UnityAds.changeActivity(activity);
        UnityAds.setTestMode(isTest);
    }

    public boolean isReady() {
        return UnityAds.canShow();
    }

    public void showRewardedVideo(String placementId) {
        // The id is kept here because onVideoCompleted reports this id, not the one the SDK passes
        // back.
        this.pendingPlacement = placementId;
        try {
            // Attempt to set the zone to rewarded video zone id
            UnityAds.setZone("rewardedVideoZone", "video"); 
            // When no ad is ready, nothing is shown and no reward callback follows.
            if (UnityAds.canShow()) {
                UnityAds.show();
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    public void updateActivity() {
        // Re-binds the activity given at construction.
        UnityAds.changeActivity(activity);
    }

    @Override
    public void onFetchCompleted() {}

    @Override
    public void onFetchFailed() {}

    @Override
    public void onShow() {}

    @Override
    public void onHide() {}

    @Override
    public void onVideoStarted() {}

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        if (!skipped && callback != null) {
            callback.onRewardGranted(pendingPlacement);
        }
    }
}
