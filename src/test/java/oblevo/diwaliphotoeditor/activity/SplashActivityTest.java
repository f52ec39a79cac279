/*
 * Tests the splash screen. Online, it fetches 3 splash apps and 14 exit apps from the Promo rule,
 * shows the grid, caches the splash JSON and sets the privacy and account links. Offline, it uses
 * the cached "splash1_json", or hides the grid when that is empty. Further tests cover app taps,
 * the privacy link, skip, and a refetch after a connectivity broadcast.
 */
package oblevo.diwaliphotoeditor.activity;

import static oblevo.diwaliphotoeditor.parser.AppListJSONParserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    @Rule
    public Promo promo = new Promo();

    @Before
    public void setUp() {
        // Both answers are registered before each test; the rule also counts requests per name
        // with hits.
        promo.answer("splash_apps", apps(3));
        promo.answer("exit_apps", apps(14));
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static GridView grid(SplashActivity a) { return (GridView) a.findViewById(R.id.rvApplist); }

    private static SplashActivity launch() { return Robolectric.buildActivity(SplashActivity.class).setup().get(); }

    /** Starts the splash and waits for both answers. */
    private SplashActivity start() throws Exception {
        SplashActivity a = launch();
        // await polls until both static lists reach the sizes the rule serves.
        await(() -> Utils.splashAppLists.size() == 3 && Utils.exitAppLists.size() == 14);
        return a;
    }

    @Test
    public void onlineFetchesShowsAndCachesTheList() throws Exception {
        assertEquals(View.VISIBLE, grid(start()).getVisibility());
        // The cache holds the served JSON in JSONObject's string form.
        assertEquals(new JSONObject(apps(3)).toString(), PreferencesUtils.getInstance(app).getPrefString("splash1_json"));
        assertEquals(Utils.strURL + "privacy", Utils.privacyPolicy);
        assertEquals("acc", Utils.accountLink);
        // The exit list is fetched only once per start.
        assertEquals(1, promo.hits("exit_apps"));
    }

    @Test
    public void offlineShowsTheCachedListOrNothing() throws Exception {
        offline();
        PreferencesUtils.getInstance(app).setPrefString("splash1_json", apps(2));
        assertEquals(2, grid(launch()).getAdapter().getCount());
        // The privacy link is set even offline, from the cached list.
        assertEquals(Utils.strURL + "privacy", Utils.privacyPolicy);
        // An empty cached string leaves the grid hidden.
        PreferencesUtils.getInstance(app).setPrefString("splash1_json", "");
        assertEquals(View.GONE, grid(launch()).getVisibility());
    }

    @Test
    public void tappingAnAppOpensItsLinkOrToastsOffline() throws Exception {
        SplashActivity a = start();
        GridView g = grid(a);
        // Position 1 opens app1's market link.
        g.performItemClick(g.getChildAt(1), 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=app1", i.getDataString());
        offline();
        // The same tap offline starts nothing and toasts instead.
        g.performItemClick(g.getChildAt(1), 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensMainAndPrivacyPolicyOpensWebPage() throws Exception {
        SplashActivity a = start();
        ArrayList<View> v = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(v, "Privacy Policy", View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
        Activity web = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(Utils.strURL + "privacy", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // With no privacy link, the click starts nothing; offline with a link, the next click does
        // the same.
        Utils.privacyPolicy = null;
        v.get(0).performClick();
        Utils.privacyPolicy = "x";
        offline();
        v.get(0).performClick();
        // The last two clicks together give exactly two toasts, the latest being the offline
        // message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void connectivityBroadcastRerunsNetworkDetail() throws Exception {
        start();
        // A later connectivity broadcast refetches the splash list but not the exit list.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> promo.hits("splash_apps") == 2);
        assertEquals(1, promo.hits("exit_apps"));
    }
}
