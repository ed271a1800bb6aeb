package com.mireza.photopony;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.telratro.sdk.ActivityProvider;
import org.telratro.sdk.ads.AdViewFactory;
import org.telratro.sdk.ads.view.BaseAdView;

/**
 * Shows a loaded ad over the screen; an ad of a type that the SDK can't show shows nothing.
 */
class ShowAdRunnable implements Runnable {
    final MainActivity activity;
    final JSONObject ad;

    ShowAdRunnable(MainActivity activity, JSONObject ad) {
        this.activity = activity;
        this.ad = ad;
    }

    public void run() {
        BaseAdView adView = AdViewFactory.create(ad, new ActivityProvider(activity, null));
        if (adView != null) {
            View view = adView.createView();
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The back key reaches the ad's BackKeyLayout only through the focus.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
