package oblevo.diwaliphotoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import oblevo.diwaliphotoeditor.R;

/**
 * Turns the typed text into a bitmap for the editor, which places it as a CustomTextView.
 */
public class AddTextActivity extends AppCompatActivity {
    /**
     * The drawn text; ImageEditingActivity reads it when this screen answers RESULT_OK.
     */
    public static Bitmap textBitmap;

    private EditText et_text;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        et_text = (EditText) findViewById(R.id.et_text);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_text.getText().toString();
                // Without text there is nothing to draw, so the screen stays open.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(AddTextActivity.this, R.string.add_text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before finish, so the field already holds the bitmap when the editor gets
                // RESULT_OK.
                textBitmap = createTextBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text on a transparent bitmap just large enough to hold it: the width from
     * measureText, the height from the font's ascent and descent.
     */
    private Bitmap createTextBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint text size is in pixels and is not scaled by screen density.
        paint.setTextSize(80);
        paint.setColor(Color.RED);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // For example, an ascent of -74 and a descent of 20 give a height of 94.
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The ascent is negative, so a baseline at -ascent puts the tallest glyphs at the top edge
        // and leaves room for descenders below.
        c.drawText(text, 0, -fm.ascent, paint);
        return b;
    }
}
