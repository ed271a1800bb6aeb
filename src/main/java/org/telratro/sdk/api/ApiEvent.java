/*
 * Analytics event whose details are stamped with the creation time in milliseconds; encode wraps
 * name, details and session id into Base64 JSON.
 */
package org.telratro.sdk.api;

import android.util.Base64;
import android.util.Log;

import java.util.GregorianCalendar;

import org.json.JSONObject;

public class ApiEvent
{
	public String name;
	public final JSONObject details = new JSONObject();

	public ApiEvent(String name)
	{
		this.name = name;

		try {
			details.put("timestamp", new GregorianCalendar().getTimeInMillis());
		} catch (Exception e) {
			Log.e("SDK_API_EVENT", "Error creating event: " + e.getMessage());
		}
	}

	public String encode()
	{
		String result = null;

		try {
			JSONObject json = new JSONObject();
			json.put("event_name", this.name);
			json.put("event_details", this.details);
			json.put("session_id", AdService.getInstance().getSessionId());

			// NO_WRAP avoids line breaks, and the Base64 alphabet has no '$', which StatsTask uses
			// to join events; any failure yields null.
			result = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}
}
