/*
 * Consumes only move events on the ad WebView, so dragging does nothing while taps still reach the
 * page.
 */
package org.telratro.sdk.ads.view;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener
{
	final WebAdView owner;

	MoveTouchListener(WebAdView owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
