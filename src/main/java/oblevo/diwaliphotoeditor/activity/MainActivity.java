package oblevo.diwaliphotoeditor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.adapter.AppLIstAdapterSplash;
import oblevo.diwaliphotoeditor.adapter.MyPhotoGridAdapter;
import oblevo.diwaliphotoeditor.parser.NetworkChangeReceiver;
import oblevo.diwaliphotoeditor.parser.Utils;

/**
 * Home screen: Start opens the frame selection, My Creation lists the saved photos, and a row of
 * promoted apps shows while online. Back asks through ExitActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes tell the two results apart in onActivityResult.
     */
    private static final int REQ_SELECT_FRAME = 1;
    private static final int REQ_EXIT = 2;

    private Button btnStart, btnMyCreation;
    private RecyclerView rvApplist;
    private GridView gvPhotos;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnStart = (Button) findViewById(R.id.btnStart);
        btnMyCreation = (Button) findViewById(R.id.btnMyCreation);
        rvApplist = (RecyclerView) findViewById(R.id.rvApplist);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, SelectFrameActivity.class);
                startActivityForResult(i, REQ_SELECT_FRAME);
            }
        });
        btnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyCreation();
            }
        });
        setNetworkdetail();
    }

    /**
     * Online: shows the promoted apps already fetched by the splash in a horizontal row.
     * Offline: hides the row.
     */
    public void setNetworkdetail() {
        if (Utils.CheckNet(MainActivity.this)) {
            rvApplist.setVisibility(View.VISIBLE);
            rvApplist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Uses the list the splash already filled. The list starts empty and is never null, so
            // with no answer the row is empty.
            rvApplist.setAdapter(new AppLIstAdapterSplash(this, Utils.splashAppLists));
        } else {
            rvApplist.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the .jpg files the editor saved into the grid; with none, says so in a toast.
     */
    private void showMyCreation() {
        ArrayList<String> photos = new ArrayList<>();
        // The same folder that Utils names for saved edits.
        File dir = new File(Environment.getExternalStorageDirectory(), Utils.Edit_Folder_name);
        // listFiles gives null when the folder does not exist yet.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names ending in ".jpg" are listed, and the match is case-sensitive.
                if (file.getName().endsWith(".jpg")) {
                    photos.add(file.getAbsolutePath());
                }
            }
        }
        if (photos.size() == 0) {
            Toast.makeText(MainActivity.this, "No Image Found..", Toast.LENGTH_LONG).show();
        }
        // The adapter is set even for an empty list, so any earlier list is replaced.
        gvPhotos.setAdapter(new MyPhotoGridAdapter(this, photos));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the screen as it is, and that includes the exit
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_SELECT_FRAME) {
            // A photo was saved, so the list is shown with it.
            showMyCreation();
        } else if (requestCode == REQ_EXIT) {
            // Yes answers with no extras and closes the app; No sets isSplash and goes back to the
            // splash.
            if (data != null && data.getBooleanExtra("isSplash", false)) {
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
            }
            // Runs for both answers. With isSplash, the splash is started first, so the app stays
            // open.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen itself; it waits for the exit screen's answer in
        // onActivityResult.
        Intent i = new Intent(MainActivity.this, ExitActivity.class);
        startActivityForResult(i, REQ_EXIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and released on the matching pause, as on the splash.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(MainActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
