/*
 * BaseAdapter behind the splash GridView that shows each AppList entry's name and icon, a blinking
 * install label, and a rating text with a matching star image. Rows are reused through a
 * ViewHolder kept in the row's tag. The rating is drawn at random on every getView call instead of
 * being read from the entry, so it can change whenever a row is redrawn.
 */
package oblevo.diwaliphotoeditor.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.AppList;

public class AppList_AdapterExit2 extends BaseAdapter {

    private Activity activity;

    private ArrayList<AppList> appLists = new ArrayList<>();

    /**
     * Bounds of the random rating, so values fall in [4.3, 4.9) before rounding to one decimal.
     */
    private double max = 4.9;
    private double min = 4.3;
    /**
     * Overwritten on every loop pass, so it only carries the latest draw.
     */
    private double randomValue;

    public AppList_AdapterExit2(Activity dAct, ArrayList<AppList> appLists) {
        activity = dAct;
        this.appLists = appLists;
    }

    @Override
    public int getCount() {

        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AppList, so callers that need the entry index their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {


        ImageView imgIcon, imgStar;
        TextView txtname;
        TextView txtRating,txtInstall;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View row = convertView;


        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();


        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.list_appstore_exit2, parent, false);

            holder = new ViewHolder();



            holder.imgIcon=(ImageView)row.findViewById(R.id.imglogo);
            holder.imgStar=(ImageView)row.findViewById(R.id.ivStar);



            holder.txtname=(TextView)row.findViewById(R.id.txtname);
            holder.txtRating=(TextView)row.findViewById(R.id.txtRating);
            holder.txtInstall=(TextView)row.findViewById(R.id.txtInstall);

            // The blink animation is attached once, when the row is inflated, so reused rows keep
            // it.
            holder.txtInstall.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txtname.setText(appLists.get(position).getAppName());
        Glide.with(activity).load(appLists.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.imgIcon);

        Random r = new Random();
        // Runs once per list entry and draws a new value each time. Each matching branch
        // overwrites the previous text and star, so the row ends up showing the last draw that
        // rounded to 4.3 to 4.8. For example, nextDouble 0.5 gives 4.3 + 0.6 × 0.5 = 4.6, shown as
        // 4.6 with fstar4_6. Draws of about 4.85 and above round to 4.9, which no branch handles,
        // so they leave what the row showed before.
        for (int i = 0; i < appLists.size(); i++) {
            randomValue = min + (max - min) * r.nextDouble();

            // Formatting uses Locale.US, so the decimal separator is a point in every locale.
            String s = String.format(Locale.US, "%.1f", randomValue);
            Log.d("GifHeaderParser", "getView: string " + s);
            if (s.equals("4.8")) {
                holder.txtRating.setText("4.8");
                holder.imgStar.setImageResource(R.mipmap.fstar4_8);
            } else if (s.equals("4.7")) {
                holder.txtRating.setText("4.7");
                holder.imgStar.setImageResource(R.mipmap.fstar4_7);
            } else if (s.equals("4.6")) {
                holder.txtRating.setText("4.6");
                holder.imgStar.setImageResource(R.mipmap.fstar4_6);
            } else if (s.equals("4.5")) {
                holder.txtRating.setText("4.5");
                holder.imgStar.setImageResource(R.mipmap.fstar4_5);
            } else if (s.equals("4.4")) {
                holder.txtRating.setText("4.4");
                holder.imgStar.setImageResource(R.mipmap.fstar4_4);
            } else if (s.equals("4.3")) {
                holder.txtRating.setText("4.3");
                holder.imgStar.setImageResource(R.mipmap.fstar4_3);
            }


        }

        // Asks the VM for a garbage collection each time a row is returned.
        System.gc();

        return row;
    }


}
