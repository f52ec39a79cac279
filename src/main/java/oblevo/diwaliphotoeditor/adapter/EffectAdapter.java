/*
 * BaseAdapter that lists effect thumbnails and marks one chosen position with a border. Each row
 * shows the same base effect_thumb image with the Effects method for its position applied, and the
 * list passed in is used only for its size. Callers set the highlight with selectedPosition, and
 * rows pick it up the next time getView builds them.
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
import android.widget.LinearLayout;

import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.view.Effects;

public class EffectAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Set by the constructor; getView uses its own local inflater instead.
     */
    private LayoutInflater inflater = null;
    /**
     * Starts at 0, so the first row is highlighted until selectedPosition is called.
     */
    int selectedposition;
    /**
     * Screen width in pixels, refreshed on every getView call.
     */
    int width;

    /**
     * Only its size is read; the Integer values do not affect what a row shows.
     */
    ArrayList<Integer> effectList = new ArrayList<Integer>();


    public EffectAdapter(Activity dAct, ArrayList<Integer> effectList) {
        activity = dAct;
        this.effectList = effectList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the index and returns the argument. Rows already drawn change their border only
     * when getView runs for them again, for example after notifyDataSetChanged.
     */
    public int selectedPosition(int selectposition1) {
        selectedposition = selectposition1;
        return selectposition1;
    }

    @Override
    public int getCount() {

        return effectList.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        ImageView effect_thumb;
        LinearLayout ll_effect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        View row = convertView;
        DisplayMetrics displaymetrics = activity.getResources()
                .getDisplayMetrics();
        width = displaymetrics.widthPixels;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.item_effect, parent, false);
            holder = new ViewHolder();


            holder.effect_thumb = (ImageView) row.findViewById(R.id.effect_thumb);

            holder.ll_effect=(LinearLayout)row.findViewById(R.id.ll_effect);


            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The base image is reset on every call, so a recycled row starts from the same picture
        // before its position's effect is applied.
        holder.effect_thumb.setImageResource(R.mipmap.effect_thumb);


        // Both branches set a background, so a recycled row never keeps the highlight from its
        // earlier position.
        if(selectedposition==position){
            holder.ll_effect.setBackgroundResource(R.drawable.border_1);
        }else{
            holder.ll_effect.setBackgroundResource(R.drawable.border_2);
        }


        // Positions map to Effects methods in a fixed order that stops following the method
        // numbers after 2. For instance, 3 uses applyEffect22, 8 uses applyEffect21, 11 uses
        // applyEffect20 and 13 uses applyEffect19. Positions above 18 get no Effects call at all.
        if (position==0){
            Effects.applyEffectNone(holder.effect_thumb);
        }else if (position==1){
            Effects.applyEffect1(holder.effect_thumb);
        }else if (position==2){
            Effects.applyEffect2(holder.effect_thumb);
        }else if (position==3){
            Effects.applyEffect22(holder.effect_thumb);
        }else if (position==4){
            Effects.applyEffect4(holder.effect_thumb);
        }else if (position==5){
            Effects.applyEffect5(holder.effect_thumb);
        }else if (position==6){
            Effects.applyEffect6(holder.effect_thumb);
        }else if (position==7){
            Effects.applyEffect7(holder.effect_thumb);
        }else if (position==8){
            Effects.applyEffect21(holder.effect_thumb);
        }else if (position==9){
            Effects.applyEffect9(holder.effect_thumb);
        }else if (position==10){
            Effects.applyEffect10(holder.effect_thumb);
        }else if (position==11){
            Effects.applyEffect20(holder.effect_thumb);
        }else if (position==12){
            Effects.applyEffect12(holder.effect_thumb);
        }else if (position==13){
            Effects.applyEffect19(holder.effect_thumb);
        }else if (position==14){
            Effects.applyEffect14(holder.effect_thumb);
        }else if (position==15){
            Effects.applyEffect15(holder.effect_thumb);
        }else if (position==16){
            Effects.applyEffect16(holder.effect_thumb);
        }else if (position==17){
            Effects.applyEffect17(holder.effect_thumb);
        }else if (position==18){
            Effects.applyEffect18(holder.effect_thumb);
        }



        // Requests a garbage collection after every row is built.
        System.gc();

        return row;

    }


}
