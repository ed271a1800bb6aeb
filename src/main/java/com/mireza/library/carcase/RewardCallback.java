/*
 * Receives the placement id when a rewarded video grants its reward.
 */
package com.mireza.library.carcase;

public interface RewardCallback {
    void onRewardGranted(String placementId);
}
