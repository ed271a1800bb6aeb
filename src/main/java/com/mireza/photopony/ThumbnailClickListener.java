/*
 * One click handler shared by every thumbnail; it passes the clicked view on to selectThumbnail,
 * which finds its position.
 */
package com.mireza.photopony;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    ThumbnailClickListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        editor.selectThumbnail(v);
    }
}
