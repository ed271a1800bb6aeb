package com.mireza.photopony;

import android.graphics.Bitmap;

/**
 * Stores the title, a thumbnail and the action in MainActivity's static see-also fields. It then
 * refreshes the see-also screen, cast to SeeAlsoFragment, if it exists; views created later read
 * the same fields.
 */
class SeeAlsoRunnable implements Runnable {
    final MainActivity activity;
    final String title;
    final Bitmap bitmap;
    final Runnable callback;

    SeeAlsoRunnable(MainActivity activity, String title, Bitmap bmp,Runnable r) {
        this.activity = activity;
        this.title = title;
        this.bitmap = bmp;
        this.callback = r;
    }

    public void run() {
        MainActivity.seeAlsoTitle=title;
        MainActivity.seeAlsoImage=activity.createThumbnail(bitmap);
        MainActivity.seeAlsoAction=callback;
        SeeAlsoFragment fSeeAlso = (SeeAlsoFragment) activity.getFragment(MainActivity.SCREEN_SEE_ALSO);
        if (fSeeAlso != null)
            fSeeAlso.showSeeAlso();
    }
}
