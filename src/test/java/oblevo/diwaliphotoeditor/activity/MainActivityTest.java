/*
 * Tests the home screen. Start opens frame selection, and an OK result reloads the saved photos.
 * My Creation lists only .jpg files from the edit folder, and delete and share act on its cells.
 * The promoted row follows connectivity, and back goes through ExitActivity, then either finishes
 * or returns to the splash. setUp empties the static splash list and creates the edit folder,
 * which tests fill with one-byte files.
 */
package oblevo.diwaliphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.adapter.MyPhotoGridAdapter;
import oblevo.diwaliphotoeditor.parser.AppList;
import oblevo.diwaliphotoeditor.parser.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File dir;

    @Before
    public void setUp() {
        // The promoted list is static, so a fresh empty list keeps apps added by one test out of
        // the next.
        Utils.splashAppLists = new ArrayList<>();
        dir = new File(Environment.getExternalStorageDirectory(), Utils.Edit_Folder_name);
        dir.mkdirs();
    }

    private MainActivity start() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // Idling runs work that setup posted to the main looper, so the grid and row are filled
        // before checks.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File save(String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // The byte is not a real image; the tests only count, delete and share files by name.
        out.write(1);
        out.close();
        return f;
    }

    /** Shows My Creation and returns the grid, laid out. */
    private GridView myCreation(MainActivity a) {
        a.findViewById(R.id.btnMyCreation).performClick();
        idle();
        return (GridView) a.findViewById(R.id.gvPhotos);
    }

    @Test
    public void startOpensFrameSelectionAndSavedPhotoShowsMyCreation() throws Exception {
        MainActivity a = start();
        a.findViewById(R.id.btnStart).performClick();
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectFrameActivity.class.getName(), i.getComponent().getClassName());
        save("a.jpg");
        // a.jpg is saved before the OK result so the reloaded grid shows one cell.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, ((GridView) a.findViewById(R.id.gvPhotos)).getChildCount());
    }

    @Test
    public void myCreationListsSavedJpgsOrSaysNone() throws Exception {
        MainActivity a = start();
        // An empty folder gives no cells and the "No Image Found.." toast.
        assertEquals(0, myCreation(a).getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        save("a.jpg");
        save("b.jpg");
        save("note.txt");
        // note.txt is not a .jpg, so 2 cells appear, not 3.
        assertEquals(2, myCreation(a).getChildCount());
    }

    @Test
    public void deleteRemovesFileAndCell() throws Exception {
        save("a.jpg");
        save("b.jpg");
        MainActivity a = start();
        GridView gv = myCreation(a);
        // filepath is the adapter's static list; entry 0 is the file behind cell 0.
        File first = new File(MyPhotoGridAdapter.filepath.get(0));
        gv.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // The file is removed only after the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        assertEquals(1, dir.list().length);
        assertEquals(1, gv.getChildCount());
    }

    @Test
    public void shareSendsFileThroughChooser() throws Exception {
        File f = save("a.jpg");
        MainActivity a = start();
        myCreation(a).getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the saved file's file Uri.
        assertEquals(Uri.fromFile(f), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void promotedRowShownOnlineHiddenOffline() {
        // Both apps are added before start so the row is built from them; the empty image strings
        // give no picture to load.
        for (String name : new String[]{"One", "Two"}) {
            AppList app = new AppList();
            app.setAppName(name);
            app.setAppUrl("https://example.com/" + name);
            app.setAppImage("");
            Utils.splashAppLists.add(app);
        }
        MainActivity a = start();
        ViewGroup row = (ViewGroup) a.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(2, row.getChildCount());
        // Row children follow list order, so child 1 is "Two".
        assertEquals("Two", ((TextView) row.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network followed by the broadcast must hide the row.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void backAsksExitAndHandlesEachAnswer() {
        MainActivity yes = start();
        yes.onBackPressed();
        // receiveResult throws unless the intent was started for a result.
        Intent i = shadowOf(yes).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), i.getComponent().getClassName());
        // OK with no data finishes the screen and starts nothing more.
        shadowOf(yes).receiveResult(i, Activity.RESULT_OK, null);
        assertTrue(yes.isFinishing());
        assertNull(shadowOf(yes).getNextStartedActivity());

        MainActivity no = start();
        no.onBackPressed();
        i = shadowOf(no).getNextStartedActivity();
        // isSplash=true starts the splash and finishes the home screen.
        shadowOf(no).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("isSplash", true));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }
}
