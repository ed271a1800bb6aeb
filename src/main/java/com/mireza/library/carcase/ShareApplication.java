package com.mireza.library.carcase;

import android.app.Application;

import com.vk.sdk.VKSdk;

/**
 * Starts the VK SDK, which ShareActivity uses; VK allows that only here.
 */
public class ShareApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		VKSdk.initialize(this);
	}
}
