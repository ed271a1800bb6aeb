/*
 * Reports a tapped grid position to the host activity as the selected sticker index.
 */
package com.mireza.photopony;

import android.view.View;
import android.widget.AdapterView;

class StickerClickListener implements AdapterView.OnItemClickListener {
    final StickerGalleryFragment fragment;

    StickerClickListener(StickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.notifyIndexSelected(position);
    }
}
