/*
 * Deletes the selected layer. The editor layer, its photoEntries entry and its thumbnail view are
 * removed at the same position, and then the first remaining thumbnail is selected.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class DeleteListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    DeleteListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        // Ignores clicks when there is no valid selection.
        if ((editor.selectedPosition < 0) || (editor.selectedPosition >= PhotoEditorFragment.photoEntries.size()))
            return;

        editor.setEditMode(EditMode.EDIT);
        editor.imageEditor.removeSelectedLayer();

        PhotoEditorFragment.photoEntries.remove(editor.selectedPosition);
        editor.thumbnailLayout.removeViewAt(editor.selectedPosition);

        if (editor.thumbnailLayout.getChildCount() > 0)
            editor.selectThumbnail(editor.thumbnailLayout.getChildAt(0));
        else {
            // With no thumbnails left there is nothing to select, so -1 makes the other listeners
            // ignore their clicks.
            editor.selectedPosition = -1;
        }

        editor.updateButtonVisibility();
    }
}
