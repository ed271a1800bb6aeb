/*
 * Stand-in for the Unity Ads 1.x SDK, which no registry serves: only the members that
 * UnityAdsHelper uses. The callbacks that the SDK makes while it shows a video.
 */
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onFetchCompleted();

    void onFetchFailed();

    void onShow();

    void onHide();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);
}
