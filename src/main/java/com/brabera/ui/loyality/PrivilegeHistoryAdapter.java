/*
 * Binds privilege history entries into a RecyclerView, one row per Output item. The constructor
 * resolves four status icons and a gray color once, and every row reuses them. Each bind reads the
 * entry's type code. A non-null code picks an icon, fills two HTML-rendered text lines and grays
 * the points line when the entry's flag is true. A null code shows a fixed "Membership unlocked"
 * row with the entry's status text as the date. The ViewHolder records the points line's original
 * text colors so that a recycled row can be returned to them.
 */
package com.brabera.ui.loyality;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;

import java.util.List;

public class PrivilegeHistoryAdapter extends RecyclerView.Adapter<PrivilegeHistoryAdapter.ViewHolder> {
    List<Output> hisList;
    Activity activity;
    int size;
    Drawable plus,cross,tick,unlock;
    int gray_color;

    public PrivilegeHistoryAdapter(Activity activity, List<Output> hisList, int size) {
        this.hisList = hisList;
        this.activity=activity;
        this.size=size;

        // These Drawable instances are resolved once and set on every row that shows the same
        // status, so all such rows share one object per icon.
        plus = activity.getResources().getDrawable(R.drawable.ic_plus_icon);
        cross = activity.getResources().getDrawable(R.drawable.ic_cross_pri);
        unlock = activity.getResources().getDrawable(R.drawable.ic_unlocked_pri);
        tick = activity.getResources().getDrawable(R.drawable.ic_tick_pri);
        gray_color=activity.getResources().getColor(R.color.gray_);

    }


    @NonNull
    @Override
    public PrivilegeHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.privilege_history_item_layout, parent, false);
        PrivilegeHistoryAdapter.ViewHolder viewHolder = new PrivilegeHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Logs the entry's flag on every bind; the same flag decides the text color further down.
        System.out.println("out_list========="+hisList.get(position).getB());
        if(hisList.get(position).getTy()!=null) {

            // Type codes are compared case-insensitively, so "T" and "t" both show the tick. A
            // non-null code other than p, t, u or c sets no icon, and a recycled holder then keeps
            // the icon from its previous row.
            if (hisList.get(position).getTy().equalsIgnoreCase("p"))
                holder.ivImage.setImageDrawable(plus);
            else if (hisList.get(position).getTy().equalsIgnoreCase("t"))
                holder.ivImage.setImageDrawable(tick);
            else if (hisList.get(position).getTy().equalsIgnoreCase("u"))
                holder.ivImage.setImageDrawable(unlock);
            else  if (hisList.get(position).getTy().equalsIgnoreCase("c"))
                holder.ivImage.setImageDrawable(cross);

                // The two lines go through Html.fromHtml, so any markup in them is rendered rather
                // than shown as raw tags.
                holder.voc_points.setText(Html.fromHtml(hisList.get(position).getL1()));
                holder.voc_date.setText(Html.fromHtml(hisList.get(position).getL2()));
            // Both branches set a color because holders are recycled. Without the else branch, a
            // row that once showed a flagged entry would stay gray for unflagged ones.
            if(hisList.get(position).getB()) {
                holder.voc_points.setTextColor(gray_color);
            } else {
                holder.voc_points.setTextColor(holder.defaultPointsColor);
            }


        }
        else{
            // The null-type branch hides ivHistroy and uses the plain status string without HTML
            // parsing. The member icon is fetched from resources on each bind rather than cached
            // like the others.
            holder.voc_points.setText("Membership unlocked");
            holder.ivHistroy.setVisibility(View.GONE);
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.member_icon));
            holder.voc_date.setText(hisList.get(position).getSt());
        }

    }

    @Override
    public int getItemCount() {
        return hisList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PCTextView voc_points, voc_date;
        ImageView ivHistroy,ivImage;
        ColorStateList defaultPointsColor;

        public ViewHolder(View itemView) {
            super(itemView);
            voc_points = (PCTextView) itemView.findViewById(R.id.voc_points);
            // The color is read right after lookup, before any bind changes it, so it holds the
            // color defined in the layout. onBindViewHolder uses it to undo the gray.
            defaultPointsColor = voc_points.getTextColors();
            voc_date = (PCTextView) itemView.findViewById(R.id.voc_date);
            ivHistroy= itemView.findViewById(R.id.ivHistroy);
            ivImage= itemView.findViewById(R.id.ivImage);

        }
    }
}
