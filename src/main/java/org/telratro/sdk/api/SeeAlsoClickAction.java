/*
 * Click action for a see-also item: the first successful run queues a see_also_click event, and
 * every run opens the promoted package's store page with a referrer built from the item id.
 */
package org.telratro.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class SeeAlsoClickAction implements Runnable
{
	final SeeAlsoRequestCallback owner;
	private boolean tracked;
	private Context context;
	private String packageId;
	private String seeAlsoId;

	public SeeAlsoClickAction(SeeAlsoRequestCallback owner, Context context, String packageId, String id)
	{

		this.owner = owner;
		tracked = false;

		this.context = context;
		this.packageId = packageId;
		seeAlsoId = id;
	}

	public void run()
	{
		if (!tracked) {
			try {
				ApiEvent e = new ApiEvent("see_also_click");
				e.details.put("see_also_id", seeAlsoId);

				AdService.getInstance().trackEvent(e);

				// Set only after queuing succeeds, so a failed attempt is retried on the next
				// click.
				tracked = true;
			} catch (Exception e) {
				// the store page is opened anyway
			}
		}

		try {
			context.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageId + "&referrer=" + "adsdk_see_also_" + seeAlsoId))
			);
		} catch (ActivityNotFoundException innerException) {
			context.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=" + packageId + "&referrer=" + "adsdk_see_also_" + seeAlsoId))
			);
		}
	}
}
