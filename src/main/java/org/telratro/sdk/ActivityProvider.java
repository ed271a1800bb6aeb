/*
 * Holds the activity that ad views are shown in, along with an optional close listener. closeAd
 * removes the view with id adViewId from its parent when such a view exists. onAdClosed tells the
 * listener, if one is set.
 */
package org.telratro.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.telratro.sdk.ads.AdCloseListener;

/**
 * The SDK's hold on the app's activity, in which the ad views are shown.
 */
public class ActivityProvider
{
	private final Activity activity;
	private final AdCloseListener closeListener;

	public ActivityProvider(Activity activity, AdCloseListener closeListener)
	{
		this.activity = activity;
		this.closeListener = closeListener;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void closeAd()
	{
		// Only the first view found with this id is removed.
		View adView = activity.findViewById(R.id.adViewId);

		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}

	public void onAdClosed()
	{
		if (closeListener != null) {
			closeListener.onClose();
		}
	}
}
