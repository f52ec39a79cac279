/*
 * Walks the frame picker. Tapping the third frame stores its drawable id in the static pos and
 * requests a photo with ACTION_PICK. A picked file's bitmap goes into the static bitmap, and the
 * editor is started for a result; the editor's OK finishes the picker with OK. A cancelled pick
 * starts nothing. setUp clears both statics so each check sees only what this activity set.
 */
package oblevo.diwaliphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import oblevo.diwaliphotoeditor.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {
    SelectFrameActivity a;
    File f;

    @Before
    public void setUp() {
        SelectFrameActivity.bitmap = null;
        SelectFrameActivity.pos = 0;
        a = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        // Idling lets the frame grid lay out its cells before tapFrame counts them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the third frame cell and returns the gallery request. */
    IntentForResult tapFrame() {
        GridView gv = (GridView) a.findViewById(R.id.gv_frame);
        // All four frames are laid out, so child index matches position.
        assertEquals(4, gv.getChildCount());
        // Position 2 is the third cell, which the first test expects to map to frame_3.
        gv.performItemClick(gv.getChildAt(2), 2, 2);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Picks a PNG file and returns the editor request. */
    IntentForResult pick() throws Exception {
        // A real PNG in the cache dir gives a file Uri to hand back as the picked photo.
        f = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the gallery request with OK and the file's Uri makes the picker load it and
        // start the editor.
        shadowOf(a).receiveResult(tapFrame().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void frameTapSetsFrameAndAsksForPhoto() {
        Intent i = tapFrame().intent;
        assertEquals(R.drawable.frame_3, SelectFrameActivity.pos);
        assertEquals(Intent.ACTION_PICK, i.getAction());
        assertEquals("image/*", i.getType());
    }

    @Test
    public void pickedPhotoGoesToEditor() throws Exception {
        IntentForResult edit = pick();
        // Robolectric's getBitmap does not decode; its bitmap names the Uri it was asked for.
        assertTrue(shadowOf(SelectFrameActivity.bitmap).getDescription().contains(Uri.fromFile(f).toString()));
        assertEquals(ImageEditingActivity.class.getName(), edit.intent.getComponent().getClassName());
    }

    @Test
    public void editorOkIsPassedOn() throws Exception {
        shadowOf(a).receiveResult(pick().intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void cancelledPickStartsNothing() {
        shadowOf(a).receiveResult(tapFrame().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // After a cancel, bitmap stays null and the picker stays open.
        assertNull(SelectFrameActivity.bitmap);
        assertFalse(a.isFinishing());
    }
}
