/*
 * Builds a prepared ad view from an ad's JSON description, choosing the view class by its "type"
 * field.
 */
package org.telratro.sdk.ads;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.telratro.sdk.ActivityProvider;
import org.telratro.sdk.ads.view.BaseAdView;
import org.telratro.sdk.ads.view.WebAdView;

public class AdViewFactory
{
	public static BaseAdView create(JSONObject data, ActivityProvider activityProvider)
	{
		try {
			BaseAdView adView = null;
			// A missing "type" throws JSONException and is logged as a build failure.
			String adType = data.getString("type");

			// Only "default" is handled; any other type throws its own name, and the generic catch
			// logs it as unknown, as it does any other error raised while preparing.
			switch (adType) {
				default:
					throw new Exception(adType);

				case "default": {
					adView = new WebAdView(activityProvider);
					adView.setData(data);
					adView.prepare();
					break;
				}
			}

			return adView;
		} catch (JSONException e) {
			Log.e("SDK_AD_VIEW_GENERATOR", "Unable to build ad view: " + e.getMessage());
		} catch (Exception e) {
			Log.e("SDK_AD_VIEW_GENERATOR", "Unknown ad type: " + e.getMessage());
		}

		return null;
	}
}
