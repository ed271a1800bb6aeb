package com.mireza.photopony;

/**
 * editorIndex holds the editor's layer id, not a position in the list.
 */
class PhotoEntry {
    final PhotoEditorFragment owner;
    int editorIndex;

    public PhotoEntry(PhotoEditorFragment photoEditorFragment, int id) {
        owner = photoEditorFragment;
        editorIndex = (-1);
        editorIndex = id;
    }
}
