package org.telratro.sdk.ads.view;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final WebAdView owner;

	NoOpClickListener(WebAdView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// просто чтобы ничего не происходило при тапе на рамку
	}
}
