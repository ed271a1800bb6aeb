/*
 * Works the editing screens through AppDriver: the sticker gallery, the editor's layers and
 * thumbnails, one- and two-finger gestures, erase mode and its undo, a camera photo with EXIF
 * rotation, and Done. Each test starts from a fresh activity on the gallery. Checks combine model
 * values, such as layer ids, positions and the static ImageEditor.selectedIndex, with pixels
 * sampled from draw() at fixed points.
 */
package com.mireza.photopony;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mireza.library.carcase.Views.EditLayer;
import com.mireza.library.carcase.Views.EditMode;
import com.mireza.library.carcase.Views.ImageEditor;
import com.mireza.library.carcase.Views.SquareImageView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class EditorFlowTest extends AppDriver {

    @Test
    public void startsOnGalleryShowingEverySticker() {
        assertTrue(screen() instanceof StickerGalleryFragment);
        GridView grid = (GridView) screen().getView();
        // getChildCount counts only the cells that were laid out, so this also shows that all four
        // fit on screen.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(grid.getChildAt(i) instanceof SquareImageView);
        }
    }

    @Test
    public void tappingStickerOpensEditorWithItsLayerThumbnailAndHint() {
        PhotoEditorFragment editor = pickSticker(2);
        assertEquals(1, editor.imageEditor.getLayerCount());
        assertEquals(1, editor.thumbnailLayout.getChildCount());
        assertNotNull(editor.hintImage.getAnimation());
        // The green triangle, its right angle at the bottom left, sits in the middle of the editor.
        assertEquals(0xFF43A047, draw(editor.imageEditor).getPixel(130, 190));

        // Without arguments the editor shows the layers that there are.
        activity.showFragment(new PhotoEditorFragment(), R.id.container, MainActivity.SCREEN_EDITOR);
        // showFragment posts its transaction, so the looper must run before screen() returns the
        // new editor.
        idle();
        View thumb = ((PhotoEditorFragment) screen()).thumbnailLayout.getChildAt(0);
        // A positive, equal width and height shows that the thumbnail was laid out as a square.
        assertTrue(thumb.getWidth() > 0 && thumb.getWidth() == thumb.getHeight());
    }

    @Test
    public void fingersMoveScaleAndTurnTheSelectedLayer() {
        ImageEditor view = pickSticker(0).imageEditor;
        EditLayer layer = view.getSelectedLayer(null);
        touch(view, MotionEvent.ACTION_DOWN, 160, 160);
        touch(view, MotionEvent.ACTION_MOVE, 200, 180);
        touch(view, MotionEvent.ACTION_UP, 200, 180);
        // After a one-finger drag from (160,160) to (200,180), the layer's position is expected to
        // equal the point where the finger stopped.
        assertEquals(200f, layer.position.x, 0.01f);
        assertEquals(180f, layer.position.y, 0.01f);
        assertEquals(0xFFE53935, draw(view).getPixel(250, 180));

        float scale = layer.scale.x;
        touch(view, MotionEvent.ACTION_DOWN, 180, 180);
        // The pointer index 1, shifted into the action's index bits, marks the second finger going
        // down at (220,180). The fingers are then 40 apart along x, centred on (200,180).
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 180, 220, 180);
        // The fingers end 80 apart on a vertical line, so the vector between them turns from
        // (40,0) to (0,80).
        touch(view, MotionEvent.ACTION_MOVE, 200, 120, 200, 200);
        touch(view, MotionEvent.ACTION_UP, 200, 120, 200, 200);
        // Twice the fingers' distance, a quarter turn, and their centre moved from (200,180) to (200,160).
        assertEquals(2 * scale, layer.scale.x, 0.01f);
        // The tolerance of half a degree allows for rounding in the angle math.
        assertEquals(90f, layer.rotation, 0.5f);
        assertEquals(200f, layer.position.x, 0.5f);
        assertEquals(160f, layer.position.y, 0.5f);

        view.removeSelectedLayer();
        touch(view, MotionEvent.ACTION_DOWN, 160, 160);
        // With no layer left, a move event is still reported as handled, and the layer count stays
        // at 0.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        assertEquals(0, view.getLayerCount());
    }

    @Test
    public void thumbnailsSelectMoveFlipAndDeleteLayers() {
        PhotoEditorFragment editor = twoStickers();
        ImageEditor view = editor.imageEditor;
        assertEquals(2, editor.thumbnailLayout.getChildCount());
        View circleThumb = editor.thumbnailLayout.getChildAt(0);

        circleThumb.performClick();
        // The static index and the fragment's own selected position must agree after a thumbnail
        // click.
        assertEquals(0, ImageEditor.selectedIndex);
        assertEquals(0, editor.selectedPosition);

        click(R.id.btnMoveNext);
        // After moving the selected circle (id 0) one place up, the order becomes [1, 0]. The
        // thumbnail view moves with it, and the selection follows to index 1.
        assertEquals(1, view.getLayerIdAt(0));
        assertEquals(0, view.getLayerIdAt(1));
        assertSame(circleThumb, editor.thumbnailLayout.getChildAt(1));
        assertEquals(1, ImageEditor.selectedIndex);
        click(R.id.btnMovePrev);
        assertEquals(0, view.getLayerIdAt(0));
        assertSame(circleThumb, editor.thumbnailLayout.getChildAt(0));

        editor.thumbnailLayout.getChildAt(1).performClick();
        Bitmap triangle = view.getSelectedLayer(null).bitmap;
        click(R.id.btnClear);
        Bitmap flipped = view.getSelectedLayer(null).bitmap;
        // The triangle's pixel at x=20 must reappear at x=107 on the same row, which shows that
        // btnClear mirrored the selected layer left to right.
        assertEquals(triangle.getPixel(20, 100), flipped.getPixel(107, 100));
        assertEquals(Color.TRANSPARENT, flipped.getPixel(20, 30));

        click(R.id.btnDelete);
        assertEquals(1, view.getLayerCount());
        assertEquals(1, editor.thumbnailLayout.getChildCount());
        // Deleting the selected triangle leaves only the circle (id 0), and the selection falls
        // back to position 0.
        assertEquals(0, view.getLayerIdAt(0));
        assertEquals(0, editor.selectedPosition);
        assertEquals(0, ImageEditor.selectedIndex);
    }

    @Test
    public void eraseStrokeClearsTheLayerAndUndoBringsItBack() {
        PhotoEditorFragment editor = pickSticker(0);
        ImageEditor view = editor.imageEditor;
        click(R.id.btnErase);
        assertEquals(EditMode.ERASE, view.getMode());
        // The restore button is expected to show only in erase mode.
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.btnEraseAdd).getVisibility());

        touch(view, MotionEvent.ACTION_DOWN, 150, 160);
        touch(view, MotionEvent.ACTION_MOVE, 170, 160);
        touch(view, MotionEvent.ACTION_UP, 170, 160);
        // The stroke from (150,160) to (170,160) passes over (160,160), which must show the
        // background colour. A point 40 pixels below, off the stroke, keeps the layer's colour.
        assertEquals(0xFFEEEEEE, draw(view).getPixel(160, 160));
        assertEquals(0xFFE53935, draw(view).getPixel(160, 200));

        click(R.id.btnEraseAdd);
        assertEquals(0xFFE53935, draw(view).getPixel(160, 160));
        // The erase button toggles, so a second tap returns to edit mode.
        click(R.id.btnErase);
        assertEquals(EditMode.EDIT, view.getMode());
    }

    @Test
    public void modeReturnsToEditThenAddsAnotherStickerToThePicture() {
        pickSticker(0);
        click(R.id.btnErase);
        // In erase mode, btnMode only returns to edit mode and stays on the editor; only in edit
        // mode does it open the gallery.
        click(R.id.btnMode);
        PhotoEditorFragment editor = (PhotoEditorFragment) screen();
        assertEquals(EditMode.EDIT, editor.imageEditor.getMode());

        click(R.id.btnMode);
        editor = pickSticker(2);
        assertEquals(2, editor.imageEditor.getLayerCount());
        assertEquals(2, editor.thumbnailLayout.getChildCount());
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.btnDone).getVisibility());
    }

    /** Taps the hint and, as the camera, writes the bytes through the content URI that it is handed. */
    private void takePhoto(byte[] bytes) throws Exception {
        ((PhotoEditorFragment) screen()).hintImage.performClick();
        // Tapping the hint must start an image-capture intent that carries an output content URI.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(bytes);
        }
        // The result carries no data intent, so the app must read the photo from the URI that it
        // handed out.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void cameraPhotoJoinsUnderTheStickersTurnedByItsExif() throws Exception {
        pickSticker(0);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File jpeg = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // The EXIF tag marks the 200x100 picture as turned a quarter, and it is written into the
        // JPEG before the bytes are passed on.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        takePhoto(Files.readAllBytes(jpeg.toPath()));

        ImageEditor view = ((PhotoEditorFragment) screen()).imageEditor;
        assertEquals(2, view.getLayerCount());
        // The photo gets layer id 1 but goes to position 0, under the existing circle.
        assertEquals(1, view.getLayerIdAt(0));
        // Turned a quarter: 100 wide and 200 high.
        assertEquals(200, view.getScaledBitmap(0, 100).getHeight());
        // It covers the editor, under the circle.
        Bitmap shown = draw(view);
        int corner = shown.getPixel(5, 5);
        // JPEG is lossy, so the corner is checked against bounds instead of an exact blue.
        assertTrue(Color.blue(corner) > 240 && Color.red(corner) < 16);
        assertEquals(0xFFE53935, shown.getPixel(160, 160));

        // Selected, the photo stays where it is under a drag.
        ((PhotoEditorFragment) screen()).thumbnailLayout.getChildAt(0).performClick();
        EditLayer photoLayer = view.getSelectedLayer(null);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        // The asserted x is unchanged although the finger moved 50 pixels, so the photo layer does
        // not follow drags.
        assertEquals(160f, photoLayer.position.x, 0.01f);
    }

    @Test
    public void cameraFileThatCannotBeDecodedAddsNothing() throws Exception {
        pickSticker(0);
        takePhoto("no picture".getBytes());
        // Bytes that are not an image must leave the layer count unchanged and throw nothing.
        assertEquals(1, ((PhotoEditorFragment) screen()).imageEditor.getLayerCount());
    }

    @Test
    public void doneShowsTheRenderedPictureWithoutFrame() {
        finishPicture();
        ImageView preview = (ImageView) screen().getView().findViewById(R.id.view_mock_thumbnail);
        Bitmap picture = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(320, picture.getWidth());
        assertEquals(0xFFE53935, picture.getPixel(200, 160));
        assertEquals(0xFF43A047, picture.getPixel(130, 190));
        // No dashed frame: the corner of the triangle's frame stays background.
        assertEquals(0xFFEEEEEE, picture.getPixel(80, 80));
    }
}
