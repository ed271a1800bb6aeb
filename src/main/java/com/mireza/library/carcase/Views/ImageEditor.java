/*
 * Composites a stack of bitmap layers and lets the user move, scale and rotate the selected layer,
 * or erase parts of it with finger strokes. The layer list, selection, mode and id counter are
 * static, so all instances share them until reset(). In EDIT mode a TouchController drives the
 * layer's transform through the GestureHandler callbacks. In ERASE mode touches become paths in
 * the layer's bitmap coordinates. onDraw draws the layers from the bottom up, rebuilding each
 * overlay from its bitmap and paths, then draws a dashed frame around the selection.
 */
package com.mireza.library.carcase.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mireza.library.carcase.GestureHandler;
import com.mireza.library.carcase.MultiTouchState;
import com.mireza.library.carcase.TouchController;
import com.mireza.library.carcase.TouchTransform;

import java.util.ArrayList;
import java.util.Collections;

public class ImageEditor extends View implements GestureHandler {
    private static String logTag = "ImageEditor";
    private TouchController touchController;
    /**
     * Lower bound for the scale addLayer gives a new layer.
     */
    private float minScale = 0.1f;

    private Canvas drawCanvas;
    private Bitmap overlayBitmap;
    private Path currentPath;

    /**
     * Start point of the current eraser stroke, in layer bitmap coordinates, used for the
     * isFarEnough check.
     */
    private float lastX = 0, lastY = 0;
    /**
     * Starts true, so the first stroke draws immediately. ACTION_UP sets it false, and after that
     * a stroke only draws once the finger is more than brushSize away from its down point.
     */
    private boolean isDrawing = true;

    /**
     * Holds 10 until the first onDraw, then the view width / 10. It is both the eraser stroke
     * width and the isFarEnough threshold.
     */
    private int brushSize = 10;
    Matrix layerMatrix;

    private PointF touchPoint = new PointF();
    private PointF localPoint = new PointF();

    private boolean initialized = false;

    private Paint bitmapPaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint eraserPaint = new Paint();

    /**
     * Index into layers, not a layer id. It can become -1 after the last layer is removed, so
     * every reader checks the range first.
     */
    public static int selectedIndex = 0;

    /**
     * Static, so ids stay unique across editors until reset() sets the counter back to 0.
     */
    public static int layerCounter = 0;

    private static EditMode mode = EditMode.EDIT;
    /**
     * Mode saved by finalizeMode and brought back by restoreMode.
     */
    private static EditMode previousMode = EditMode.EDIT;
    private static ArrayList<EditLayer> layers = new ArrayList<>();

    /**
     * Gives the TouchController the selected layer as the gesture's tag, or null when nothing is
     * selected.
     */
    @Override
    public Object createTag(MultiTouchState state) {
        return getSelectedLayer(state);
    }

    @Override
    public void applyTouch(Object tag, MultiTouchState state) {
        selectLayer((EditLayer)tag, state);
    }

    /**
     * Seeds the controller's transform with the layer's current position, scale and rotation.
     */
    @Override
    public void applyTransform(Object tag, TouchTransform transform) {
        writeTransform((EditLayer)tag, transform);
    }

    /**
     * Copies the gesture's result back into the layer.
     */
    @Override
    public boolean applyTransformWithTouch(Object tag, TouchTransform transform, MultiTouchState state) {
        return readTransform((EditLayer)tag, transform, state);
    }

    public ImageEditor(Context context) {
        super(context);

        layerMatrix = new Matrix();

        // The controller receives this view as its GestureHandler, so the four callbacks above are
        // its route back to the layers.
        touchController = new TouchController(this);

        this.initPaints(null, 0);
    }

    public ImageEditor(Context context, AttributeSet attr) {
        super(context, attr);

        layerMatrix = new Matrix();

        touchController = new TouchController(this);

        this.initPaints(attr, 0);
    }

    public ImageEditor(Context context, AttributeSet attr, int defSt) {
        super(context, attr, defSt);

        layerMatrix = new Matrix();

        touchController = new TouchController(this);

        this.initPaints(attr, defSt);
    }

    private void initPaints(AttributeSet attr, int defSt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Red only shows in the layout-preview rectangle. For drawBitmap the paint's antialiasing
        // and alpha matter.
        bitmapPaint.setColor(Color.RED);
        bitmapPaint.setAntiAlias(true);

        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.BLACK);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        // CLEAR makes eraser strokes set overlay pixels to fully transparent instead of painting a
        // colour. Round caps and joins give the brush circular ends.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);

        eraserPaint.setAntiAlias(true);
        eraserPaint.setStrokeWidth(brushSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the view square, with its height equal
        // to its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void initCanvas() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.isInEditMode()) {
            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), bitmapPaint);
        }

        // Done on the first draw because getWidth() is 0 before layout. For example, a width of
        // 1080 gives brushSize 108.
        if (!initialized) {
            initCanvas();

            overlayBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

            drawCanvas = new Canvas(overlayBitmap);

            brushSize = this.getWidth() / 10;

            eraserPaint.setStrokeWidth(brushSize);

            initialized = true;
        }

        // List order is z-order: index 0 is drawn first (bottom) and the last layer is drawn on
        // top.
        for (int z = 0; z < layers.size(); z++) {
            layerMatrix.reset();

            layerMatrix.postTranslate(-layers.get(z).size.x * layers.get(z).scale.x / 2, -layers.get(z).size.y * layers.get(z).scale.y / 2);
            // Net effect: scale the bitmap, rotate it by rotation degrees about the scaled centre,
            // then translate so that centre lands on position. Example: size 200x100 at scale 2
            // has its centre at (200,100), and position (540,540) shifts it by (340,440).
            layerMatrix.setScale(layers.get(z).scale.x, layers.get(z).scale.y);

            layerMatrix.postRotate(layers.get(z).rotation, layers.get(z).size.x * layers.get(z).scale.x / 2, layers.get(z).size.y * layers.get(z).scale.y / 2);

            layerMatrix.postTranslate(layers.get(z).position.x - layers.get(z).size.x * layers.get(z).scale.x / 2, layers.get(z).position.y - layers.get(z).size.y * layers.get(z).scale.y / 2);

            // The overlay is redrawn from scratch every frame: clear it, copy the untouched
            // bitmap, then apply every path. This is why undoLastPath can restore pixels just by
            // dropping a path. Layers without paths skip the overlay.
            if (layers.get(z).paths.size() != 0 && layers.get(z).overlayCanvas != null) {
                layers.get(z).overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                layers.get(z).overlayCanvas.drawBitmap(layers.get(z).bitmap, 0, 0, bitmapPaint);

                for (Path path : layers.get(z).paths) {
                    layers.get(z).overlayCanvas.drawPath(path, eraserPaint);
                }

                canvas.drawBitmap(layers.get(z).overlay, layerMatrix, bitmapPaint);
            } else {
                canvas.drawBitmap(layers.get(z).bitmap, layerMatrix, bitmapPaint);
            }
        }

        // dashed frame around the selected layer
        if ((mode == EditMode.EDIT || mode == EditMode.ERASE) && selectedIndex >= 0 && selectedIndex < layers.size()) {
            // br is half the scaled diagonal, the distance from the centre to a corner. For
            // example, 400x200 gives about 223.6.
            double br = Math.sqrt(layers.get(selectedIndex).size.x * layers.get(selectedIndex).scale.x * layers.get(selectedIndex).size.x * layers.get(selectedIndex).scale.x + layers.get(selectedIndex).size.y * layers.get(selectedIndex).scale.y * layers.get(selectedIndex).size.y * layers.get(selectedIndex).scale.y) / 2;

            // The four points sit on a circle of radius br at rotation -135 (written +225), -45,
            // +45 and +135 degrees, forming a square that turns with the layer.
            canvas.drawLine((float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation + 225) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation + 225) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation - 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation - 45) / 180 * Math.PI)), dashPaint);
            canvas.drawLine((float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation - 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation - 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation + 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation + 45) / 180 * Math.PI)), dashPaint);
            canvas.drawLine((float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation + 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation + 45) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation - 225) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation - 225) / 180 * Math.PI)), dashPaint);
            canvas.drawLine((float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation + 225) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation + 225) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.x + br * Math.cos((layers.get(selectedIndex).rotation + 135) / 180 * Math.PI)), (float) (layers.get(selectedIndex).position.y + br * Math.sin((layers.get(selectedIndex).rotation + 135) / 180 * Math.PI)), dashPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In FINAL no case matches, so touches are consumed and nothing else happens.
        switch (mode) {
            case EDIT:
                return touchController.onTouchEvent(event);
            case ERASE:
                if (selectedIndex < 0 || selectedIndex >= layers.size()) {
                    return true;
                }

                touchPoint.x = event.getX();
                touchPoint.y = event.getY();

                // map the touch point into the selected layer's bitmap coordinates
                double alpha = Math.atan2(event.getY() - layers.get(selectedIndex).position.y, event.getX() - layers.get(selectedIndex).position.x);
                // Subtracting the layer's rotation undoes it, and r is the distance from the layer
                // centre.
                double betta = alpha - (layers.get(selectedIndex).rotation * Math.PI / 180.0);
                double r = Math.hypot(event.getX() - layers.get(selectedIndex).position.x, event.getY() - layers.get(selectedIndex).position.y);

                double cx = layers.get(selectedIndex).bitmap.getWidth() * layers.get(selectedIndex).scale.x / 2;
                double cy = layers.get(selectedIndex).bitmap.getHeight() * layers.get(selectedIndex).scale.y / 2;

                // Shift the origin from the centre to the top-left, then undo the scale. Example:
                // position (500,500), rotation 0, scale 2 and a 100x100 bitmap; a touch at
                // (560,500) gives r=60, cx=100, local (80,50).
                localPoint.x = (float) (r * Math.cos(betta) + cx) / layers.get(selectedIndex).scale.x;
                localPoint.y = (float) (r * Math.sin(betta) + cy) / layers.get(selectedIndex).scale.y;

                // getAction is not masked, so second-finger pointer events match no case and are
                // ignored.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchPoint.x = 0;
                        touchPoint.y = 0;

                        // start new line
                        currentPath = new Path();
                        currentPath.moveTo(localPoint.x, localPoint.y);
                        lastX = localPoint.x;
                        lastY = localPoint.y;

                        // The path is added at once, so the next onDraw already renders this layer
                        // through its overlay.
                        layers.get(selectedIndex).paths.add(currentPath);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isDrawing) {
                            currentPath.lineTo(localPoint.x, localPoint.y);
                        } else {
                            // The check measures from the stroke's down point, not from the
                            // previous move.
                            if (isFarEnough(lastX, localPoint.x, lastY, localPoint.y)) {
                                isDrawing = true;

                                currentPath.lineTo(localPoint.x, localPoint.y);
                            }
                        }

                        invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        touchPoint.x = 0;
                        touchPoint.y = 0;

                        isDrawing = false;

                        break;
                }
                break;
        }

        return true;
    }

    /**
     * Plain Euclidean distance compared with brushSize. With brushSize 108, a move of (60,80) is
     * 100 away and returns false.
     */
    private boolean isFarEnough(float lastX, float currentX, float lastY, float currentY) {
        return (float) Math.sqrt(Math.pow((lastX - currentX), 2)
                + Math.pow((lastY - currentY), 2)) > brushSize;
    }

    public EditLayer getSelectedLayer(MultiTouchState state) {
        if (selectedIndex >= 0 && selectedIndex < layers.size()) {
            return layers.get(selectedIndex);
        } else {
            return null;
        }
    }

    /**
     * EditLayer does not override equals, so this matches by identity. A null tag selects nothing.
     */
    public void selectLayer(EditLayer selected, MultiTouchState state) {
        for (int z = 0; z < layers.size(); z++) {
            if (layers.get(z).equals(selected)) {
                selectedIndex = z;

                invalidate();

                break;
            }
        }
    }

    public void writeTransform(EditLayer layer, TouchTransform transform) {
        // Rotation is stored in degrees but the transform works in radians. Only scale.x is
        // passed, as the single scale.
        transform.setWithFlags(layer.position.x, layer.position.y, true, layer.scale.x, false, 0, 0, true, (float) (layer.rotation / 180.0f * Math.PI));
    }

    public boolean readTransform(EditLayer layer, TouchTransform transform, MultiTouchState state) {
        // Non-editable layers, such as background layers, ignore gestures but still report the
        // event as handled.
        if (layer.editable) {
            layer.scale.x = transform.getScaleX();
            // scale.y also comes from getScaleX, so layers always keep a uniform scale.
            layer.scale.y = transform.getScaleX();

            layer.position.x = transform.getTranslateX();
            layer.position.y = transform.getTranslateY();

            layer.rotation = (float) (transform.getRotation() * 180.0f / Math.PI);

            Log.d(logTag, "scale: " + layer.scale);
            Log.d(logTag, "position: " + layer.position);
            Log.d(logTag, "rotation: " + String.valueOf(layer.rotation));

            invalidate();
        }

        return true;
    }

    /**
     * Needs a laid-out view, because the position and scale come from getWidth and getHeight. It
     * also switches the mode to EDIT.
     */
    public int addLayer(Bitmap bitmap, boolean top) {
        mode = EditMode.EDIT;

        EditLayer layer = new EditLayer(this);

        layer.bitmap = bitmap;
        layer.size = new PointF(layer.bitmap.getWidth(), layer.bitmap.getHeight());
        layer.position = new PointF(this.getWidth()/2, this.getHeight()/2);
        layer.layerId = getLayerId();

        // Both scales fit against half the view width. For example, width 1080 and bitmap
        // 2000x1000 give 0.27 and 0.54, so the layer uses 0.27.
        float scaleX = this.getWidth()/2/layer.size.x;
        float scaleY = this.getWidth()/2/layer.size.y;

        layer.scale = new PointF(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));

        if (layer.scale.x < minScale || layer.scale.y < minScale) {
            layer.scale.x = minScale;
            layer.scale.y = minScale;
        }

        if (top) {
            layers.add(layer);

            selectedIndex = layers.size() - 1;
            if (selectedIndex < 0) {selectedIndex = 0;}
        } else {
            // A bottom layer is scaled to cover the whole view and is locked. For example,
            // 1080x1920 over 1000x1000 gives a scale of 1.92. The selection still goes to the top
            // layer, not the new one.
            layers.add(0, layer);

            selectedIndex = layers.size() - 1;
            if (selectedIndex < 0) {selectedIndex = 0;}

            float baseScaleX = this.getWidth()/layer.size.x;
            float baseScaleY = this.getHeight()/layer.size.y;

            layer.scale = new PointF(Math.max(baseScaleX, baseScaleY), Math.max(baseScaleX, baseScaleY));

            layer.editable = false;
        }

        // Must come after the bitmap is assigned, because createOverlay reads its size.
        layer.createOverlay();
        invalidate();

        return layer.layerId;
    }

    public int addLayerFromResource(int resId, boolean top) {
        if (mode == EditMode.EDIT) {
            try {
                // Any exception from decoding, or from addLayer when decoding returns null, is
                // reported as -1. Outside EDIT mode the result is also -1.
                return addLayer(BitmapFactory.decodeResource(this.getContext().getResources(), resId), top);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * The index is not checked, so an out-of-range value throws.
     */
    public int getLayerIdAt(int index) {
        return layers.get(index).layerId;
    }

    /**
     * Post-increment style: ids run 0, 1, 2 and so on.
     */
    private int getLayerId() {
        layerCounter++;

        return layerCounter - 1;
    }

    public void removeSelectedLayer() {
        if (selectedIndex >= 0 && selectedIndex < layers.size()) {
            layers.remove(selectedIndex);

            // Selection moves to the new top layer, or to -1 when the list becomes empty.
            selectedIndex = layers.size() - 1;

            invalidate();
        }
    }

    public void flipSelectedHorizontally() {
        if (selectedIndex >= 0 && selectedIndex < layers.size()) {
            Bitmap b = Bitmap.createBitmap(layers.get(selectedIndex).bitmap.getWidth(), layers.get(selectedIndex).bitmap.getHeight(), layers.get(selectedIndex).bitmap.getConfig());
            Canvas c = new Canvas(b);
            Matrix m = new Matrix();

            // Scaling by -1 mirrors about x=0, and adding the width shifts the image back into
            // view. For width 100, x=10 maps to 90.
            m.setScale(-1, 1);
            m.postTranslate(layers.get(selectedIndex).bitmap.getWidth(),0);

            c.drawBitmap(layers.get(selectedIndex).bitmap, m, bitmapPaint);
            layers.get(selectedIndex).bitmap = b;

            // Paths get the same matrix, so erased areas follow the mirrored image. The size does
            // not change, so the existing overlay still fits.
            for (Path path : layers.get(selectedIndex).paths) {
                path.transform(m);
            }

            invalidate();
        }
    }

    /**
     * Up means later in the list, which is drawn higher, and the selection follows the moved
     * layer. The top layer and unknown ids are left as they are.
     */
    public void moveLayerUp(int layerId) {
        for (int z = 0; z < layers.size(); z++) {
            if (layers.get(z).layerId == layerId && z < layers.size() - 1) {
                Collections.swap(layers, z, z + 1);

                selectedIndex = z + 1;

                invalidate();

                break;
            }
        }
    }

    /**
     * Moves the layer one step toward index 0, the bottom. The selection follows it, and the
     * bottom layer does not move.
     */
    public void moveLayerDown(int layerId) {
        for (int z = 0; z < layers.size(); z++) {
            if (layers.get(z).layerId == layerId && z > 0) {
                Collections.swap(layers, z, z - 1);

                selectedIndex = z - 1;

                invalidate();

                break;
            }
        }
    }

    public void selectLayerById(int layerId) {
        for (int z = 0; z < layers.size(); z++) {
            if (layers.get(z).layerId == layerId) {
                selectedIndex = z;

                invalidate();

                break;
            }
        }
    }

    public int getLayerCount() {
        return layers.size();
    }

    /**
     * Keeps the aspect ratio at the given width. For example, 400x200 with bw 100 gives ar 2 and a
     * height of 50. The ar == 0 guard covers zero-width bitmaps.
     */
    public Bitmap getScaledBitmap(int index, int bw) {
        float ar = (float)layers.get(index).bitmap.getWidth()/layers.get(index).bitmap.getHeight();

        if (ar == 0) {ar = 1;}

        return Bitmap.createScaledBitmap(layers.get(index).bitmap, bw, (int)(bw/ar), true);
    }

    /**
     * Drops the newest stroke of the selected layer, and the next frame's overlay rebuild brings
     * those pixels back.
     */
    public void undoLastPath() {
        if (selectedIndex >= 0 && selectedIndex < layers.size() && layers.get(selectedIndex).paths.size() > 0) {
            layers.get(selectedIndex).paths.remove(layers.get(selectedIndex).paths.size() - 1);
            invalidate();
        }
    }

    /**
     * Static, so it clears state for every editor instance. It does not invalidate any view.
     */
    public static void reset() {
        selectedIndex = 0;

        layers.clear();

        mode = EditMode.EDIT;
        previousMode = mode;

        selectedIndex = 0;

        layerCounter = 0;
    }

    /**
     * Calling this twice in a row stores FINAL as previousMode, so restoreMode would then stay in
     * FINAL.
     */
    public void finalizeMode() {
        previousMode = mode;
        mode = EditMode.FINAL;
        invalidate();
    }

    public void restoreMode() {
        mode = previousMode;
        invalidate();
    }

    public void setMode(EditMode m) {
        switch (m) {
            case EDIT:
                // restoreMode runs first to leave FINAL and previousMode stays unchanged, then the
                // requested mode is applied. Example: EDIT, then FINAL, then ERASE ends in ERASE
                // with previousMode still EDIT.
                restoreMode();
                mode = EditMode.EDIT;
                break;
            case ERASE:
                restoreMode();
                mode = EditMode.ERASE;
                break;
            case FINAL:
                finalizeMode();
                break;
        }

        invalidate();
    }

    public EditMode getMode() {
        return mode;
    }
}
