/*
 * WebView that keeps a reference to the WebAdView that created it.
 */
package org.telratro.sdk.ads.view;

import android.content.Context;
import android.webkit.WebView;

class AdWebView extends WebView
{
	final WebAdView owner;

	AdWebView(WebAdView owner, Context context)
	{
		super(context);
		this.owner = owner;
	}
}
