/*
 * Shows a full-screen splash with two spinning images, a grid of promoted apps and a skip button
 * that moves on to MainActivity. When setNetworkdetail finds a connection, it loads an
 * interstitial ad and fetches the exit list if the shared Utils.exitAppLists is empty. It then
 * shows any cached Utils.splashAppLists at once and requests a fresh splash list, whose callback
 * redraws the grid. Offline, the grid is built from the JSON saved under the splash1_json
 * preference instead. A connectivity receiver is registered in onResume and removed in onPause,
 * and the back key is ignored.
 */
package oblevo.diwaliphotoeditor.activity;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.adapter.AppList_AdapterExit2;
import oblevo.diwaliphotoeditor.parser.AppList;
import oblevo.diwaliphotoeditor.parser.AppListJSONParser;
import oblevo.diwaliphotoeditor.parser.NetworkChangeReceiver;
import oblevo.diwaliphotoeditor.parser.PreferencesUtils;
import oblevo.diwaliphotoeditor.parser.Utils;

public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Preferences helper; showMoreApps reads the cached offline list from it.
     */
    private PreferencesUtils pref;
    ImageView img1,img2;
    /**
     * Created in onCreate before setNetworkdetail, which needs it both for the network requests
     * and for parsing the offline JSON.
     */
    private AppListJSONParser objAppListJSONParser;
    private GridView rvApplist;
    private AppList_AdapterExit2 objAppListAdapter;


    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private TextView btn_skip;
    /**
     * Stays null when the device was offline at start, because only the online branch of
     * setNetworkdetail creates it; showFBInterstitial checks for null.
     */
    private InterstitialAd interstitialAdFB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(SplashActivity.this);


        bindView();
        btn_skip = (TextView) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip is the only path in this class that finishes the splash. It opens
                // MainActivity first and then shows the interstitial only if one has already
                // loaded.
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
                showFBInterstitial();

            }
        });
        // Runs last, after the views, parser and preferences exist, because its branches use all
        // three.
        setNetworkdetail();
    }


    private void bindView() {
        img1 = (ImageView)findViewById(R.id.img1);
        img2 = (ImageView)findViewById(R.id.img2);
        rvApplist = (GridView) findViewById(R.id.rvApplist);

        // Both images turn endlessly around their vertical axis, one full turn every 2000 ms,
        // easing in and out of each turn.
        ObjectAnimator animation = ObjectAnimator.ofFloat(img1, "rotationY", 0.0f, 360f);
        animation.setDuration(2000);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();

        ObjectAnimator animation2 = ObjectAnimator.ofFloat(img2, "rotationY", 0.0f, 360f);
        animation2.setDuration(2000);
        animation2.setRepeatCount(ObjectAnimator.INFINITE);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        animation2.start();
    }


    public void setNetworkdetail() {
        if (Utils.CheckNet(SplashActivity.this)) {
            loadFBInterstitialAd();
            // The exit list lives in static Utils state, so it is requested only while that list
            // is empty. An empty reply stores an empty list, so the next splash asks again.
            if (Utils.exitAppLists.size() <= 0) {
                requestAppListExit();
            }
            // Cached splash entries are drawn immediately, and requestAppList below still asks for
            // a fresh copy whose callback replaces the grid.
            if (Utils.splashAppLists.size() > 0) {
                setRecyclerView(Utils.splashAppLists);
            }

            requestAppList();

        } else {
            // Without a connection, the grid falls back to the last JSON stored in preferences.
            showMoreApps();
        }
    }



    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
        // A null or empty reply still stores and shows an empty list, so the grid becomes visible
        // with no items instead of keeping the cached ones.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.splashAppLists = appMasters;
            setRecyclerView(appMasters);

        } else {
            Utils.splashAppLists = new ArrayList<>();
            setRecyclerView(Utils.splashAppLists);
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
        // Only stores the list for later use; nothing is drawn here. Null or empty becomes an
        // empty list, which makes setNetworkdetail request it again next time.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.exitAppLists = appMasters;
        } else {
            Utils.exitAppLists = new ArrayList<>();
        }
    }

    /**
     * Despite the name, it fills the GridView: each call builds a new adapter and click listener
     * over the given list. A click re-checks the connection, opens the entry's app URL with
     * ACTION_VIEW, and shows a toast when no app can handle the URL or when offline.
     */
    private void setRecyclerView(final ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppList_AdapterExit2(this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isOnline() {
        boolean isNetConnect = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Needs an active connected network plus a connected Wi-Fi or mobile network. For example,
        // an active wired link with neither of those returns false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) ||
                    (wifi != null && wifi.isConnectedOrConnecting()))
                isNetConnect = true;
        }

        return isNetConnect;
    }


    private void requestAppList() {
        // Passes this activity, which implements AppListListener, so the reply arrives through the
        // listener methods above.
        objAppListJSONParser.SelectAllApps(this, Utils.strURLSplashHalf);
    }

    private void requestAppListExit() {

        objAppListJSONParser.SelectAllAppsExit(this, Utils.strURLExitHalf);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and paired with the unregister in onPause;
        // unregistering a receiver that was never registered makes Android throw
        // IllegalArgumentException.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(SplashActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    private void showMoreApps() {
        // An empty or missing cached string leaves the grid untouched.
        String strResponse = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // optString returns an empty string for a missing key, so only non-empty links
                // overwrite the static Utils values.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link")))
                    Utils.accountLink = json.optString("ac_link");
                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link")))
                    Utils.privacyPolicy = json.optString("privacy_link");
                // getJSONArray throws when data is missing or not an array, and the catch then
                // leaves the grid as it was; an empty array also leaves it unchanged.
                JSONArray jArray = json.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens WebActivity only when online and Utils.privacyPolicy is set; a null link gets the same
     * no-connection toast as being offline.
     */
    public void privacypolicy(View view) {
        if (Utils.CheckNet(SplashActivity.this)) {
            if (Utils.privacyPolicy!=null){
                Intent i = new Intent(SplashActivity.this,WebActivity.class);
                startActivity(i);
            }else {
                Toast.makeText(SplashActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(SplashActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
        }

    }






    //  Facebook interstitial ads

    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged with the ad error code and message, so
                // showFBInterstitial later finds no loaded ad and does nothing.
                Log.e("abc", "bu" + adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad once one is closed, so a later show call can find it ready.
                interstitialAdFB.loadAd();
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


}
