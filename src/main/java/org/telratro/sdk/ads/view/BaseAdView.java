/*
 * Base for ad views, holding the activity provider and ad JSON that subclasses read when building.
 */
package org.telratro.sdk.ads.view;

import android.view.View;

import org.json.JSONObject;
import org.telratro.sdk.ActivityProvider;

public abstract class BaseAdView
{
	protected ActivityProvider activityProvider;
	protected JSONObject data;

	public BaseAdView(ActivityProvider activityProvider)
	{
		this.activityProvider = activityProvider;
	}

	/**
	 * In WebAdView, a different provider makes the next prepare or createView build a new view.
	 */
	public void setActivityProvider(ActivityProvider activityProvider)
	{
		this.activityProvider = activityProvider;
	}

	public void setData(JSONObject data)
	{
		this.data = data;
	}

	abstract public void prepare();
	abstract public View createView();
}
