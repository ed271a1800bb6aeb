/*
 * Object exposed to the ad page's JavaScript under the name "app".
 */
package org.telratro.sdk.ads.view;

public class JsBridge
{
	final WebAdView owner;

	public JsBridge(WebAdView owner)
	{
		this.owner = owner;
	}
}
