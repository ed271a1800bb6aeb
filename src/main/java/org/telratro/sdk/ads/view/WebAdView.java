/*
 * Renders an ad as an HTML template in a transparent WebView inside a layout that closes the ad on
 * Back, sized from screen metrics and the ad's size_multiplier. The built view is cached against
 * the provider used to build it; prepare and createView reuse it until setActivityProvider swaps
 * the provider, then build afresh with the new activity. The template's %width% and %height% are
 * filled with the size in dp, and page scripts get a JsBridge named "app".
 */
package org.telratro.sdk.ads.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.telratro.sdk.ActivityProvider;
import org.telratro.sdk.R;

public class WebAdView extends BaseAdView
{
	private WebView webView;
	private View view;
	private ActivityProvider lastActivity;
	private boolean ready = false;

	public WebAdView(ActivityProvider activityProvider)
	{
		super(activityProvider);
	}

	public void prepare()
	{
		// Rebuilds when nothing is built yet or the provider changed, since the old view was made
		// with the previous activity.
		if (!(lastActivity == activityProvider) || view == null) {
			view = createView();
			lastActivity = activityProvider;
		}
	}

	@SuppressWarnings("deprecation")
	public View createView()
	{
		if (lastActivity == activityProvider && view != null) {
			return view;
		} else {
			lastActivity = activityProvider;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		activityProvider.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		final RelativeLayout thisView = new BackKeyLayout(this, activityProvider.getActivity());
		webView = new AdWebView(this, activityProvider.getActivity());

		RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT
		);

		thisView.setOnClickListener(new NoOpClickListener(this));
		webLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webView.setLayoutParams(webLayout);

		webView.setBackgroundColor(Color.TRANSPARENT);
		// Width-to-height ratio of the ad, kept at 1.5 when size_multiplier is missing or not a
		// number.
		double multiplier = 1.5;
		try {
			multiplier = data.getDouble("size_multiplier");
		} catch (Exception e) {

		}

		// Portrait fills the width, e.g. 1080px wide with 1.5 gives 720px high.
		if (activityProvider.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			webLayout.height = (int) Math.round(metrics.widthPixels / multiplier);
			webLayout.width  = metrics.widthPixels;
		} else {
			// In landscape a ratio below 1 fills the height instead, e.g. 1080px high with 0.5
			// gives 540px wide.
			if (multiplier < 1) {
				webLayout.height = metrics.heightPixels;
				webLayout.width  = (int) Math.round(multiplier * metrics.heightPixels);
			} else {
				webLayout.width  = metrics.widthPixels;
				webLayout.height = (int) Math.round(metrics.widthPixels / multiplier);
			}
		}

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnTouchListener(new MoveTouchListener(this));

		String template = "";
		try {
			template = data.getString("template");
			// Pixels become dp, e.g. 1080px at density 3 gives 360.
			template = template.replace("%width%", String.valueOf(Math.round(webLayout.width / metrics.density)));
			template = template.replace("%height%", String.valueOf(Math.round(webLayout.height / metrics.density)));
		} catch (Exception e) {

		}

		webView.loadData(template, "text/html; charset=utf-8", "utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsBridge(this), "app");

		thisView.addView(webView);
		thisView.setId(R.id.adViewId);
		view = thisView;

		return view;
	}
}
