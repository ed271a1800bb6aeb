/*
 * Moves the selected layer one place later. The editor's layer order, the photoEntries list and
 * the thumbnail row are changed in step, and the moved layer stays selected.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

import java.util.Collections;

class MoveNextListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    MoveNextListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        // The last position cannot move later; with 3 entries, positions 0 and 1 are accepted and
        // 2 is rejected.
        if ((editor.selectedPosition < 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size() - 1))
            return;
        editor.setEditMode(EditMode.EDIT);
        editor.imageEditor.moveLayerUp(PhotoEditorFragment.photoEntries.get(editor.selectedPosition).layerId);
        Collections.swap(PhotoEditorFragment.photoEntries, editor.selectedPosition, editor.selectedPosition + 1);
        editor.moveThumbnail(editor.selectedPosition, editor.selectedPosition + 1);
        // The selection follows the moved layer to its new position.
        editor.selectedPosition++;
    }
}
