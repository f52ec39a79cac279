/*
 * Drives the text-entry screen's done button under Robolectric. With text typed, the shared static
 * textBitmap must hold drawn pixels and the screen must close with RESULT_OK. With nothing typed,
 * the screen stays open with a toast and textBitmap stays null.
 */
package oblevo.diwaliphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import oblevo.diwaliphotoeditor.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {
    AddTextActivity a;

    @Before
    public void setUp() {
        // textBitmap is static and outlives each activity, so it is cleared first; otherwise
        // emptyTextStaysWithToast could see a bitmap drawn in another test.
        AddTextActivity.textBitmap = null;
        a = Robolectric.buildActivity(AddTextActivity.class).setup().get();
    }

    @Test
    public void doneDrawsTextAndAnswersOk() {
        ((EditText) a.findViewById(R.id.et_text)).setText("Hi");
        a.findViewById(R.id.btn_done).performClick();
        Bitmap b = AddTextActivity.textBitmap;
        // Counts pixels with non-zero alpha, so a bitmap that exists but stays fully transparent
        // gives 0 and fails.
        int drawn = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) > 0) drawn++;
        assertTrue(drawn > 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void emptyTextStaysWithToast() {
        a.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(AddTextActivity.textBitmap);
    }
}
