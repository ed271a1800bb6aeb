package com.mireza.photopony;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

/**
 * Runs on every global layout. The layoutReady flag lets only the first pass add the initial
 * image, once rootView has a size to decode against, or size the thumbnails of an editor opened
 * without arguments. A camera image that fails to decode adds nothing.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhotoEditorFragment editor;

    LayoutReadyListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onGlobalLayout() {
        if (editor.layoutReady)
            return;

        editor.layoutReady = true;
        if (editor.fromCamera) {
            if (editor.imagePath != null) {
                Bitmap bmp = editor.decodeScaledBitmap(editor.imagePath, editor.rootView.getWidth(), editor.rootView.getHeight());
                if (bmp != null) {
                    editor.addBitmap(bmp, editor.isActiveLayer);
                }
            }
        } else if (editor.stickerId > 0) {
            editor.addSticker(editor.stickerId, editor.isActiveLayer);
        } else if (editor.getArguments() == null) {
            editor.ensureThumbSize();
            editor.rebuildThumbnails();
        }
        editor.updateButtonVisibility();
    }
}
