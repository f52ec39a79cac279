package oblevo.diwaliphotoeditor.parser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {

    /** Promo server stand-in: answers the body set per method, else 500; counts requests. */
    public static class Promo {
        public final HttpServer server;
        final Map<String, String> bodies = new ConcurrentHashMap<>();
        final Map<String, Integer> hits = new ConcurrentHashMap<>();

        public Promo() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath(), b = bodies.get(p);
                hits.merge(p, 1, Integer::sum);
                byte[] out = (b == null ? "error" : b).getBytes("UTF-8");
                ex.sendResponseHeaders(b == null ? 500 : 200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
            Utils.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        public void answer(String method, String body) { bodies.put("/" + method + "/1", body); }
        public int hits(String method) { return hits.getOrDefault("/" + method + "/1", 0); }
    }

    /** A promo answer with n apps named "App i". */
    public static String apps(int n) {
        String s = "";
        for (int i = 0; i < n; i++) {
            s += (i > 0 ? "," : "") + "{'application_name':'App " + i + "','application_link':'market://details?id=app" + i
                    + "','icon_link':'" + Utils.strURL + "icon.png'}";
        }
        return ("{'privacy_link':'" + Utils.strURL + "privacy','ac_link':'acc','data':[" + s + "]}").replace('\'', '"');
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws Exception {
        for (int t = 0; t < 1000 && !done.getAsBoolean(); t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clears the shared links and lists, and the preferences singleton. */
    public static void reset() throws Exception {
        Utils.privacyPolicy = Utils.accountLink = null;
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        Field f = PreferencesUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The parser calls back its Context, so the test listens through a ContextWrapper. */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        ArrayList<AppList> got = new ArrayList<>();
        boolean called;
        Listener() { super(RuntimeEnvironment.getApplication()); }
        public void OnAppListReceived(ArrayList<AppList> l) { called = true; got = l; }
        public void OnAppListReceivedExit(ArrayList<AppList> l) { OnAppListReceived(l); }
    }

    Promo promo;

    @Before
    public void setUp() throws Exception {
        reset();
        promo = new Promo();
    }

    @After
    public void tearDown() { promo.server.stop(0); }

    private ArrayList<AppList> fetch(boolean exit) throws Exception {
        Listener l = new Listener();
        if (exit) new AppListJSONParser().SelectAllAppsExit(l, "exit_apps");
        else new AppListJSONParser().SelectAllApps(l, "splash_apps");
        await(() -> l.called);
        return l.got;
    }

    @Test
    public void malformedEntryGivesNull() throws Exception {
        promo.answer("splash_apps", apps(2).replace("application_link", "link"));
        assertNull(fetch(false));
        promo.answer("exit_apps", apps(2).replace("icon_link", "icon"));
        assertNull(fetch(true));
    }

    @Test
    public void answerWithoutPrivacyLinkGivesNull() throws Exception {
        promo.answer("splash_apps", apps(2).replace("privacy_link", "other"));
        assertNull(fetch(false));
    }

    @Test
    public void httpErrorGivesNull() throws Exception {
        assertNull(fetch(false));
        assertNull(fetch(true));
    }
}
