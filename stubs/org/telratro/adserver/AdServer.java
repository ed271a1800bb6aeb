/*
 * Stand-in for the SDK's ad server, at both its addresses (the api and the stat one), which can't
 * be had here. It answers from the data files of a folder (stubs/ad-server): tip/<locale>-<orientation>.json
 * and see_also/<locale>.json, and {"code":404} for a locale that it has none for. It takes the
 * stats posts and records each event's name, session id and details, printing each one.
 * Run alone: java -cp target/classes org.telratro.adserver.AdServer PORT [DATA_FOLDER]
 */
package org.telratro.adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer
{
	final File data;
	private final HttpServer server;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public AdServer(int port, File data) throws IOException
	{
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new RequestHandler(this));
		server.start();
	}

	/**
	 * The address of both the api and the stat server, for the SDK's settings.
	 */
	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Each event that arrived, as "name session_id details".
	 */
	public List<String> getEvents()
	{
		synchronized (events) {
			return new ArrayList<>(events);
		}
	}

	void record(String event)
	{
		events.add(event);
		System.out.println("ad server event: " + event);
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/ad-server"));
		System.out.println("ad server at " + server.getUrl());
	}
}
