/*
 * Flips the selected layer horizontally, and ignores clicks when selectedPosition is outside the
 * photoEntries range.
 */
package com.mireza.photopony;

import android.view.View;

class FlipListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    FlipListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        if ((editor.selectedPosition < 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size()))
            return;
        editor.imageEditor.flipSelectedHorizontally();
    }
}
