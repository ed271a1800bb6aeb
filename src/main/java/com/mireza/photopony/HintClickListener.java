/*
 * Clicking the hint returns the editor to EDIT, stops the hint's pulsing fade and reports
 * selectedIndex to the listener.
 */
package com.mireza.photopony;

import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class HintClickListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    HintClickListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        editor.setEditMode(EditMode.EDIT);
        editor.hintImage.clearAnimation();
        editor.notifyIndexSelected(editor.selectedIndex);
    }
}
