/*
 * The mode button leaves FINAL or ERASE by returning to EDIT. In any other mode, EDIT included, it
 * asks the listener to move to the next screen.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class ModeListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    ModeListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        if (editor.imageEditor.getMode() == EditMode.FINAL)
            editor.setEditMode(EditMode.EDIT);
        else if (editor.imageEditor.getMode() == EditMode.ERASE)
            editor.setEditMode(EditMode.EDIT);
        else {
            editor.notifyNext();
        }
    }
}
