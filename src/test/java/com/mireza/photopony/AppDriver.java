/*
 * Base for the app's Robolectric tests, with native graphics so that drawn pixels can be checked.
 * Before each test, startApp resets static state, puts the ANDROID_ID, builds MainActivity through
 * its whole lifecycle and drains the main looper. The helpers then act as the user: screen gives
 * the fragment in the container, and pickSticker and click act on that fragment's view. Each
 * action ends with idle() so that posted work, such as a fragment change, is done before the next
 * assertion. touch builds multi-finger events, and draw renders a view for pixel checks.
 */
package com.mireza.photopony;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.telratro.adserver.AdServer;

import java.io.File;
import java.io.IOException;

/**
 * Starts the app from MainActivity and works it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {
    /**
     * Set by startApp before each test, so every test gets a new activity.
     */
    MainActivity activity;

    ActivityController<MainActivity> controller;

    /** The device's advertising id (ANDROID_ID); with none the ad SDK sends nothing. */
    String advertisingId() {
        // Null here, so ANDROID_ID is empty; Launcher overrides it with a fixed id.
        return null;
    }

    @Before
    public void startApp() {
        // Static fields outlive a test when tests share a JVM, so they are reset before the next
        // activity reads them.
        PhotoEditorFragment.clearAll();
        MainActivity.seeAlsoTitle = null;
        // Must come before the activity is built so that code running during creation already sees
        // this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, advertisingId());
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The stand-in ad server on a loopback port, with the ad SDK's two addresses pointed at it. */
    static AdServer startAdServer() throws IOException {
        // Port 0 lets the system choose a free port, and getUrl reports the port that was chosen.
        // Callers must do this before startApp builds the activity; Launcher does it in
        // @BeforeClass.
        AdServer server = new AdServer(0, new File("stubs/ad-server"));
        System.setProperty("org.telratro.sdk.api", server.getUrl());
        System.setProperty("org.telratro.sdk.stat", server.getUrl());
        return server;
    }

    static void idle() {
        // Runs the main-looper tasks that are already due, without moving the clock on; tasks
        // posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    PhotoEditorFragment pickSticker(int index) {
        GridView grid = (GridView) screen().getView();
        // The current screen must be the gallery, whose root view is a GridView. The index is
        // passed as the position and also as the id, and that child must already be laid out.
        grid.performItemClick(grid.getChildAt(index), index, index);
        idle();
        return (PhotoEditorFragment) screen();
    }

    /** Two stickers on one picture: the circle (layer 0) under the triangle (layer 1). */
    PhotoEditorFragment twoStickers() {
        pickSticker(0);
        // btnMode on the editor goes back to the gallery. The next pick then adds a layer to the
        // same picture instead of starting a new one.
        click(R.id.btnMode);
        assertTrue(screen() instanceof StickerGalleryFragment);
        return pickSticker(2);
    }

    /** Two stickers, then Done: the result screen. */
    void finishPicture() {
        twoStickers();
        click(R.id.btnDone);
        assertTrue(screen() instanceof ResultFragment);
    }

    void click(int id) {
        // The id must belong to the current screen's view, or the lookup returns null and this
        // line throws.
        screen().getView().findViewById(id).performClick();
        idle();
    }

    static void touch(View view, int action, float... xy) {
        // Coordinates come in x,y pairs, so (200,120,200,200) gives two fingers with ids 0 and 1.
        // An odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time. The remaining arguments give no meta or button
        // state, a precision of 1, device 0, and no edge flags, source or flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static Bitmap draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
