/*
 * Handles the ad endpoint's JSON reply: code 200 hands the "response" object to the AdReceiver and
 * queues an ad_request event; other codes are only logged.
 */
package org.telratro.sdk.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.telratro.sdk.ads.AdReceiver;

class AdRequestCallback implements ResponseCallback
{
	final ApiClient owner;
	final AdReceiver receiver;

	AdRequestCallback(ApiClient owner, AdReceiver receiver)
	{
		this.owner = owner;
		this.receiver = receiver;
	}

	@Override
	public void onResponse(String response)
	{
		JSONObject json = null;
		Integer statusCode = 200;

		try {
			JSONObject o = new JSONObject(response);
			statusCode = Integer.valueOf(o.getInt("code"));

			if (statusCode != 200) {
				Log.i("SDK_API_CONNECTOR", response);
			} else {
				json = o.getJSONObject("response");
				// The receiver is called before the id is read, so a reply without an id still
				// delivers the ad but skips the event and logs a parse error.
				receiver.onAdLoaded(json);

				ApiEvent e = new ApiEvent("ad_request");
				e.details.put("ad_id", json.getInt("id"));

				AdService.getInstance().trackEvent(e);
			}
		} catch (JSONException e) {
			Log.e(
				"SDK_API_CONNECTOR",
				"Unable to parse json from api: " + response + ". Error info: " + e.getMessage()
			);
		}
	}
}
