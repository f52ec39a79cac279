/*
 * Supplies frame thumbnails to an AdapterView from a list of FrameSelectionModel, with one
 * ImageView per item. getView reuses cells through a ViewHolder stored as the view tag and shows
 * each item's getFrameThumb() value as a drawable resource. The FrameSelection interface declares
 * a callback that takes a position index.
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
import oblevo.diwaliphotoeditor.model.FrameSelectionModel;

public class SelectFrameAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, and getCount and getView
     * read from that list.
     */
    ArrayList<FrameSelectionModel> frameList = new ArrayList<FrameSelectionModel>();
    private LayoutInflater inflater = null;
    int width;
    private Activity activity;
    FrameSelection frmaePos;

    public SelectFrameAdapter(Activity dAct, ArrayList<FrameSelectionModel> frameSelectionList) {
        this.activity = dAct;
        this.frameList = frameSelectionList;
        // getView inflates through LayoutInflater.from instead of this inflater.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return frameList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        ImageView iv_frame;

    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        // Recomputed from the display metrics on every bind.
        width = displaymetrics.widthPixels;

        ViewHolder holder = null;
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(
                    R.layout.item_frame_selection, parent,
                    false);

            holder = new ViewHolder();


            holder.iv_frame = (ImageView) vi
                    .findViewById(R.id.iv_frame);

            vi.setTag(holder);
        } else {
            // The holder comes from the tag set when this cell was inflated.
            holder = (ViewHolder) vi.getTag();
        }





        // Shows the thumbnail resource id, not frameImg; on a recycled cell this replaces the
        // previous item's image.
        holder.iv_frame.setImageResource(frameList.get(position).getFrameThumb());

        System.gc();
        return vi;
    }


    /**
     * Callback that hands back the chosen frame as a position in the list.
     */
    public interface FrameSelection {
        public void frameSelection(int pos);
    }


}
