/*
 * Exercises the photo editor, started on a 40x30 blue photo and frame f1 placed in
 * SelectFrameActivity's static fields. Helpers build raw multi-pointer MotionEvents and tap cells
 * of the horizontal strips, so the tests can drive effect filters, the brightness slider,
 * stickers, text stickers, gallery replacement, drag and pinch gestures, and saving. The main
 * frame starts with two children; each added sticker or text is appended on top, which the
 * child-count checks depend on.
 */
package oblevo.diwaliphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.Utils;
import oblevo.diwaliphotoeditor.sticker_text.CustomTextView;
import oblevo.diwaliphotoeditor.sticker_text.StickerView;
import oblevo.diwaliphotoeditor.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    private ImageEditingActivity act;
    private FrameLayout frm;
    private ImageView img;

    @Before
    public void setUp() {
        // The editor starts from these static fields, so they are filled before the activity is
        // built. The blue also lets the save test recognise the photo in the JPEG.
        SelectFrameActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SelectFrameActivity.bitmap.eraseColor(Color.BLUE);
        SelectFrameActivity.pos = R.drawable.f1;
        act = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        frm = (FrameLayout) act.findViewById(R.id.main_frm);
        img = (ImageView) act.findViewById(R.id.iv_img);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        // Idling 500 ms lets posted work and short animations finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Sends a touch event with one pointer per (x, y) pair. */
    private static boolean touch(View v, int action, float... xy) {
        // Values are read as (x, y) pairs; integer division drops an odd trailing value, so 5
        // values give 2 pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, so pointer 1 is always the second pair.
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Dispatching through the view tree lets children such as stickers consume the touch
        // first. Times, meta, button, device, edge, source and flag fields are 0, and both
        // precisions are 1.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps a cell of a strip where it is on screen. */
    private static void tapCell(HorizontalListView hlv, int position) {
        // Child index is used as the adapter position, which holds only while the strip has every
        // cell up to position laid out.
        View cell = hlv.getChildAt(position);
        // Subtracting scrollX turns the cell's content position into a point on screen. For
        // example, a 50-wide cell at left 150 with scroll 100 is tapped at 150 + 25 - 100 = 75.
        tap(hlv, cell.getLeft() + cell.getWidth() / 2f - hlv.getScrollX(), cell.getHeight() / 2f);
    }

    private static int border(View cell) {
        // Each cell's background is a bitmap border, and its corner pixel tells a selected cell
        // from a plain one.
        return ((BitmapDrawable) cell.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void effectTapFiltersPhotoAndMovesHighlight() {
        click(R.id.iv_effect);
        HorizontalListView hlv = (HorizontalListView) act.findViewById(R.id.hlv_effect);
        // All 18 effect cells are laid out, so tapCell can reach any of them.
        assertEquals(18, hlv.getChildCount());
        // Cell 0 starts selected and cell 3 plain; the two colours must differ, or the swap checks
        // below would prove nothing.
        int selected = border(hlv.getChildAt(0)), plain = border(hlv.getChildAt(3));
        assertNotEquals(selected, plain);
        tapCell(hlv, 3);
        assertNotNull(img.getColorFilter());
        assertEquals(selected, border(hlv.getChildAt(3)));
        assertEquals(plain, border(hlv.getChildAt(0)));
        // Cell 0 is the no-effect cell, so going back to it removes the filter.
        tapCell(hlv, 0);
        assertNull(img.getColorFilter());
    }

    @Test
    public void brightnessSliderSetsOffset() {
        click(R.id.iv_brightness);
        ((SeekBar) act.findViewById(R.id.seek_bright)).setProgress(105);
        // In the 4x5 row-major colour matrix, indexes 4 and 14 are the red and blue offsets and 19
        // is the alpha offset. Progress 105 gives -100 for the colour offsets, and alpha stays 0.
        assertEquals(-100f, act.mainMatrix[4], 0);
        assertEquals(-100f, act.mainMatrix[14], 0);
        assertEquals(0f, act.mainMatrix[19], 0);
        assertNotNull(img.getColorFilter());
    }

    @Test
    public void stickersTakeOverEditModeAndDeleteFromHandle() {
        click(R.id.iv_sticker);
        HorizontalListView hlv = (HorizontalListView) act.findViewById(R.id.hlv_sticker);
        tapCell(hlv, 0);
        // Adding a sticker hides the bottom bar, so the sticker button is clicked again before the
        // second pick.
        assertEquals(View.GONE, act.findViewById(R.id.ll_bottom).getVisibility());
        click(R.id.iv_sticker);
        tapCell(hlv, 1);
        // Two base children plus two stickers; index 3 is the newest.
        assertEquals(4, frm.getChildCount());
        assertTrue(frm.getChildAt(3) instanceof StickerView);
        // Both stickers are the same size, so their delete handles (top left corner) overlap.
        Bitmap s = BitmapFactory.decodeResource(act.getResources(), R.drawable.s_2);
        // New stickers are centred, so a point 2 px inside the centred corner hits the top-left
        // delete handle they share.
        float x = (frm.getWidth() - s.getWidth()) / 2f + 2, y = (frm.getHeight() - s.getHeight()) / 2f + 2;
        tap(frm, x, y);
        // Only the newest sticker, still in edit mode, acts on the tap, so one sticker goes.
        assertEquals(3, frm.getChildCount());
        // The first sticker left edit mode: the same spot only selects it, then deletes it.
        tap(frm, x, y);
        assertEquals(3, frm.getChildCount());
        tap(frm, x, y);
        assertEquals(2, frm.getChildCount());
    }

    @Test
    public void addTextResultAddsTextSticker() {
        // The editor takes textBitmap when AddTextActivity answers OK; a known 60x20 size lets the
        // test find its corner.
        AddTextActivity.textBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        click(R.id.iv_text);
        Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), req.getComponent().getClassName());
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(frm.getChildAt(2) instanceof CustomTextView);
        // Tapping the top-left corner of the centred 60x20 text sticker removes it, leaving only
        // the two base children.
        tap(frm, (frm.getWidth() - 60) / 2f, (frm.getHeight() - 20) / 2f);
        assertEquals(2, frm.getChildCount());
    }

    @Test
    public void galleryResultReplacesPhoto() {
        click(R.id.iv_gallery);
        Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, req.getAction());
        // Robolectric's MediaStore does not decode: it hands back a stand-in bitmap for the Uri.
        Uri uri = Uri.parse("content://media/external/images/media/9");
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, new Intent().setData(uri));
        // The photo shown must be a new bitmap, not the starting one.
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertNotNull(shown);
        assertNotSame(SelectFrameActivity.bitmap, shown);
    }

    @Test
    public void dragMovesAndPinchScalesAndTurnsPhoto() {
        // A sticker on top does not take touches that miss it.
        click(R.id.iv_sticker);
        tapCell((HorizontalListView) act.findViewById(R.id.hlv_sticker), 0);
        // The drag from (10,10) to (40,30) misses the centred sticker, so the photo moves by
        // (30,20).
        touch(frm, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frm, MotionEvent.ACTION_MOVE, 40, 30);
        touch(frm, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30, img.getTranslationX(), 0.01);
        assertEquals(20, img.getTranslationY(), 0.01);
        touch(frm, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 in the index bits marks the second finger going down, 40 px to the right
        // of the first.
        touch(frm, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // The spread grows from 40 to 80, so the scale becomes 80 / 40 = 2.
        touch(frm, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        // The second finger swings to straight below the first at the same distance of 80, so
        // scale stays 2 and the angle turns from 0 to 90 degrees.
        touch(frm, MotionEvent.ACTION_MOVE, 100, 100, 100, 180);
        assertEquals(2, img.getScaleX(), 0.01);
        assertEquals(90, img.getRotation(), 0.01);
    }

    @Test
    public void saveWritesJpegWithoutBordersAndFinishes() {
        click(R.id.iv_sticker);
        tapCell((HorizontalListView) act.findViewById(R.id.hlv_sticker), 0);
        Bitmap s = BitmapFactory.decodeResource(act.getResources(), R.drawable.s_2);
        // Top-left corner of the centred sticker in frame coordinates; these match the saved image
        // because the widths are checked equal.
        int x = (frm.getWidth() - s.getWidth()) / 2, y = (frm.getHeight() - s.getHeight()) / 2;
        click(R.id.iv_save);
        File[] files = new File(Environment.getExternalStorageDirectory(), Utils.Edit_Folder_name).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(frm.getWidth(), saved.getWidth());
        // The red delete handle is gone: the photo's blue shows at the sticker's corner.
        int px = saved.getPixel(x + 1, y + 1);
        // A strongly blue, barely red pixel means the photo shows through where the handle was
        // drawn.
        assertTrue(Color.blue(px) > 180 && Color.red(px) < 80);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }

    @Test
    public void saveThatCannotWriteStaysOpen() throws Exception {
        // A plain file stands where the folder goes, so the JPEG can't be written.
        File dir = new File(Environment.getExternalStorageDirectory(), Utils.Edit_Folder_name);
        // The parent is created so that createNewFile can put a plain file at the folder's path.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        click(R.id.iv_save);
        // A failed save leaves the result at RESULT_CANCELED, keeps the editor open and shows the
        // failure string.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertFalse(act.isFinishing());
        assertEquals(act.getString(R.string.editor_save_failed), ShadowToast.getTextOfLatestToast());
    }
}
