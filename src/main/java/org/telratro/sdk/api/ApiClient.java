/*
 * Holds the credentials and locale sent with requests and starts background tasks: ad and see-also
 * lookups through HttpRequestTask, event batches through StatsTask. The advertising id arrives
 * later through setAdvertisingId; the package-private fields are read directly by those tasks.
 */
package org.telratro.sdk.api;

import android.content.res.Configuration;
import android.util.Log;

import org.telratro.sdk.ads.AdReceiver;
import org.telratro.sdk.ads.SeeAlsoReceiver;

public class ApiClient
{
	String token;
	String advertisingId;
	private String locale;
	String packageName;

	public ApiClient(String token, String packageName, String locale)
	{
		this.token = token;
		this.packageName = packageName;
		this.locale = locale;
	}

	public void sendStats(ApiEvent... data)
	{
		new StatsTask(this).execute(data);
	}

	public String getLocale()
	{
		return locale;
	}

	public void setAdvertisingId(String advertisingId)
	{
		this.advertisingId = advertisingId;
	}

	public void requestAd(AdReceiver receiver, Integer activityOrientation, boolean featured)
	{
		ApiRequest req = new ApiRequest();
		// E.g. app/tip/en?orientation=landscape&featured=true; any orientation other than
		// landscape is sent as portrait.
		req.path = "app/tip/" + getLocale() +
			"?orientation=" + (activityOrientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait") +
			"&featured=" + featured;
		req.method = "GET";
		req.callback = new AdRequestCallback(this, receiver);

		Log.i("SDK_API_CONNECTOR", "Making request...");

		new HttpRequestTask(this).execute(req);
	}

	public void requestSeeAlso(SeeAlsoReceiver receiver)
	{
		ApiRequest req = new ApiRequest();
		req.path = "app/see_also/" + getLocale();
		req.method = "GET";
		req.callback = new SeeAlsoRequestCallback(this, receiver);

		new HttpRequestTask(this).execute(req);
	}
}
