/*
 * Process-wide singleton coordinating the SDK: it owns the ApiClient, session timing, a queue of
 * analytics events and a queue of deferred ad requests. Requests need both init, which creates the
 * client, and an advertising id; whichever of init or setAdvertisingId comes second passes the id
 * to the client and replays the deferred requests. Events are sent in one batch by flushEvents,
 * which a single background thread runs every five seconds after init and which pauseSession also
 * calls.
 */
package org.telratro.sdk.api;

import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.telratro.sdk.ads.AdReceiver;
import org.telratro.sdk.ads.SeeAlsoReceiver;

public class AdService
{
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static AdService instance = new AdService();

	public static AdService getInstance()
	{
		return instance;
	}

	private String advertisingId;
	private String packageName;
	private String locale;
	private String sessionId;
	private long sessionStart;
	private long accumulatedTime;

	private ApiClient api;
	private Queue<ApiEvent> eventQueue = new ConcurrentLinkedQueue<>();
	/**
	 * Entries pairing a task name with its parameter map, held until both client and id exist.
	 */
	private Queue pendingQueue = new LinkedList();
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	private AdService()
	{
		accumulatedTime = 0;
	}

	public void init(String token, String packageName, String locale)
	{
		Log.i("SDK_API_SERVICE", "Init");

		this.packageName = packageName;
		this.locale = locale;

		api = new ApiClient(token, packageName, locale);

		startSession();

		scheduler.scheduleAtFixedRate(new FlushTask(this), 5, 5, TimeUnit.SECONDS);

		if (advertisingId != null) {
			api.setAdvertisingId(advertisingId);
			runPendingTasks();
		}

		trackEvent(new ApiEvent("app_load"));
	}

	public void startSession()
	{
		// Keeps an existing id, so resuming after a pause stays in the same session and only the
		// start time moves.
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
		}

		sessionStart = System.currentTimeMillis();
	}

	/**
	 * Paused-time total plus time since the last start, e.g. 40000ms accumulated and a restart
	 * 5000ms ago gives 45000.
	 */
	public long getSessionDuration()
	{
		return accumulatedTime + (System.currentTimeMillis() - sessionStart);
	}

	public void pauseSession()
	{
		accumulatedTime += System.currentTimeMillis() - sessionStart;

		ApiEvent e = new ApiEvent("session_paused");
		AdService.getInstance().trackEvent(e);
		AdService.getInstance().flushEvents();
	}

	public void flushEvents()
	{
		// Events stay queued until the advertising id is set, so none are dropped before then.
		if (advertisingId == null) {
			return;
		}

		List<ApiEvent> eventList = new ArrayList<>();
		ApiEvent event;

		while ((event = pollEvent()) != null) {
			eventList.add(event);
		}

		if (eventList.size() > 0) {
			api.sendStats(eventList.toArray(new ApiEvent[eventList.size()]));
		}
	}

	public void runPendingTasks()
	{
		AbstractMap.SimpleEntry task;

		// Tasks replay in the order they were deferred; unknown names are discarded.
		while ((task = (AbstractMap.SimpleEntry) pendingQueue.poll()) != null) {
			String taskName = (String) task.getKey();
			Map params = (Map) task.getValue();

			Log.i("SDK_API_SERVICE", "OnInitTask: " + taskName);

			switch (taskName) {
				default:
					break;

				case "loadAd":
					api.requestAd(
						(AdReceiver) params.get("receiver"),
						(Integer) params.get("orientation"),
						(Boolean) params.get("featured")
					);
					break;

				case "loadSeeAlso":
					api.requestSeeAlso((SeeAlsoReceiver) params.get("receiver"));
					break;
			}
		}
	}

	public void trackEvent(ApiEvent e)
	{
		eventQueue.add(e);
		Log.d("SDK_API_SERVICE", "Event was pushed to queue: " + e.name);
	}

	public ApiEvent pollEvent()
	{
		return eventQueue.poll();
	}

	public void loadAd(AdReceiver receiver, Integer activityOrientation, boolean featured)
	{
		// Deferred when either the client or the id is missing; featured is boxed into the map and
		// unboxed on replay.
		if (advertisingId != null && api != null) {
			api.requestAd(receiver, activityOrientation, featured);
		} else {
			Map params = new HashMap();
			params.put("receiver", receiver);
			params.put("orientation", activityOrientation);
			params.put("featured", featured);
			pendingQueue.add(new AbstractMap.SimpleEntry<>("loadAd", params));
		}
	}

	public void loadSeeAlso(SeeAlsoReceiver receiver)
	{
		if (advertisingId != null && api != null) {
			api.requestSeeAlso(receiver);
		} else {
			Map params = new HashMap();
			params.put("receiver", receiver);
			pendingQueue.add(new AbstractMap.SimpleEntry<>("loadSeeAlso", params));
		}
	}

	public void setAdvertisingId(String advertisingId)
	{
		Log.i("SDK_API_SERVICE", "Advertising id: " + advertisingId);

		this.advertisingId = advertisingId;

		// If init has not run yet, init replays the pending tasks itself once it sees the stored
		// id.
		if (api != null) {
			api.setAdvertisingId(advertisingId);
			runPendingTasks();
		}
	}

	public String getSessionId()
	{
		return sessionId;
	}
}
