/*
 * Runs API requests one after another on an AsyncTask background thread, each to a base URL,
 * overridable by the org.telratro.sdk.api system property, plus the request path, with the
 * client's package, token and advertising id as headers. For a 200 reply the body is read and
 * passed to the request's callback on that same background thread; other codes and exceptions are
 * logged and the loop goes on.
 */
package org.telratro.sdk.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@SuppressWarnings({"unchecked"})
class HttpRequestTask extends AsyncTask
{
	final ApiClient client;

	HttpRequestTask(ApiClient client)
	{
		this.client = client;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		// AsyncTask passes an Object[]; the typed copy throws ArrayStoreException if any element
		// is not an ApiRequest.
		ApiRequest[] requests = Arrays.copyOf(objects, objects.length, ApiRequest[].class);
		return performRequests(requests);
	}

	@SuppressWarnings("ConstantConditions")
	protected Integer performRequests(ApiRequest... requests)
	{
		// Counts requests answered with 200, e.g. three requests with one failure give 2.
		Integer result = 0;

		for (ApiRequest req : requests) {
			try {
				URL url = new URL(System.getProperty("org.telratro.sdk.api", "https://api.ad.example/") + req.path);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				connection.setRequestMethod(req.method);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("X-APP-PACKAGE", client.packageName);
				connection.setRequestProperty("X-APP-TOKEN", client.token);
				connection.setRequestProperty("X-ADV-ID", client.advertisingId);
				connection.setRequestProperty("X-APP-PLATFORM", "android");
				connection.connect();

				if (req.body != null) {
					OutputStream os = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

					writer.write(req.body);
					writer.flush();
					writer.close();
					os.close();
				}

				int responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					result++;

					if (req.callback != null) {
						InputStream in = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						StringBuilder sb = new StringBuilder();
						String line = null;

						// readLine strips line breaks, so a multi-line body reaches the callback
						// joined without them.
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}

						in.close();
						Log.d("SDK_API_CONNECTOR", "API response received: " + sb.toString());
						req.callback.onResponse(sb.toString());
					}

					Log.d("SDK_API_CONNECTOR", "API response code: " + responseCode);
				} else {
					Log.w("SDK_API_CONNECTOR", "API response not 200: " + responseCode);
				}
			} catch (Exception e) {
				Log.e("SDK_API_CONNECTOR", "Error while sending request: " + e.getMessage());
			}
		}

		return result;
	}
}
