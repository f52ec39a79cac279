/*
 * Shows saved photo files from a list of path strings as a grid, where each cell loads its image
 * with Glide and offers a full-screen view, a share and a delete. The list lives in a static field
 * that the constructor replaces with the caller's list, so the adapter and any code reading
 * MyPhotoGridAdapter.filepath work on that same list object. getView either inflates a cell or
 * reuses one, then attaches three click listeners for the cell's current position. Deleting
 * removes the file and the path, broadcasts a media scan and calls notifyDataSetChanged, so the
 * grid redraws from the shorter list.
 */
package oblevo.diwaliphotoeditor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.Utils;

public class MyPhotoGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Static and plainly assigned by the constructor, so the caller's list and this field are one
     * object: changes made through either side show up in the other.
     */
    public static ArrayList<String> filepath = new ArrayList<String>();
    Activity activity;

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        MyPhotoGridAdapter.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path; read filepath to get the file.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        DisplayMetrics displaymetrics = activity.getResources()
                .getDisplayMetrics();
        final int width = displaymetrics.widthPixels;
        final int height = displaymetrics.heightPixels;
        Holder holder = null;

        // Size and holder are set only when a cell is first inflated; a recycled cell keeps the
        // size and holder it got then.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gridphoto,
                    parent, false);
            holder = new Holder();

            // Each cell is half the screen wide and the screen height divided by 2.3 tall; on a
            // 1080x1920 screen that is 540 by (int)(1920 / 2.3) = 834 pixels.
            view.setLayoutParams(new AbsListView.LayoutParams(width / 2,
                    (int) (height / 2.3)));

            holder.imageIcon = (ImageView) view.findViewById(R.id.imgIcon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.imageIcon.setClipToOutline(true);

            holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) view.findViewById(R.id.imgShare);
            view.setTag(holder);
        } else {
            // Reads back the Holder stored with setTag when this cell was first inflated.
            holder = (Holder) convertView.getTag();
        }

        // Set on every bind so recycled rows open the photo of their current position
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog settingsDlg = new Dialog(activity,
                        android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);

                // Multiplying by 1.0 and casting back leaves the full pixel size, so setLayout
                // below makes the dialog cover the whole display.
                int hight = (int) (metrics.heightPixels * 1.0);
                int width = (int) (metrics.widthPixels * 1.0);
                // requestWindowFeature must run before setContentView; Android rejects feature
                // requests once content has been added.
                settingsDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                settingsDlg.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                settingsDlg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                settingsDlg.setContentView(R.layout.fullscreenimage);
                settingsDlg.getWindow().setLayout(width, hight);
                settingsDlg.setCanceledOnTouchOutside(true);
                final ImageView imagfull = (ImageView) settingsDlg
                        .findViewById(R.id.imgDisplay);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    imagfull.setClipToOutline(true);

                imagfull.setImageURI(Uri.parse(filepath.get(position)));

                settingsDlg.show();
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getResources().getString(
                                R.string.app_name));
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        Utils.Edit_Folder_name
                                + " Create By : https://play.google.com/store/apps/details?id="
                                + activity.getPackageName());
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(filepath.get(position))));
                activity.startActivity(Intent.createChooser(share,
                        "Share Image using"));
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        activity);
                alertDialogBuilder.setMessage("Do you want to delete this photo?");
                alertDialogBuilder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // A file that is already missing from disk is skipped, but its
                                // path is still removed from the list below, so the cell leaves
                                // the grid either way.
                                File fD = new File(filepath.get(position));

                                if (fD.exists()) {
                                    fD.delete();
                                }
                                filepath.remove(position);
                                // Asks the media scanner to rescan the deleted path, so the
                                // system's media index can update for the file that is gone.
                                activity.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(String
                                                .valueOf(fD)))));
                                // Redraws the grid from the shortened shared list; every cell's
                                // listeners are bound again with the new positions.
                                notifyDataSetChanged();

                                // Tells the user when the last photo has been removed.
                                if (filepath.size() == 0) {
                                    Toast.makeText(activity,
                                            "No Image Found..",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                alertDialogBuilder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


        // Loads the path on every bind, whether the cell is new or recycled, so a reused cell
        // shows the image for its current position.
        Glide.with(activity).load(filepath.get(position)).asBitmap().into(holder.imageIcon);
        System.gc();
        return view;
    }

    /**
     * Caches the three views found in a newly inflated cell, so later binds skip findViewById.
     */
    private static class Holder {
        ImageView imageIcon, imgDelete, imgShare;

    }
}
