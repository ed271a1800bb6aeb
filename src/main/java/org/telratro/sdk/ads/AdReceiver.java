/*
 * Receives the ad's JSON object once an ad request succeeds.
 */
package org.telratro.sdk.ads;

import org.json.JSONObject;

public interface AdReceiver
{
	void onAdLoaded(JSONObject obj);
}
