/*
 * Toggles the editor between ERASE and EDIT while a layer is selected. In any other mode, such as
 * FINAL, the click does nothing.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class EraseToggleListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    EraseToggleListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        // A valid selection is required.
        if ((editor.selectedPosition < 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size()))
            return;
        if (editor.imageEditor.getMode() == EditMode.ERASE)
            editor.setEditMode(EditMode.EDIT);
        else if (editor.imageEditor.getMode() == EditMode.EDIT)
            editor.setEditMode(EditMode.ERASE);
    }
}
