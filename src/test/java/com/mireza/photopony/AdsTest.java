/*
 * Drives the whole app through AppDriver with the advertising id test-device, against an ad server
 * started once for the class. It checks the see-also item, interstitials, event delivery, session
 * timing, and the event queue under concurrent use. Server events are strings whose first two
 * space-separated words are the event name and the session id; eventNames keeps the names of the
 * current session. waitFor polls a condition while letting the app run idle tasks, then asserts
 * it.
 */
package com.mireza.photopony;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.telratro.adserver.AdServer;
import org.telratro.sdk.ActivityProvider;
import org.telratro.sdk.ads.AdViewFactory;
import org.telratro.sdk.ads.view.BaseAdView;
import org.telratro.sdk.api.AdService;
import org.telratro.sdk.api.ApiEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app against the stand-in ad server, started here on a loopback port.
 */
public class AdsTest extends AppDriver {
    /**
     * Shared by all tests of the class; it is started before the first test and stopped after the
     * last.
     */
    static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startAdServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Override
    String advertisingId() {
        return "test-device";
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 160 rounds of 50 ms, so about 8 seconds before the final assert.
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The events of this session that reached the server, by name. */
    static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (String event : server.getEvents()) {
            // A limit of 3 keeps everything after the session id whole, in the third part.
            String[] parts = event.split(" ", 3);
            if (parts[1].equals(AdService.getInstance().getSessionId()))
                names.add(parts[0]);
        }
        return names;
    }

    private void openSeeAlso() {
        finishPicture();
        // Finishing a picture and pressing btnMode must land on the see-also screen.
        click(R.id.btnMode);
        assertTrue(screen() instanceof SeeAlsoFragment);
    }

    private void assertSeeAlsoShown() {
        View panel = screen().getView().findViewById(R.id.seeAlsoLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Pony Puzzle", ((TextView) panel.findViewById(R.id.see_text_like)).getText().toString());
        Bitmap thumb = ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.see_thumb)).getDrawable()).getBitmap();
        // createThumbnail scales to thumbnail_size, so the width shows that the thumbnail was
        // used.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.thumbnail_size), thumb.getWidth());
    }

    private View adView() {
        // The SDK's id, the same one that closeAd looks for.
        return activity.findViewById(org.telratro.sdk.R.id.adViewId);
    }

    private static void pressBack(View view) {
        // The back key enters at the root view, and it reaches the ad only when the ad holds the
        // focus.
        view.getRootView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void seeAlsoItemShowsAndOpensItsStorePageAndEveryEventReachesTheServer() throws Exception {
        // Waits for the see-also item asked for in onCreate.
        waitFor(() -> MainActivity.seeAlsoTitle != null);
        openSeeAlso();
        assertSeeAlsoShown();

        screen().getView().findViewById(R.id.seeAlsoInnerLayout).performClick();
        assertEquals("market://details?id=com.mireza.ponypuzzle&referrer=adsdk_see_also_41",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The result screen asked for an ad; the flush sends the events within 5 seconds.
        waitFor(() -> eventNames().containsAll(Arrays.asList("app_load", "see_also_request", "ad_request", "see_also_click")));
        // Pausing calls onPause, which pauses the ad session, so a session_paused event is
        // expected.
        controller.pause();
        waitFor(() -> eventNames().contains("session_paused"));
    }

    @Test
    public void nothingIsSentBeforeTheAdvertisingIdAndWhatWasAskedGoesAfter() throws Exception {
        // The start's own request, asked with the id known, comes back first.
        waitFor(() -> MainActivity.seeAlsoTitle != null);
        AdService ads = AdService.getInstance();
        // With no advertising id, no event should reach the server, and the new request stays
        // pending.
        ads.setAdvertisingId(null);
        // Cleared so that the later wait sees only the item of the new request.
        MainActivity.seeAlsoTitle = null;
        openSeeAlso();
        ads.loadSeeAlso(activity);
        int before = server.getEvents().size();
        // Longer than the 5 seconds within which a flush would have sent the events.
        Thread.sleep(5500);
        controller.pause();
        idle();
        assertEquals(before, server.getEvents().size());
        // With no item yet, the panel stays hidden.
        assertEquals(View.GONE, screen().getView().findViewById(R.id.seeAlsoLayout).getVisibility());

        // Once the id is known, the held request and events must go out.
        ads.setAdvertisingId("test-device");
        waitFor(() -> MainActivity.seeAlsoTitle != null);
        assertSeeAlsoShown();
        waitFor(() -> eventNames().contains("session_paused") && eventNames().contains("see_also_request"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void localeWithoutItemKeepsThePanelHidden() throws Exception {
        // No item is expected for this locale, so there is nothing to poll for and a fixed wait is
        // used.
        Thread.sleep(1000);
        openSeeAlso();
        assertEquals(View.GONE, screen().getView().findViewById(R.id.seeAlsoLayout).getVisibility());
    }

    @Test
    public void interstitialShowsOverTheScreenUntilTheBackKey() throws Exception {
        openSeeAlso();
        waitFor(() -> adView() != null);
        WebView web = (WebView) ((ViewGroup) adView()).getChildAt(0);
        // The WebView's height of 213 matches the 320×213 size written into the loaded page.
        assertEquals(213, web.getLayoutParams().height);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("width:320px;height:213px"));
        pressBack(adView());
        assertNull(adView());

        // Of three Gallery presses, one asks for an ad.
        View gallery = screen().getView().findViewById(R.id.btnGallery);
        // Three presses, of which one should ask for an ad.
        for (int i = 0; i < 3; i++)
            gallery.performClick();
        waitFor(() -> adView() != null);
        pressBack(adView());
        Thread.sleep(500);
        idle();
        assertNull(adView());
    }

    @Test
    public void unknownAdTypeShowsNothingAndClosingTellsTheListener() throws Exception {
        // The factory makes no view for type video, so ShowAdRunnable adds nothing.
        activity.onAdLoaded(new JSONObject("{\"type\":\"video\",\"template\":\"x\"}"));
        idle();
        assertNull(adView());

        boolean[] closed = {false};
        JSONObject ad = new JSONObject("{\"type\":\"default\",\"template\":\"x\",\"size_multiplier\":2}");
        // Repeats ShowAdRunnable's steps, but with a close listener that sets closed[0].
        View view = AdViewFactory.create(ad, new ActivityProvider(activity, () -> closed[0] = true)).createView();
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        idle();
        pressBack(view);
        assertNull(adView());
        // The back key both removed the view and told the listener.
        assertTrue(closed[0]);

        // Handed another activity, the ad makes its view anew there.
        BaseAdView again = AdViewFactory.create(ad, new ActivityProvider(activity, null));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        again.setActivityProvider(new ActivityProvider(other, null));
        again.prepare();
        // After the provider is changed and prepare is called, the view is built in the other
        // activity.
        assertSame(other, again.createView().getContext());
    }

    @Test
    public void eventsTrackedWhileTheQueueIsFlushedAreAllKept() throws Exception {
        AdService ads = AdService.getInstance();
        // With the id cleared, events are held in the queue rather than sent.
        ads.setAdvertisingId(null);
        while (ads.pollEvent() != null) ;
        // An array, so that the lambda can change the count.
        int[] polled = {0};
        Thread flush = new Thread(() -> {
            long end = System.currentTimeMillis() + 5000;
            // The poller stops after 20000 events or 5 seconds, whichever comes first.
            while (polled[0] < 20000 && System.currentTimeMillis() < end)
                if (ads.pollEvent() != null)
                    polled[0]++;
        });
        flush.start();
        for (int i = 0; i < 20000; i++)
            ads.trackEvent(new ApiEvent("tap"));
        flush.join();
        // Each of the 20000 tracked events was polled, so none was lost while the two threads ran.
        assertEquals(20000, polled[0]);
    }

    @Test
    public void sessionDurationAddsUpTheTimeBetweenResumeAndPause() throws Exception {
        long start = AdService.getInstance().getSessionDuration();
        Thread.sleep(200);
        controller.pause();
        Thread.sleep(800);
        controller.resume();
        long active = AdService.getInstance().getSessionDuration() - start;
        // Only about 200 ms were active; had the 800 ms pause been counted, the total would pass
        // 1000 and fail the bound of 700.
        assertTrue(String.valueOf(active), active >= 200 && active < 700);
    }
}
