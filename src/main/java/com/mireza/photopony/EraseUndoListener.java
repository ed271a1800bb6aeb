/*
 * Undoes the last erase path. The click does nothing without a valid selection, or when the editor
 * is not in ERASE mode.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class EraseUndoListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    EraseUndoListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        if ((editor.selectedPosition < 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size()))
            return;
        if (editor.imageEditor.getMode() == EditMode.ERASE)
            editor.imageEditor.undoLastPath();
    }
}
