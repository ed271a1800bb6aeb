/*
 * Uploads a batch of analytics events as one POST on an AsyncTask background thread, to a stats
 * URL overridable by the org.telratro.sdk.stat system property. Each event is encoded by
 * ApiEvent.encode and the encodings are joined with '$' into the body; package, token, advertising
 * id and locale go in headers. Failures are only logged, and postStats returns 1 regardless.
 */
package org.telratro.sdk.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"unchecked"})
class StatsTask extends AsyncTask
{
	final ApiClient client;

	StatsTask(ApiClient client)
	{
		this.client = client;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		ApiEvent[] events = Arrays.copyOf(objects, objects.length, ApiEvent[].class);
		return postStats(events);
	}

	protected Integer postStats(ApiEvent... data)
	{
		List<String> list = new ArrayList<>();

		for (ApiEvent event : data) {
			// encode returns null on failure, and TextUtils.join writes that entry as "null".
			list.add(event.encode());
		}

		try {
			URL url = new URL(System.getProperty("org.telratro.sdk.stat", "https://stat.ad.example/"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("X-APP-PACKAGE", client.packageName);
			connection.setRequestProperty("X-APP-TOKEN", client.token);
			connection.setRequestProperty("X-ADV-ID", client.advertisingId);
			connection.setRequestProperty("X-APP-LOCALE", client.getLocale());
			connection.setRequestProperty("X-APP-PLATFORM", "android");
			// Needed before getOutputStream so the connection accepts a request body.
			connection.setDoOutput(true);
			connection.connect();

			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

			// E.g. three events give A$B$C; a single event has no separator.
			writer.write(TextUtils.join("$", list));
			writer.flush();
			writer.close();
			os.close();

			int responseCode = connection.getResponseCode();

			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e("SDK_API_CONNECTOR", "Error while sending stat: response code " + responseCode);
			}
		} catch (Exception e) {
			Log.e("SDK_API_CONNECTOR", "Error while sending stat: " + e.getMessage());
		}

		return 1;
	}
}
