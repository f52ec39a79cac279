package oblevo.diwaliphotoeditor.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Shared settings and state: the promoted-apps server, the lists and links it answered with, and
 * the folder the editor saves into.
 */
public class Utils {

    // The promoted-apps server; a request goes to strURL + method name + "/" + APP_ID.
    public static String strURL = "http://localhost:8765/";
    /**
     * With these values, the splash list is requested from strURL followed by "splash_apps/1".
     */
    public static String APP_ID = "1";
    public static String strURLSplashHalf = "splash_apps";
    public static String strURLExitHalf = "exit_apps";

    public static String privacyPolicy;
    public static String accountLink;
    /**
     * Both lists start empty and are never null, so screens can show them before the server
     * answers.
     */
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    // Folder under external storage where edited photos are saved.
    public static String Edit_Folder_name = "Photo Editor";

    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
