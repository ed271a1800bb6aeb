/*
 * Ad root layout that turns a released Back key into closing the ad, before any input method sees
 * it.
 */
package org.telratro.sdk.ads.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

class BackKeyLayout extends RelativeLayout
{
	final WebAdView owner;

	BackKeyLayout(WebAdView owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		boolean res = true;

		// The press still goes to normal dispatch; only the release closes, once per tap.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			owner.activityProvider.closeAd();
			owner.activityProvider.onAdClosed();
		} else {
			res = super.dispatchKeyEventPreIme(event);
		}

		return res;
	}
}
