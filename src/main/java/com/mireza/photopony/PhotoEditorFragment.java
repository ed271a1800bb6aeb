/*
 * Photo editing screen that stacks camera images and sticker resources as layers in an ImageEditor
 * view and mirrors the stack as a row of thumbnails. The static photoEntries list holds one entry
 * per thumbnail in the same order as thumbnailLayout's children, and selectedPosition indexes
 * both. The listener classes read and change these package fields directly, so each edit has to
 * update the editor, the list and the views together. onCreateView wires the buttons and reads the
 * launch arguments, and LayoutReadyListener adds the first image once the view has a size.
 * setEditMode and updateButtonVisibility decide which buttons show, and renderBitmap captures the
 * final image for Done.
 */
package com.mireza.photopony;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mireza.library.carcase.Views.EditMode;
import com.mireza.library.carcase.Views.HImageView;
import com.mireza.library.carcase.Views.HScaleImageView;
import com.mireza.library.carcase.Views.ImageEditor;
import com.mireza.library.carcase.fragment.InteractionFragment;

import java.io.File;
import java.util.ArrayList;

public class PhotoEditorFragment extends InteractionFragment {
    private HScaleImageView doneButton;

    private HScaleImageView modeButton;

    private HImageView moveNextButton;
    private HImageView movePrevButton;
    private HImageView deleteButton;
    private LinearLayout toolsLayout;

    private HImageView flipButton;
    private HImageView undoButton;
    private HImageView eraseToggleButton;

    /**
     * Kept so that LayoutReadyListener can read the measured size to decode the camera image
     * against.
     */
    View rootView = null;

    HImageView hintImage;
    /**
     * Set through setSelectedIndex and sent back to the listener only when the hint is clicked.
     */
    int selectedIndex = 0;
    ImageEditor imageEditor = null;
    /**
     * Stays 0 by 0 until ensureThumbSize copies the row height into it.
     */
    private Point thumbSize = new Point();

    LinearLayout thumbnailLayout;
    // One entry per thumbnail, in the same order as the views in thumbnailLayout
    static ArrayList<PhotoEntry> photoEntries = new ArrayList<>();
    /**
     * -1 means no selection; the listeners check it against photoEntries.size() before they act.
     */
    int selectedPosition = -1;

    /**
     * Guards LayoutReadyListener so that only the first layout pass of each view does the setup.
     */
    boolean layoutReady = false;

    /**
     * The launch arguments, copied by onCreateView for LayoutReadyListener to act on.
     */
    boolean fromCamera = false;
    boolean isActiveLayer;
    String imagePath;
    int stickerId;

    /**
     * A single instance is shared by every thumbnail; selectThumbnail tells the thumbnails apart
     * by view identity.
     */
    View.OnClickListener thumbClickListener = new ThumbnailClickListener(this);

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    public PhotoEditorFragment setSelectedIndex(int index) {
        selectedIndex = index;
        return this;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String savedPath = null;
    private int savedWidth = 0;
    private int savedHeight = 0;

    /**
     * Inflates the layout, finds the views, gives each button its own listener object and starts
     * the hint pulse; the first image waits for LayoutReadyListener.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.photo_edit, container, false);

        imageEditor = (ImageEditor) rootView.findViewById(R.id.imageEditor);
        hintImage = (HImageView) rootView.findViewById(R.id.hintImage);
        eraseToggleButton = (HImageView) rootView.findViewById(R.id.btnErase);
        flipButton = (HImageView) rootView.findViewById(R.id.btnClear);
        undoButton = (HImageView) rootView.findViewById(R.id.btnEraseAdd);
        doneButton = (HScaleImageView) rootView.findViewById(R.id.btnDone);
        modeButton = (HScaleImageView) rootView.findViewById(R.id.btnMode);
        moveNextButton = (HImageView) rootView.findViewById(R.id.btnMoveNext);
        movePrevButton = (HImageView) rootView.findViewById(R.id.btnMovePrev);
        deleteButton = (HImageView) rootView.findViewById(R.id.btnDelete);
        thumbnailLayout = (LinearLayout) rootView.findViewById(R.id.thumbnailLayout);
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.toolsLayout);

        // Pulses the hint from half to full opacity every second until a hint click, or a rebuild
        // with more than one layer, clears it.
        AlphaAnimation fade = new AlphaAnimation(0.5F, 1.0F);
        fade.setDuration(1000L);
        fade.setRepeatCount(Animation.INFINITE);
        hintImage.startAnimation(fade);
        hintImage.setOnClickListener(new HintClickListener(this));
        moveNextButton.setOnClickListener(new MoveNextListener(this));
        movePrevButton.setOnClickListener(new MovePrevListener(this));
        // Undo only applies in ERASE, so it starts hidden; setEditMode(ERASE) shows it.
        undoButton.setVisibility(View.GONE);
        eraseToggleButton.setImageResource(R.drawable.erase_off);
        eraseToggleButton.setOnClickListener(new EraseToggleListener(this));
        undoButton.setOnClickListener(new EraseUndoListener(this));
        flipButton.setOnClickListener(new FlipListener(this));
        deleteButton.setOnClickListener(new DeleteListener(this));
        modeButton.setOnClickListener(new ModeListener(this));
        doneButton.setOnClickListener(new DoneListener(this));

        // Camera launches pass a file path, and other launches pass a sticker resource id, where 0
        // means none. Without arguments, the existing layers are shown as thumbnails at once, and
        // again at their size after the first layout.
        Bundle args = getArguments();
        if (args != null) {
            fromCamera = args.getBoolean("fromCamera", false);
            isActiveLayer = args.getBoolean("isActiveLayer", false);
            if (fromCamera) {
                imagePath = args.getString("path");
            } else {
                stickerId = args.getInt("stickerId", 0);
            }
        } else {
            // Cleared so that LayoutReadyListener skips its camera and sticker branches and
            // reaches the no-arguments branch.
            fromCamera = false;
            stickerId = 0;

            rebuildThumbnails();
            updateButtonVisibility();
        }

        // Every new view starts in EDIT, which also sets the erase icon, undo, Done and the tools
        // row.
        setEditMode(EditMode.EDIT);

        // Reset so the listener added below runs its setup on this view's first layout.
        layoutReady = false;

        // The initial image is added once the view has been measured
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        return rootView;
    }

    /**
     * Move buttons and Done need at least two entries. With one entry or none, the move buttons
     * are GONE and Done is INVISIBLE, so Done keeps its space. With two or more entries, Done is
     * shown again only outside FINAL.
     */
    final void updateButtonVisibility() {
        if (photoEntries.size() > 1) {
            moveNextButton.setVisibility(View.VISIBLE);
            movePrevButton.setVisibility(View.VISIBLE);
            if (imageEditor.getMode() != EditMode.FINAL)
                doneButton.setVisibility(View.VISIBLE);
        } else {
            moveNextButton.setVisibility(View.GONE);
            movePrevButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the thumbnails square from the row height, once. A row not yet laid out reads height 0
     * and leaves x at 0, so a later call tries again.
     */
    void ensureThumbSize() {
        if (thumbSize.x == 0) {
            thumbSize.x = thumbnailLayout.getHeight();
            thumbSize.y = thumbnailLayout.getHeight();
        }
    }

    /**
     * Both calls are static, so they clear layer state that outlives any single fragment instance.
     */
    public static void clearAll() {
        ImageEditor.reset();
        photoEntries.clear();
    }


    /**
     * Sets FINAL mode before capturing, and turns the drawing cache on only for the createBitmap
     * call.
     */
    public Bitmap renderBitmap() {
        setEditMode(EditMode.FINAL);
        imageEditor.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(imageEditor.getDrawingCache());
        imageEditor.setDrawingCacheEnabled(false);
        return result;
    }

    /**
     * ERASE shows the undo button, EDIT hides it, and FINAL hides Done and the tools.
     * updateButtonVisibility runs afterwards and can hide Done again when there is a single entry.
     */
    public void setEditMode(EditMode mode) {
        if (mode == EditMode.ERASE) {
            eraseToggleButton.setImageResource(R.drawable.erase_on);
            undoButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);
        } else if (mode == EditMode.EDIT) {
            eraseToggleButton.setImageResource(R.drawable.erase_off);
            undoButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.VISIBLE);
        } else if (mode == EditMode.FINAL) {
            doneButton.setVisibility(View.INVISIBLE);
            toolsLayout.setVisibility(View.INVISIBLE);
        }
        // The view's mode must be set before updateButtonVisibility, because that method reads it
        // back through getMode to decide about Done.
        imageEditor.setMode(mode);
        updateButtonVisibility();
    }

    /**
     * Rebuilds both the thumbnail views and photoEntries from the editor alone, one per layer
     * index in the editor's order, so whatever photoEntries held before is replaced.
     */
    void rebuildThumbnails() {
        thumbnailLayout.removeAllViews();
        photoEntries.clear();
        for (int i = 0; i < imageEditor.getLayerCount(); i++) {
            HImageView thumb = new HImageView(getActivity());
            // Uses the size from ensureThumbSize, which is 0 by 0 before the first layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize.x, thumbSize.y);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image is scaled to the thumbnail_size dimension, separately from the layout size
            // above.
            thumb.setImageBitmap(imageEditor.getScaledBitmap(i, (int) getResources().getDimension(R.dimen.thumbnail_size)));
            params.rightMargin = 5;
            thumb.setLayoutParams(params);
            thumb.setOnClickListener(thumbClickListener);
            thumb.setPadding(10, 10, 10, 10);

            thumbnailLayout.addView(thumb);

            PhotoEntry entry = new PhotoEntry(this, imageEditor.getLayerIdAt(i));
            photoEntries.add(entry);
        }
        // Highlights the editor's selected layer and sets selectedPosition to match it.
        onIndexSelected(imageEditor.selectedIndex);

        // A second layer ends the hint pulse.
        if (imageEditor.getLayerCount() > 1) {
            hintImage.clearAnimation();
        }
    }

    /**
     * Adds a drawable resource as a layer. isActiveLayer decides whether its entry goes at the end
     * of photoEntries or at the front, and then the row is rebuilt and the new layer selected by
     * id.
     */
    public void addSticker(int resId, boolean isActiveLayer) {
        // Sized first, in case the row has been laid out since the last attempt.
        ensureThumbSize();

        int id = imageEditor.addLayerFromResource(resId, isActiveLayer);

        if (!isActiveLayer)
            photoEntries.add(0, new PhotoEntry(this, id));
        else
            photoEntries.add(new PhotoEntry(this, id));
        rebuildThumbnails();
        // The returned layer id is matched against getLayerIdAt at each thumbnail position.
        onIndexSelected(id);
        updateButtonVisibility();
    }

    /**
     * Same steps as addSticker, for a bitmap that is already decoded.
     */
    public void addBitmap(Bitmap b, boolean isActiveLayer) {
        ensureThumbSize();

        int id = imageEditor.addLayer(b, isActiveLayer);
        if (!isActiveLayer)
            photoEntries.add(0, new PhotoEntry(this, id));
        else
            photoEntries.add(new PhotoEntry(this, id));
        rebuildThumbnails();
        onIndexSelected(id);
        updateButtonVisibility();
    }

    /**
     * Moves one thumbnail view to a new index without a rebuild. For example, moving from 1 to 2
     * in the row A,B,C removes B to leave A,C, and inserting at 2 gives A,C,B. Moving from 2 to 1
     * removes C to leave A,B, and inserting at 1 gives A,C,B.
     */
    void moveThumbnail(int fromIndex, int toIndex) {
        if (fromIndex == toIndex)
            return;
        // Both indexes must be existing children; otherwise the row is left unchanged.
        if (thumbnailLayout.getChildCount() <= Math.max(fromIndex, toIndex))
            return;

        HImageView thumb = (HImageView) thumbnailLayout.getChildAt(fromIndex);
        thumbnailLayout.removeViewAt(fromIndex);
        if (fromIndex < toIndex)
            thumbnailLayout.addView(thumb, toIndex);
        else
            thumbnailLayout.addView(thumb, toIndex);
    }

    /**
     * Highlights the clicked view and clears the others, then selects the layer from photoEntries
     * at the same index. A view not in the row only clears the highlights and leaves
     * selectedPosition as it was.
     */
    void selectThumbnail(View v) {
        for (int i = 0; i < thumbnailLayout.getChildCount(); i++) {
            if (thumbnailLayout.getChildAt(i).equals(v)) {
                thumbnailLayout.getChildAt(i).setBackgroundResource(R.drawable.thumb_panel_sel);

                imageEditor.selectLayerById(photoEntries.get(i).layerId);
                selectedPosition = i;
            } else {
                thumbnailLayout.getChildAt(i).setBackgroundResource(R.drawable.thumb_panel);
            }
        }
    }

    /**
     * The argument is compared with getLayerIdAt for each thumbnail position; the match is
     * highlighted and selected. No match leaves selectedPosition unchanged.
     */
    private void onIndexSelected(int index) {
        for (int i = 0; i < thumbnailLayout.getChildCount(); i++) {
            if (imageEditor.getLayerIdAt(i) == index) {
                thumbnailLayout.getChildAt(i).setBackgroundResource(R.drawable.thumb_panel_sel);
                imageEditor.selectLayerById(photoEntries.get(i).layerId);
                selectedPosition = i;
            } else {
                thumbnailLayout.getChildAt(i).setBackgroundResource(R.drawable.thumb_panel);
            }
        }
    }

    /**
     * Decodes the file subsampled to about width by height, then turns it by its EXIF orientation;
     * it returns null when no size can be read or the decode fails.
     */
    Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Taking the smaller ratio keeps both sides at or above the target. A 4000x3000 file on a
        // 1080x1920 view gives min(3.70, 1.56) = 1.56, which the cast turns into sample size 1.
        float scaleFactor = Math.min((float) options.outWidth / width, (float) options.outHeight / height);

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scaleFactor;
        options.inPurgeable = true;

        Log.e("wazz", "scaleFactor=" + scaleFactor);

        Log.e("wazz", "path=" + path);

        Bitmap bmp;
        // Zero bounds mean the file could not be decoded
        if (scaleFactor == 0)
            bmp = null;
        else {
            bmp = BitmapFactory.decodeFile(path, options);
            if (bmp != null) {
                Uri imageUri = Uri.parse(path);
                Context context = getActivity();
                // The EXIF rotation is read so that the pixels can be turned upright.
                int rotate = getExifRotation(context, imageUri, path);

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // The rotated result replaces bmp; a 90 or 270 degree turn swaps its width and
                // height.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
        }
        return bmp;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing
     * tag and any exception all give 0, and exceptions are only printed.
     */
    public int getExifRotation(Context context,Uri imageUri,String path) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(path);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
}
