/*
 * Shows the stickers of R.array.stickers in a three-column grid. StickerAdapter draws them,
 * StickerClickListener reports taps, and the activity maps the tapped index back to a drawable
 * through stickerIds.
 */
package com.mireza.photopony;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mireza.library.carcase.fragment.InteractionFragment;

/**
 * Shows each sticker of R.array.stickers; a tap selects the sticker's index.
 */
public class StickerGalleryFragment extends InteractionFragment {

    /**
     * The drawable ids of R.array.stickers, in their order.
     */
    static int[] stickerIds(Resources resources) {
        TypedArray stickers = resources.obtainTypedArray(R.array.stickers);
        int[] ids = new int[stickers.length()];
        for (int i = 0; i < ids.length; i++) {
            // An entry that is not a resource reads as 0.
            ids[i] = stickers.getResourceId(i, 0);
        }
        // The ids are copied out before recycle hands the TypedArray back, since it must not be
        // read after that.
        stickers.recycle();
        return ids;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new StickerAdapter(this, stickerIds(getResources())));
        grid.setOnItemClickListener(new StickerClickListener(this));
        return grid;
    }
}
