/*
 * Shows an exit confirmation screen that also advertises other apps in up to three grids. App
 * lists come from AppListJSONParser's exit callback, from the static Utils.exitAppLists cache, or,
 * when offline, from JSON saved in preferences under "exit_json". Each of these paths calls
 * setRecyclerView, which empties the three backing lists and hands slices of the source list to
 * displayList. bindConfirmExit must run in onCreate before the grid listeners are set, because it
 * looks up the views. Both the Yes and No buttons finish with RESULT_OK, and No adds an "isSplash"
 * extra; a network change receiver is registered from onResume until onPause.
 */
package oblevo.diwaliphotoeditor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {

    private PreferencesUtils pref;
    private TextView yes,no,btnRate;
    /**
     * Each grid shows its matching list (appList, appList1, appList2), so a click position is an
     * index into that list.
     */
    ExpandableGridView grid_list,grid_list1,grid_list2;
    /**
     * Created once in bindConfirmExit and then emptied and refilled on every setRecyclerView call.
     */
    ArrayList<AppList> appList,appList1,appList2;
    private TextView tv_recomm_app,tv_awsm_app,tv_like_app;
    private LinearLayout loutApps;
    AppListJSONParser objAppListJSONParser;
    /**
     * Exclusive end indices for displayList: looptime1 bounds the first grid, which starts at
     * index 0, and looptime2 bounds the second grid, which starts at index 6.
     */
    int looptime1;
    int looptime2;
    int looptime3;
    private int i;
    /**
     * A new receiver is created in every onResume and unregistered in onPause, so the two calls
     * must stay paired.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(ExitActivity.this);
        // Must come before the listener setup below, since it assigns the grid fields that would
        // otherwise still be null.
        bindConfirmExit();
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Store links open only while connected; position matches appList because the
                // first grid's adapter wraps that same list.
                if (isOnline()) {
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        grid_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isOnline())
                {
                    // Positions restart at 0 here, even though these items came from index 6
                    // onward of the source list.
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList1.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isOnline())
                {
                    // Index 0 of appList2 corresponds to index 10 of the list passed to
                    // setRecyclerView.
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList2.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindConfirmExit() {

        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        btnRate = (TextView) findViewById(R.id.btnRate);
        grid_list=(ExpandableGridView)findViewById(R.id.gvAppList);
        grid_list.setExpanded(true);
        grid_list1=(ExpandableGridView)findViewById(R.id.gvAppList1);
        grid_list1.setExpanded(true);
        grid_list2=(ExpandableGridView)findViewById(R.id.gvAppList2);
        grid_list2.setExpanded(true);
        tv_recomm_app=(TextView)findViewById(R.id.tv_recomm_app);
        tv_awsm_app=(TextView)findViewById(R.id.tv_awsm_app);
        tv_like_app=(TextView)findViewById(R.id.tv_like_app);
        // The headers and the whole apps block start hidden; displayList reveals them only once
        // some list is displayed.
        tv_recomm_app.setVisibility(View.GONE);
        tv_awsm_app.setVisibility(View.GONE);
        tv_like_app.setVisibility(View.GONE);
        loutApps=(LinearLayout)findViewById(R.id.loutApps);
        loutApps.setVisibility(View.GONE);
        appList = new ArrayList<>();
        appList1 = new ArrayList<>();
        appList2 = new ArrayList<>();
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the store in a fresh task, clearing any existing task for it.
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Returns no data, so the caller can tell Yes from No only by whether the
                // "isSplash" extra is present.
                ExitActivity.this.setResult(Activity.RESULT_OK);
                ExitActivity.this.finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("isSplash",true);
                ExitActivity.this.setResult(RESULT_OK, i);
                ExitActivity.this.finish();
            }
        });
    }

    // Splits the apps into three grids: first 6, next up to index 10, then the rest
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        appList.clear();
        appList1.clear();
        appList2.clear();
        // Fewer than 6 apps fill only the first grid; for example, 4 apps give looptime1 = 4.
        if(lstAppLists.size()<6)
        {
            looptime1=lstAppLists.size();
            displayList(true,false,false,lstAppLists);
        }
        else
        {
            looptime1=6;
            if(lstAppLists.size()<=10)
            {
                looptime2=lstAppLists.size();
                // For example, 8 apps give 6 in the first grid and indices 6 and 7 in the second.
                displayList(true,true,false,lstAppLists);
            }
            else
            {
                looptime2=10;
                // For example, 14 apps give 6 apps, then indices 6 to 9, then indices 10 to 13.
                looptime3=lstAppLists.size();
                displayList(true,true,true,lstAppLists);
            }
        }
    }

    private void displayList(boolean list1,boolean list2,boolean list3, ArrayList<AppList> lstAppLists) {
        if(list1)
        {
            // Becomes visible whenever list1 is true, even with zero items; OnAppListReceivedExit
            // hides it again in that empty case.
            loutApps.setVisibility(View.VISIBLE);
            for(int d=0;d<looptime1;d++)
            {
                appList.add(lstAppLists.get(d));
                Log.d("size","setRecyclerView: " + appList.size());
            }
            AppList_AdapterExit2 adapterApp=new AppList_AdapterExit2(ExitActivity.this,appList);
            // runOnUiThread runs the adapter assignment at once on the UI thread and posts it
            // otherwise; the visibility changes below run directly on the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);
            tv_recomm_app.setVisibility(View.VISIBLE);
        }
        else
        {
            grid_list.setVisibility(View.GONE);
            tv_recomm_app.setVisibility(View.GONE);
        }
        if(list2)
        {
            // Starts at 6 because the first grid took indices 0 to 5; this branch is only reached
            // when the list has at least 6 items.
            for(int d=6;d<looptime2;d++)
            {
                appList1.add(lstAppLists.get(d));
                Log.d("size","setRecyclerView: " + appList1.size());
            }
            AppList_AdapterExit2 adapterApp1=new AppList_AdapterExit2(ExitActivity.this,appList1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list1.setAdapter(adapterApp1);
                }
            });
            grid_list1.setVisibility(View.VISIBLE);
            tv_awsm_app.setVisibility(View.VISIBLE);
        }
        else
        {
            grid_list1.setVisibility(View.GONE);
            tv_awsm_app.setVisibility(View.GONE);
        }
        if(list3)
        {
            // Reads to the end of the source list, using its size directly.
            for(int d=10;d<lstAppLists.size();d++)
            {
                appList2.add(lstAppLists.get(d));
                Log.d("size","setRecyclerView: " + appList2.size());
            }
            AppList_AdapterExit2 adapterApp2=new AppList_AdapterExit2(ExitActivity.this,appList2);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    grid_list2.setAdapter(adapterApp2);
                }
            });
            grid_list2.setVisibility(View.VISIBLE);
            tv_like_app.setVisibility(View.VISIBLE);
        }
        else
        {
            grid_list2.setVisibility(View.GONE);
            tv_like_app.setVisibility(View.GONE);
        }
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllAppsExit(this, Utils.strURLExitHalf);
    }

    /**
     * Back does nothing, so leaving this screen requires the Yes or No button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Takes one of two routes: online, it requests the list from the server; offline, it falls
     * back to the JSON saved in preferences.
     */
    public void setNetworkdetail() {
        if (isOnline()) {
            requestAppList();
            // A cached list from an earlier response is drawn immediately; the request sent above
            // still redraws the grids when OnAppListReceivedExit fires.
            if (Utils.exitAppLists.size() > 0) {
                setRecyclerView(Utils.exitAppLists);
            } else {
                requestAppList();
            }
        } else {
            showMoreApps();
        }
    }

    /**
     * Only the exit variant of the listener does anything on this screen.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {
        // A null or empty response leads to the else branch below.
        if (appMasters != null && appMasters.size() > 0) {

            Utils.exitAppLists = appMasters;
            setRecyclerView(appMasters);
        } else {
            // Resetting the cache to an empty list stops later setNetworkdetail calls from
            // redrawing stale entries.
            Utils.exitAppLists = new ArrayList<>();
            setRecyclerView(Utils.exitAppLists);
            // setRecyclerView with an empty list still calls displayList(true, ...), which shows
            // loutApps, so this line must come after it to hide the block again.
            loutApps.setVisibility(View.GONE);
        }
    }

    private boolean isOnline() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which falls through to
        // false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobile != null && mobile.isConnectedOrConnecting())
                haveConnectedMobile = true;
            if (wifi != null && wifi.isConnectedOrConnecting())
                haveConnectedWifi = true;

            // An active network counts only if it is Wi-Fi or mobile; an active connection of any
            // other type makes this return false.
            return haveConnectedWifi || haveConnectedMobile;
        } else {
            return false;
        }
    }

    // Falls back to the cached app list when offline
    private void showMoreApps() {
        String strResponse = pref.getPrefString("exit_json");
        // If nothing was ever saved under "exit_json", this check fails and no grids are shown.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONArray jArray = jsonObject.getJSONArray("data");
                // An empty "data" array leaves the grids in whatever state they were already in.
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);

                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing "data" key, is only logged, and nothing is
                // displayed.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This receiver must have been registered in onResume; unregistering one that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
