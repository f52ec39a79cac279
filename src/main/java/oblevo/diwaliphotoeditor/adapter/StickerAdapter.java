/*
 * Shows a grid or list of stickers from a list of Integer drawable resource ids, with one
 * ImageView per item. getView inflates item_sticker or reuses a cell, finding the ImageView once
 * through the ViewHolder kept in the view tag, and sets that position's resource id on every bind.
 */
package oblevo.diwaliphotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;

public class StickerAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's list; each element is passed to
     * setImageResource as a resource id.
     */
    ArrayList<Integer> stickerList = new ArrayList<Integer>();
    /**
     * Set by the constructor; getView does not use it.
     */
    private LayoutInflater inflater = null;
    int width;
    private Activity activity;

    public StickerAdapter(Activity dAct, ArrayList<Integer> stickerList) {
        this.activity = dAct;
        this.stickerList = stickerList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return stickerList.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the resource id; read stickerList to get the sticker.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        ImageView item_sticker;

    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        // Recomputed from the display metrics on each call to getView.
        width = displaymetrics.widthPixels;

        ViewHolder holder = null;
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(
                    R.layout.item_sticker, parent,
                    false);

            holder = new ViewHolder();


            holder.item_sticker = (ImageView) vi
                    .findViewById(R.id.item_sticker);


            vi.setTag(holder);
        } else {
            // Reused cells skip findViewById and take the holder from the tag set when the cell
            // was inflated.
            holder = (ViewHolder) vi.getTag();
        }





        // The Integer is unboxed to int here, so a null element throws a NullPointerException.
        holder.item_sticker.setImageResource(stickerList.get(position));


        System.gc();
        return vi;
    }


}
