/*
 * Binds each edition in a list to a grid cell. onCreateViewHolder inflates magazine_item and the
 * ViewHolder caches its cover and name views. onBindViewHolder fills them and attaches a tap
 * handler that hands the edition's downloadurl to whichever app views that URI.
 */
package com.brabera.ui.Magazine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the earlier magazine editions: cover and name; a tap opens the edition to read.
 */
public class MagazineAdapter extends RecyclerView.Adapter<MagazineAdapter.ViewHolder> {
    /**
     * Used both to inflate cells and to start the viewer.
     */
    private final MagazineActivity activity;
    /**
     * Held by reference, not copied; if the caller changes this list it must notify the adapter,
     * or getItemCount and get(position) go out of step.
     */
    private final List<MagazineModel.Output> magazines;

    public MagazineAdapter(MagazineActivity activity, List<MagazineModel.Output> magazines) {
        this.activity = activity;
        this.magazines = magazines;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.magazine_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so the click listener opens the edition bound at this moment; a
        // recycled cell gets a new listener on its next bind.
        final MagazineModel.Output magazine = magazines.get(position);
        holder.tvName.setText(magazine.mname);
        // Loads through the shared Universal Image Loader instance with the app's square landing
        // options; the request follows this cell's ImageView, so recycling swaps to the new cover.
        ImageLoader.getInstance().displayImage(magazine.coverimgurl, holder.ivCover, PCApplication.landingSquareImageOption);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty downloadurl the tap does nothing.
                if (!TextUtils.isEmpty(magazine.downloadurl)) {
                    try {
                        // If no installed app can view the URI, the exception is only logged and
                        // the user sees no response.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(magazine.downloadurl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return magazines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        PCTextView tvName;

        /**
         * Views are looked up once here rather than on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
