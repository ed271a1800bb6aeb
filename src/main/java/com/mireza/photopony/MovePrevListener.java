/*
 * Moves the selected layer one place earlier. The editor's layer order, the photoEntries list and
 * the thumbnail row are changed in step, and the moved layer stays selected.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

import java.util.Collections;

class MovePrevListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    MovePrevListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        // Position 0 cannot move earlier; with 3 entries, only positions 1 and 2 are accepted.
        if ((editor.selectedPosition <= 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size()))
            return;
        editor.setEditMode(EditMode.EDIT);
        editor.imageEditor.moveLayerDown(PhotoEditorFragment.photoEntries.get(editor.selectedPosition).layerId);
        Collections.swap(PhotoEditorFragment.photoEntries, editor.selectedPosition, editor.selectedPosition - 1);
        editor.moveThumbnail(editor.selectedPosition, editor.selectedPosition - 1);
        // The selection follows the moved layer to its new position.
        editor.selectedPosition--;
    }
}
