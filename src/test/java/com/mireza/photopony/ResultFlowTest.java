/*
 * Exercises the result screen that finishPicture reaches: saving to the gallery through a confirm
 * dialog, sharing to VK through its login, email and chooser sends, store links, and the see-also
 * screen. Each test builds the same two-sticker picture first. Outside effects are checked through
 * Robolectric shadows: started intents, dialogs, toasts, media scans, and a package manager that
 * can be made to resolve only chosen intents.
 */
package com.mireza.photopony;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireza.library.carcase.Views.ImageEditor;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

public class ResultFlowTest extends AppDriver {

    private static File[] savedPictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles gives null when the folder does not exist yet, so an empty array keeps the
        // before and after counts comparable.
        return files != null ? files : new File[0];
    }

    private AlertDialog askToSave() {
        finishPicture();
        click(R.id.save_to_gallery);
        // The save button must open an AlertDialog at once; the latest dialog shown is taken to be
        // it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void saveWritesThePngAtTheNamedPathAndScansIt() {
        AlertDialog dialog = askToSave();
        String message = shadowOf(dialog).getMessage().toString();
        // The path is taken from the first '/' up to the last '?', so a message such as "Save to
        // /p/Pictures/a.png?" gives "/p/Pictures/a.png".
        String path = message.substring(message.indexOf('/'), message.lastIndexOf('?'));
        assertTrue(path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));

        // This runs AsyncTask work on the calling thread, so the file is written by the time the
        // click and idle() return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(320, saved.getWidth());
        assertEquals(0xFFE53935, saved.getPixel(200, 160));
        // The shadow records each path passed to the media scanner, so the saved file must appear
        // there.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void cancelWritesNothing() {
        int before = savedPictures().length;
        askToSave().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, savedPictures().length);
    }

    /** Taps the VK button: with no session, VK's login is asked for; it answers with the code. */
    private void shareWithLogin(int resultCode) {
        finishPicture();
        click(R.id.share);
        Intent login = shadowOf(activity).getNextStartedActivity();
        // Without a VK session, the share button first starts VK's service activity for login.
        assertEquals(VKServiceActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, resultCode, new Intent());
        // Unlike idle(), idleFor moves the clock on 250 ms, so work posted with a delay up to then
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void shareLogsInToVkThenOpensItsShareDialog() {
        shareWithLogin(Activity.RESULT_OK);
        DialogFragment share = (DialogFragment) activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
        assertTrue(share.getDialog().isShowing());
        // The picture is attached: VK's dialog shows it in its one image strip.
        ViewGroup strip = (ViewGroup) find(share.getDialog().getWindow().getDecorView(), HorizontalScrollView.class).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertNotNull(((BitmapDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getBitmap());
    }

    /**
     * A depth-first search that returns the first view of the given type, or null. The cast means
     * the type must be a ViewGroup. Leaves are skipped because the loop checks for ViewGroup on
     * each pass.
     */
    private static ViewGroup find(View view, Class<?> type) {
        if (type.isInstance(view))
            return (ViewGroup) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void failedVkLoginSaysSo() {
        shareWithLogin(Activity.RESULT_CANCELED);
        // A cancelled login must neither add the share dialog nor show it later.
        assertNull(activity.getFragmentManager().findFragmentByTag("VK_SHARE_DIALOG"));
        assertEquals("Error auth VK", ShadowToast.getTextOfLatestToast());
    }

    private Bitmap attached(Intent intent) throws Exception {
        // Reads the picture back through the content URI in EXTRA_STREAM. decodeStream gives null
        // if the data is not an image.
        try (InputStream in = activity.getContentResolver().openInputStream((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void emailAndSendAttachThePicture() throws Exception {
        finishPicture();
        click(R.id.email_picture);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(0xFFE53935, attached(email).getPixel(200, 160));

        // This button wraps its send intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        click(R.id.text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(320, attached(send).getWidth());
    }

    /** Where no store app answers, only the web store does. */
    private void onlyWebStore() {
        // With this set, startActivity throws for an intent that nothing resolves, so market:
        // links fail and the code under test has to fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String page : new String[]{"apps/details?id=com.mireza.photopony", "search?q=pub:Mireza"}) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + page));
            // Only these two web URLs get a handler, so each fallback must use exactly one of
            // them.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        }
    }

    @Test
    public void rateOpensTheStorePage() {
        finishPicture();
        click(R.id.rate);
        // The first tap has no resolver check yet, so the market: link is started as it is.
        assertEquals("market://details?id=com.mireza.photopony", shadowOf(activity).getNextStartedActivity().getDataString());
        onlyWebStore();
        click(R.id.rate);
        assertEquals("http://play.google.com/store/apps/details?id=com.mireza.photopony", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void seeAlsoScreenStartsANewPictureOrShowsOtherApps() {
        finishPicture();
        // The see-also item arrives after the screen is asked for and before its view is made.
        screen().getView().findViewById(R.id.btnMode).performClick();
        // The third argument is null in this test.
        activity.showSeeAlso("Pony Puzzle", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        idle();
        assertTrue(screen() instanceof SeeAlsoFragment);
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.seeAlsoLayout).getVisibility());
        assertEquals("You may also like", ((TextView) screen().getView().findViewById(R.id.txtYouMayAlsoLike)).getText());

        click(R.id.btnOtherApps);
        assertEquals("market://search?q=pub:Mireza", shadowOf(activity).getNextStartedActivity().getDataString());
        onlyWebStore();
        click(R.id.btnOtherApps);
        assertEquals("http://play.google.com/store/search?q=pub:Mireza", shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.btnGallery);
        assertTrue(screen() instanceof StickerGalleryFragment);
        // A new ImageEditor starts with no layers, so the gallery button has left no layers
        // behind. The next pick then shows exactly one thumbnail.
        assertEquals(0, new ImageEditor(activity).getLayerCount());
        assertEquals(1, pickSticker(1).thumbnailLayout.getChildCount());
    }
}
