/*
 * Backs the gallery grid with sticker drawable ids; each position shows the drawable at that
 * index.
 */
package com.mireza.photopony;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mireza.library.carcase.Views.SquareImageView;

/**
 * One square image per sticker of the gallery.
 */
class StickerAdapter extends BaseAdapter {
    final StickerGalleryFragment owner;
    final int[] stickerIds;

    StickerAdapter(StickerGalleryFragment owner, int[] stickerIds) {
        this.owner = owner;
        this.stickerIds = stickerIds;
    }

    public int getCount() {
        return stickerIds.length;
    }

    public Object getItem(int position) {
        // The item is the drawable id, boxed as an Integer.
        return stickerIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view only has its image replaced; the cast holds because this adapter makes
        // only SquareImageViews.
        SquareImageView view = convertView != null ? (SquareImageView) convertView : new SquareImageView(owner.getActivity());
        view.setImageResource(stickerIds[position]);
        return view;
    }
}
