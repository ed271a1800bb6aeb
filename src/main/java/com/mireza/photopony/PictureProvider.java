/*
 * Maps content URIs of one authority to files in the app's external Pictures directory by file
 * name. uriFor builds the URI from a file's name, and openFile opens the file of that name in the
 * mode asked, which lets the camera write a photo and other apps read a picture. Query, insert,
 * delete and update do nothing.
 */
package com.mireza.photopony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the app's picture files to other apps by content URI: the camera writes the photo through
 * it, and the apps that a picture is sent to read it.
 */
public class PictureProvider extends ContentProvider {
    static final String AUTHORITY = "com.mireza.photopony.pictures";

    static Uri uriFor(File file) {
        // Only the name goes into the path, so only files directly in pictureFile's directory can
        // be reached.
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getName()).build();
    }

    static File pictureFile(Context context, String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    public boolean onCreate() {
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(pictureFile(getContext(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    public String getType(Uri uri) {
        // A path ending in .png is reported as PNG, and any other name, such as camera.jpg, as
        // JPEG.
        return uri.getPath().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
