/*
 * Holds one image layer for ImageEditor: the source bitmap, its transform, its flags, its id and
 * the eraser paths drawn on it. ImageEditor.addLayer sets the bitmap, size, position and scale,
 * then calls createOverlay. From then on onDraw repaints the overlay from the bitmap and the
 * paths, so the bitmap itself is never erased.
 */
package com.mireza.library.carcase.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class EditLayer {
    final ImageEditor editor;

    public Bitmap bitmap, overlay;
    public Canvas overlayCanvas;

    public PointF position, scale, size;
    public float rotation;

    public boolean editable;
    public boolean flagged;

    public int layerId;

    public ArrayList<Path> paths;

    public EditLayer(ImageEditor editor) {
        this.editor = editor;

        bitmap = null;
        overlay = null;
        overlayCanvas = null;

        position = new PointF();
        scale = new PointF();

        size = new PointF();

        rotation = 0;

        editable = true;
        flagged = false;

        layerId = -1;

        paths = new ArrayList<>();
    }

    /**
     * Must run after bitmap is set, because it reads the bitmap's width and height. The overlay
     * starts fully transparent and is the same size as the bitmap, so path coordinates fit both.
     */
    public void createOverlay() {
        this.overlay = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.overlayCanvas = new Canvas(this.overlay);
    }
}
