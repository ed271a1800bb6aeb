/*
 * On click, switches to FINAL mode, renders the composed image and hands it to the listener in a
 * bundle under the key "result".
 */
package com.mireza.photopony;

import android.os.Bundle;
import android.view.View;

import com.mireza.library.carcase.Views.EditMode;

class DoneListener implements View.OnClickListener {
    final PhotoEditorFragment editor;

    DoneListener(PhotoEditorFragment editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        editor.setEditMode(EditMode.FINAL);
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", editor.renderBitmap());
        editor.notifyStateBundle(bundle);
    }
}
