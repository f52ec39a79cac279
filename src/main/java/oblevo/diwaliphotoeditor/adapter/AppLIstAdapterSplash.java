/*
 * RecyclerView adapter that shows each AppList entry as a card with its name and icon, and opens
 * the entry's app URL when the card is tapped. Rows are inflated from list_appstore_splash, and
 * the click listener is set once per holder, reading the position at tap time.
 */
package oblevo.diwaliphotoeditor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.parser.AppList;

public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.AppListViewHolder> {


    ArrayList<AppList> appLists = new ArrayList<>();

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder overwrites it.
     */
    View view;

    public AppLIstAdapterSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.list_appstore_splash, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Glide decodes the icon as a bitmap, crops it to fill the view and shows the launcher
        // icon until the image arrives.
        Glide.with(context).load(appLists.get(position).getAppImage())
                .asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout cvApp;

        CardView card_view;


        public AppListViewHolder(View itemView) {

            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            // The selected state is what lets a marquee-ellipsized TextView scroll long names.
            txtAppName.setSelected(true);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // getAdapterPosition is read at tap time, so a recycled holder opens the
                        // URL of the row it currently shows, not the one it was created for. When
                        // no app handles ACTION_VIEW, the toast below is shown.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl()));
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });



        }
    }
}
