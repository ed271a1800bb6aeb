package com.mireza.photopony;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;

/**
 * Writes the picture as PNG to the path it is executed with, then has the media scanner add it.
 */
class SavePictureTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;
    final Bitmap picture;

    SavePictureTask(MainActivity activity, Bitmap picture) {
        this.activity = activity;
        this.picture = picture;
    }

    protected String doInBackground(String... paths) {
        return MainActivity.writePicture(picture, new File(paths[0])) ? paths[0] : null;
    }

    protected void onPostExecute(String path) {
        if (path != null)
            MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"image/png"}, null);
    }
}
