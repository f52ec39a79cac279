/*
 * Checks that AppListJSONParser hands its listener null when the promo answer has a renamed entry
 * key, has no privacy link, or fails with HTTP 500. Before each test the Promo rule clears the
 * shared Utils lists and links and the PreferencesUtils singleton, then points Utils.strURL at a
 * local HttpServer. Each test sets a body under "/<method>/1" with answer, starts a request
 * through fetch, and lets await pump the main looper until the Listener has been called.
 */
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
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {

    /**
     * Promo server stand-in, as a rule: before each test it clears the shared state and starts;
     * it answers the body set per method, else 500, and counts requests.
     */
    public static class Promo extends ExternalResource {
        HttpServer server;
        final Map<String, String> bodies = new ConcurrentHashMap<>();
        final Map<String, Integer> hits = new ConcurrentHashMap<>();

        @Override
        protected void before() throws Exception {
            // Reset runs before the server starts, so every test begins with empty lists and null
            // links.
            reset();
            // Port 0 lets the system pick a free port, which the line that sets Utils.strURL reads
            // back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath(), b = bodies.get(p);
                // Requests that get a 500 are counted too.
                hits.merge(p, 1, Integer::sum);
                byte[] out = (b == null ? "error" : b).getBytes("UTF-8");
                // A path with no body gets 500 and "error"; the length sent always matches the
                // bytes written.
                ex.sendResponseHeaders(b == null ? 500 : 200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
            Utils.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        @Override
        protected void after() { server.stop(0); }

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
        // Single quotes are swapped for double quotes at the end, so apps(2) gives two entries,
        // "App 0" and "App 1", under data.
        return ("{'privacy_link':'" + Utils.strURL + "privacy','ac_link':'acc','data':[" + s + "]}").replace('\'', '"');
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws Exception {
        // At most 1000 rounds of 10 ms each, about 10 s; idle runs the tasks posted to the main
        // looper, where the callbacks arrive.
        for (int t = 0; t < 1000 && !done.getAsBoolean(); t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the condition never holds, this assertion fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** Clears the shared links and lists, and the preferences singleton. */
    static void reset() throws Exception {
        Utils.privacyPolicy = Utils.accountLink = null;
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        // Setting the private static field instance to null through reflection drops the
        // PreferencesUtils object kept from an earlier test.
        Field f = PreferencesUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The parser calls back its Context, so the test listens through a ContextWrapper. */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        ArrayList<AppList> got = new ArrayList<>();
        boolean called;
        Listener() { super(RuntimeEnvironment.getApplication()); }
        /**
         * The delivered list may be null, so called records that a callback came even when got is
         * null.
         */
        public void OnAppListReceived(ArrayList<AppList> l) { called = true; got = l; }
        public void OnAppListReceivedExit(ArrayList<AppList> l) { OnAppListReceived(l); }
    }

    @Rule
    public Promo promo = new Promo();

    private ArrayList<AppList> fetch(boolean exit) throws Exception {
        Listener l = new Listener();
        if (exit) new AppListJSONParser().SelectAllAppsExit(l, "exit_apps");
        else new AppListJSONParser().SelectAllApps(l, "splash_apps");
        // The wait is on called and not on got, because null is the result these tests expect.
        await(() -> l.called);
        return l.got;
    }

    @Test
    public void malformedEntryGivesNull() throws Exception {
        // replace renames the key in every entry, not just the first.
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
        // No body is set here, so both methods get a 500.
        assertNull(fetch(false));
        assertNull(fetch(true));
    }
}
