/*
 * Runs the app's flow between its screens, all shown in R.id.container. On start it shows the
 * sticker gallery, sets up AdService with the ad token, package name, language and the Android id,
 * and asks for a see-also item. The ad session is paused and started along with the activity.
 * Screens report through the CarcaseActivity callbacks. A gallery pick opens the editor with that
 * sticker. The editor's index request starts the camera, and the camera's result reopens the
 * editor with the photo. The editor's state bundle opens the result screen, and the result codes
 * choose sharing, store page, gallery or an ad.
 */
package com.mireza.photopony;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mireza.library.carcase.ShareActivity;
import com.mireza.library.carcase.fragment.InteractionFragment;

import org.json.JSONObject;
import org.telratro.sdk.ads.AdReceiver;
import org.telratro.sdk.ads.SeeAlsoReceiver;
import org.telratro.sdk.api.AdService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The app's start and hub: it shows the screens by their CarcaseEntry index and answers their
 * events.
 */
public class MainActivity extends ShareActivity implements SeeAlsoReceiver, AdReceiver {
    /**
     * Screen indices for showFragment and getFragment; showing a screen drops the earlier entry
     * with the same index.
     */
    static final int SCREEN_SEE_ALSO = 0;
    static final int SCREEN_GALLERY = 1;
    static final int SCREEN_EDITOR = 2;
    static final int SCREEN_RESULT = 3;
    /**
     * Request code of the camera intent, matched in onActivityResult.
     */
    static final int REQUEST_CAMERA = 1;

    /**
     * The see-also item that SeeAlsoRunnable stored last; SeeAlsoFragment shows it.
     */
    static String seeAlsoTitle;
    static Bitmap seeAlsoImage;
    static Runnable seeAlsoAction;

    /**
     * Set by askToSave to the task that saves the result picture; that task writes to the path it
     * is executed with.
     */
    AsyncTask<String, Void, String> confirmAction;
    /**
     * The picture from the latest state bundle, the one askToSave offers to save.
     */
    private Bitmap resultBitmap;
    /**
     * The index that the editor asked the camera for, kept until the camera returns so the editor
     * can be reopened with it.
     */
    private int cameraIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showGallery();

        AdService ads = AdService.getInstance();
        ads.init(getString(R.string.ad_token), getPackageName(), Locale.getDefault().getLanguage());
        // The device's Android id is passed as the advertising id.
        ads.setAdvertisingId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        ads.loadSeeAlso(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdService.getInstance().pauseSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdService.getInstance().startSession();
    }

    public void showSeeAlso(String text, Bitmap image, Runnable target) {
        // runOnUiThread runs the runnable at once on the UI thread or posts it there otherwise,
        // since it touches fragment views.
        runOnUiThread(new SeeAlsoRunnable(this, text, image, target));
    }

    public Context getContext() {
        return this;
    }

    public void onAdLoaded(JSONObject ad) {
        runOnUiThread(new ShowAdRunnable(this, ad));
    }

    static void setFont(View headline) {
        ((TextView) headline).setTypeface(Typeface.DEFAULT_BOLD);
    }

    Bitmap createThumbnail(Bitmap bitmap) {
        // The thumbnail is square, with side R.dimen.thumbnail_size, so the source's aspect is not
        // kept.
        int size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    static boolean writePicture(Bitmap picture, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect on PNG; the result is compress's success flag.
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is logged and returns false, so SavePictureTask then skips the media
            // scan.
            Log.e("MainActivity", "Unable to write " + file, e);
            return false;
        }
    }

    private void showGallery() {
        showFragment(new StickerGalleryFragment(), R.id.container, SCREEN_GALLERY);
    }

    private void showEditor(int index, Bundle args) {
        PhotoEditorFragment editor = new PhotoEditorFragment().setSelectedIndex(index);
        editor.setArguments(args);
        showFragment(editor, R.id.container, SCREEN_EDITOR);
    }

    private File getCameraFile() {
        // A fixed name, so each photo replaces the last; onActivityResult reopens the editor with
        // this same file.
        return PictureProvider.pictureFile(this, "camera.jpg");
    }

    /**
     * The picture as a file that the app that it is sent to can read.
     */
    private Uri getPictureUri(Bitmap picture) {
        // A fixed name, so each send overwrites the picture of the previous one.
        File file = PictureProvider.pictureFile(this, "picture.png");
        writePicture(picture, file);
        return PictureProvider.uriFor(file);
    }

    private void askToSave() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The current time in milliseconds in the name gives each save its own file, e.g.
        // PhotoPony_<millis>.png in the public Pictures directory.
        String path = new File(pictures, "PhotoPony_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        confirmAction = new SavePictureTask(this, resultBitmap);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.save_question, path))
                .setPositiveButton(R.string.save_yes, new ConfirmDialogListener(this, path))
                .setNegativeButton(R.string.save_cancel, new NoopDialogListener(this))
                .show();
    }

    @Override
    public void onNext(InteractionFragment source) {
        // Next from the editor returns to the gallery, and next from the result screen opens
        // see-also; other sources do nothing.
        if (source instanceof PhotoEditorFragment)
            showGallery();
        else if (source instanceof ResultFragment)
            showFragment(new SeeAlsoFragment(), R.id.container, SCREEN_SEE_ALSO);
    }

    @Override
    public void onCancel(InteractionFragment source) {
        // Any source's cancel clears the editor's shared state.
        PhotoEditorFragment.clearAll();
    }

    @Override
    public void onIndexSelected(InteractionFragment source, int index) {
        if (source instanceof StickerGalleryFragment) {
            Bundle args = new Bundle();
            // The grid position is the index into R.array.stickers, so it maps straight to the
            // drawable id.
            args.putInt("stickerId", StickerGalleryFragment.stickerIds(getResources())[index]);
            // True for a picked sticker and false for a camera photo.
            args.putBoolean("isActiveLayer", true);
            showEditor(index, args);
        } else if (source instanceof PhotoEditorFragment) {
            cameraIndex = index;
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes through PictureProvider into the app's camera.jpg, and the grant
            // flags let the camera app open that URI.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, PictureProvider.uriFor(getCameraFile()));
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, REQUEST_CAMERA);
        } else if (source instanceof ResultFragment) {
            askToSave();
        }
    }

    @Override
    public void onStateBundle(InteractionFragment source, Bundle bundle) {
        // The bundle must carry the picture under "result"; the same bundle becomes the result
        // screen's arguments.
        resultBitmap = bundle.getParcelable("result");
        ResultFragment result = new ResultFragment();
        result.setArguments(bundle);
        showFragment(result, R.id.container, SCREEN_RESULT);
    }

    @Override
    public void onResult(int code, Bitmap bitmap) {
        // Codes 2, 4 and any other value do nothing.
        switch (code) {
            case 0:
                shareVk(bitmap);
                break;
            case 1:
                Intent email = new Intent(Intent.ACTION_SEND);
                // This type asks for an app that sends email.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
                email.putExtra(Intent.EXTRA_STREAM, getPictureUri(bitmap));
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(email);
                break;
            case 3:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // When no app handles market: links, the store page opens on the web instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case 5:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, getPictureUri(bitmap));
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.send_title)));
                break;
            case 6:
                showGallery();
                break;
            case 7:
                AdService.getInstance().loadAd(this, getResources().getConfiguration().orientation, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests go to ShareActivity, which offers them to the VK SDK.
        if (requestCode != REQUEST_CAMERA) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            Bundle args = new Bundle();
            args.putBoolean("fromCamera", true);
            args.putString("path", getCameraFile().getAbsolutePath());
            args.putBoolean("isActiveLayer", false);
            showEditor(cameraIndex, args);
        }
    }
}
