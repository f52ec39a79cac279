/*
 * Checks how the exit screen splits its promoted apps over three grids, each with a heading that
 * shows only when its grid has apps. Online, the list comes from the Promo rule and is cached
 * under "exit_json"; offline, the cached string is read instead. The cases 4, 8 and 14 apps split
 * as 4/0/0, 6/2/0 and 6/4/4, so the first grid fills to 6 before the second gets any.
 */
package oblevo.diwaliphotoeditor.activity;

import static oblevo.diwaliphotoeditor.parser.AppListJSONParserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.PreferencesUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * GRIDS and HEADS pair up by index: HEADS[k] is the heading over GRIDS[k].
     */
    static final int[] GRIDS = {R.id.gvAppList, R.id.gvAppList1, R.id.gvAppList2};
    static final int[] HEADS = {R.id.tv_recomm_app, R.id.tv_awsm_app, R.id.tv_like_app};
    Application app = RuntimeEnvironment.getApplication();
    @Rule
    public Promo promo = new Promo();

    /** Starts the exit screen and sends the connectivity broadcast a device would. */
    private ExitActivity start() {
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The broadcast goes out after setup, and the main looper is then idled so work it posted
        // runs before the grids are read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static int count(Activity a, int grid) {
        GridView g = (GridView) a.findViewById(grid);
        // A grid with no adapter yet counts as 0 instead of throwing.
        return g.getAdapter() == null ? 0 : g.getAdapter().getCount();
    }

    /** Checks the three grids' sizes and that a heading shows exactly when its grid has apps. */
    private static void assertSplit(Activity a, int... sizes) {
        for (int k = 0; k < 3; k++) {
            assertEquals(sizes[k], count(a, GRIDS[k]));
            assertEquals(sizes[k] > 0 ? View.VISIBLE : View.GONE, a.findViewById(HEADS[k]).getVisibility());
        }
    }

    @Test
    public void onlineSplitsServerListAndButtonsAnswer() throws Exception {
        promo.answer("exit_apps", apps(14));
        ExitActivity a = start();
        // await polls until the last grid holds its 4 apps, since the online answer is not in
        // place when start returns.
        await(() -> count(a, R.id.gvAppList2) == 4);
        assertSplit(a, 6, 4, 4);
        assertTrue(PreferencesUtils.getInstance(app).getPrefString("exit_json").contains("App 13"));
        ((GridView) a.findViewById(R.id.gvAppList2)).performItemClick(null, 1, 1);
        assertEquals("market://details?id=app11", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=oblevo.diwaliphotoeditor",
                shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        // A second exit screen tests No, whose result carries isSplash=true, while Yes above
        // answered with no intent.
        ExitActivity b = start();
        b.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(shadowOf(b).getResultIntent().getBooleanExtra("isSplash", false));
    }

    @Test
    public void offlineSplitsTheCachedListFor4_8And14Apps() throws Exception {
        // A null active network makes the screen use the cached exit_json instead of the Promo
        // rule.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each row is {apps cached, size of grid 1, grid 2, grid 3}.
        for (int[] s : new int[][] {{4, 4, 0, 0}, {8, 6, 2, 0}, {14, 6, 4, 4}}) {
            PreferencesUtils.getInstance(app).setPrefString("exit_json", apps(s[0]));
            assertSplit(start(), s[1], s[2], s[3]);
        }
    }
}
