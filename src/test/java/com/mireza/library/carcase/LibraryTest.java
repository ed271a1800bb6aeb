/*
 * Robolectric tests of library pieces, each run against a newly set-up MainActivity. They cover
 * the grant of a rewarded video, the pressed look of image views, square gallery stickers, and an
 * ImageEditor's mode after an earlier editor is collected.
 */
package com.mireza.library.carcase;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mireza.library.carcase.Views.EditMode;
import com.mireza.library.carcase.Views.HImageView;
import com.mireza.library.carcase.Views.HScaleImageView;
import com.mireza.library.carcase.Views.HScaleOutImageView;
import com.mireza.library.carcase.Views.ImageEditor;
import com.mireza.photopony.MainActivity;
import com.mireza.photopony.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * setup() takes the activity through create, start and resume, so the gallery screen is
     * already shown.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void rewardedVideoGrantsItsPlacementUnlessSkipped() {
        List<String> granted = new ArrayList<>();
        // granted::add records each placement that the helper grants.
        UnityAdsHelper helper = new UnityAdsHelper(activity, true, "game", granted::add);
        assertTrue(helper.isReady());
        helper.showRewardedVideo("extra-stickers");
        assertEquals(1, granted.size());
        assertEquals("extra-stickers", granted.get(0));

        // A later completion report for a zone, with true, must add no second grant, so the count
        // stays 1.
        helper.onVideoCompleted("rewardedVideoZone", true);
        assertEquals(1, granted.size());
    }

    private static void touch(View view, int action) {
        // One pointer at (1, 1), with down time and event time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void pressedViewsDarkenGrowOrShrinkUntilReleased() {
        HImageView dark = new HImageView(activity);
        dark.setImageResource(R.drawable.btn_done);
        touch(dark, MotionEvent.ACTION_DOWN);
        // While pressed, the drawable carries a colour filter; releasing it removes the filter.
        assertNotNull(dark.getDrawable().getColorFilter());
        touch(dark, MotionEvent.ACTION_UP);
        assertNull(dark.getDrawable().getColorFilter());
        // A view with no drawable must take a press and release without throwing.
        HImageView empty = new HImageView(activity);
        touch(empty, MotionEvent.ACTION_DOWN);
        touch(empty, MotionEvent.ACTION_UP);

        View[] views = {new HScaleImageView(activity), new HScaleOutImageView(activity)};
        // Expected pressed scales: 1.1 for HScaleImageView and 0.9 for HScaleOutImageView.
        float[] pressed = {1.1f, 0.9f};
        for (int i = 0; i < 2; i++) {
            touch(views[i], MotionEvent.ACTION_DOWN);
            assertEquals(pressed[i], views[i].getScaleX(), 0.001f);
            assertEquals(pressed[i], views[i].getScaleY(), 0.001f);
            // CANCEL must restore the scale just as a release would.
            touch(views[i], MotionEvent.ACTION_CANCEL);
            assertEquals(1f, views[i].getScaleX(), 0.001f);
        }
    }

    @Test
    public void galleryStickersStandAsHighAsTheyAreWide() {
        // The gallery's GridView is the container's only view after onCreate.
        GridView gallery = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        View sticker = gallery.getChildAt(0);
        assertTrue(sticker.getWidth() > 0);
        assertEquals(sticker.getWidth(), sticker.getHeight());
    }

    @Test
    public void collectedEditorLeavesTheSharedModeAlone() throws Exception {
        // The editor is held only weakly, so the loop asks for collection up to 50 times, 10 ms
        // apart.
        WeakReference<ImageEditor> earlier = new WeakReference<>(new ImageEditor(activity));
        for (int i = 0; i < 50 && earlier.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // Runs any finalizer of the collected editor before a new editor's mode is read.
        System.runFinalization();
        assertNull(earlier.get());
        assertEquals(EditMode.EDIT, new ImageEditor(activity).getMode());
    }
}
