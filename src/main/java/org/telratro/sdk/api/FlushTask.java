/*
 * Periodic job run by AdService's scheduler that flushes queued events.
 */
package org.telratro.sdk.api;

class FlushTask implements Runnable
{
	private final AdService service;

	FlushTask(AdService service)
	{
		this.service = service;
	}

	public void run()
	{
		service.flushEvents();
	}
}
