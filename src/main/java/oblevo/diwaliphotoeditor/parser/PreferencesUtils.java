package oblevo.diwaliphotoeditor.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared holder of the app's SharedPreferences, used to cache the promoted app answers.
 */
public class PreferencesUtils {

    private static final String PREF_NAME = "oblevo.diwaliphotoeditor.prefs";
    private static PreferencesUtils instance;
    private SharedPreferences pref;

    private PreferencesUtils(Context context) {
        // Keeps the application context, so the single instance holds no activity alive.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        // Created on the first call. Later calls return the same instance, whatever context they
        // pass.
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background, and a following getPrefString already sees the
        // new value.
        pref.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key was never set.
     */
    public String getPrefString(String key) {
        return pref.getString(key, "");
    }
}
