package com.mireza.library.carcase;

import android.widget.Toast;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

/**
 * Listener class for VK auth callback.
 */
class VkAuthListener implements VKCallback<VKAccessToken> {
	final ShareActivity activity;

	VkAuthListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posts the share after a short delay.
	 */
	@Override
	public void onResult(VKAccessToken res) {
		// The share runs 200 ms after login succeeds, not inside this callback.
		activity.handler.postDelayed(activity.shareRunnable, 200);
	}

	@Override
	public void onError(VKError error) {
		Toast.makeText(activity, "Error auth VK", Toast.LENGTH_SHORT).show();
	}

}
