package oblevo.diwaliphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.adapter.SelectFrameAdapter;
import oblevo.diwaliphotoeditor.model.FrameSelectionModel;

/**
 * Grid of frames. A tap remembers the frame, asks the gallery for a photo and hands both to
 * ImageEditingActivity through the static fields below.
 */
public class SelectFrameActivity extends AppCompatActivity {
    /**
     * The picked photo; ImageEditingActivity reads it in onCreate.
     */
    public static Bitmap bitmap;
    /**
     * Drawable id of the chosen frame; ImageEditingActivity shows it over the photo.
     */
    public static int pos;

    /**
     * These codes only need to differ from each other; onActivityResult switches on them.
     */
    private static final int REQ_GALLERY = 1;
    private static final int REQ_EDIT = 2;

    private GridView gv_frame;
    private SelectFrameAdapter selectFrameAdapter;
    private ArrayList<FrameSelectionModel> frameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);

        gv_frame = (GridView) findViewById(R.id.gv_frame);
        setFrameList();
    }

    /**
     * Each entry pairs the thumbnail shown in the grid with the full frame used by the editor.
     */
    private void setFrameList() {
        // To add a frame, add a pair here; the grid shows the frames in this order.
        frameList.add(new FrameSelectionModel(R.drawable.frame_thumb_1, R.drawable.frame_1));
        frameList.add(new FrameSelectionModel(R.drawable.frame_thumb_2, R.drawable.frame_2));
        frameList.add(new FrameSelectionModel(R.drawable.frame_thumb_3, R.drawable.frame_3));
        frameList.add(new FrameSelectionModel(R.drawable.frame_thumb_4, R.drawable.frame_4));

        selectFrameAdapter = new SelectFrameAdapter(SelectFrameActivity.this, frameList);
        gv_frame.setAdapter(selectFrameAdapter);
        gv_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the full frame, not the thumbnail, before the gallery opens, so it is
                // already set when the editor starts.
                pos = frameList.get(position).getFrameImg();
                openGallery();
            }
        });
    }

    /**
     * The picked image comes back in onActivityResult under REQ_GALLERY.
     */
    private void openGallery() {
        Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openGalleryIntent.setType("image/*");
        startActivityForResult(openGalleryIntent, REQ_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a closed editor without saving leaves this screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_GALLERY:
                    try {
                        // The editor reads the photo from the static field, so the field must be
                        // set before the editor is started.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        Intent toEdit = new Intent(SelectFrameActivity.this, ImageEditingActivity.class);
                        startActivityForResult(toEdit, REQ_EDIT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // The editor saved the photo, so the success goes up to MainActivity.
                case REQ_EDIT:
                    setResult(RESULT_OK);
                    // Closing with RESULT_OK returns to MainActivity, which then lists the saved
                    // photo.
                    finish();
                    break;
            }
        }
    }
}
