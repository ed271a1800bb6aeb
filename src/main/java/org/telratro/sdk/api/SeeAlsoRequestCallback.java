/*
 * Handles the see-also endpoint's JSON reply: with code 200 it reads the item's text, id, promoted
 * package and image, decodes the image, and hands them with a click action to the SeeAlsoReceiver
 * before queuing a see_also_request event; other codes are only logged.
 */
package org.telratro.sdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.telratro.sdk.ads.SeeAlsoReceiver;

class SeeAlsoRequestCallback implements ResponseCallback
{
	final ApiClient owner;
	final SeeAlsoReceiver receiver;

	SeeAlsoRequestCallback(ApiClient owner, SeeAlsoReceiver receiver)
	{
		this.owner = owner;
		this.receiver = receiver;
	}

	@Override
	public void onResponse(String response)
	{
		try {
			JSONObject o = new JSONObject(response);
			JSONObject json;
			Integer statusCode = Integer.valueOf(o.getInt("code"));

			if (statusCode != 200) {
				Log.i("SDK_API_CONNECTOR", response);
			} else {
				json = o.getJSONObject("response");
				String text = json.getString("text");
				String id = json.getString("id");
				String packageId = json.getJSONObject("app").getString("package_id");
				String imageDataStr = json.getString("image");
				// Drops everything up to the first comma, as in a data URI prefix; with no comma
				// indexOf gives -1 and the whole string is kept.
				String imageDataCut = imageDataStr.substring(imageDataStr.indexOf(",") + 1);

				// decodeStream returns null for undecodable data, so the receiver may get a null
				// image.
				Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
					Base64.decode(imageDataCut.getBytes(), Base64.DEFAULT)
				));

				receiver.showSeeAlso(text, bitmap, new SeeAlsoClickAction(this, receiver.getContext(), packageId, id));

				ApiEvent e = new ApiEvent("see_also_request");
				e.details.put("see_also_id", id);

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
