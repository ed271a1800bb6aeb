/*
 * Part of the stand-in for the SDK's ad server (see AdServer): answers one request.
 */
package org.telratro.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RequestHandler implements HttpHandler
{
	private static final Pattern NAME = Pattern.compile("\"event_name\":\"([^\"]*)\"");
	private static final Pattern SESSION = Pattern.compile("\"session_id\":\"([^\"]*)\"");
	private static final Pattern DETAILS = Pattern.compile("\"event_details\":(\\{[^}]*\\})");

	final AdServer owner;

	RequestHandler(AdServer owner)
	{
		this.owner = owner;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String answer = "{\"code\":404}";

		if (exchange.getRequestMethod().equals("POST")) {
			for (String event : read(exchange.getRequestBody()).split("\\$")) {
				String json = new String(Base64.getDecoder().decode(event), StandardCharsets.UTF_8);
				owner.record(find(NAME, json) + " " + find(SESSION, json) + " " + find(DETAILS, json));
			}
			answer = "{\"code\":200}";
		} else {
			File file = dataFile(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());

			if (file != null && file.isFile()) {
				answer = "{\"code\":200,\"response\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}";
			}
		}

		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * app/tip/LOCALE?orientation=O gives tip/LOCALE-O.json; app/see_also/LOCALE gives see_also/LOCALE.json.
	 */
	private File dataFile(String path, String query)
	{
		String[] parts = path.split("/");

		if (parts.length != 4 || !parts[1].equals("app")) {
			return null;
		} else if (parts[2].equals("tip")) {
			String orientation = find(Pattern.compile("orientation=(\\w+)"), query == null ? "" : query);
			return new File(owner.data, "tip/" + parts[3] + "-" + orientation + ".json");
		} else if (parts[2].equals("see_also")) {
			return new File(owner.data, "see_also/" + parts[3] + ".json");
		}

		return null;
	}

	private static String find(Pattern pattern, String text)
	{
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;

		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}

		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
