package com.mireza.photopony;

/**
 * One thumbnail's layer: layerId is the editor's layer id, not a position in the list.
 */
class PhotoEntry {
    final PhotoEditorFragment owner;
    int layerId;

    public PhotoEntry(PhotoEditorFragment photoEditorFragment, int id) {
        owner = photoEditorFragment;
        layerId = id;
    }
}
