/*
 * Shows the user's upcoming tickets in a RecyclerView and keeps a single selection in a static
 * field, so the screen can read the choice without holding the adapter. Each row binds movie,
 * cinema, time, and auditorium with seats. A tap toggles the check mark by updating selectedItem
 * and redrawing the whole list.
 */
package com.brabera.ui.inseatdining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.inseatdining.daoChooseMovie.C;

import java.util.List;

/**
 * The user's upcoming tickets; tapping one selects it (tapping it again clears the choice).
 */
public class MovieTicketAdapter extends RecyclerView.Adapter<MovieTicketAdapter.ViewHolder> {
    /** Position of the selected ticket, -1 for none. */
    public static int selectedItem = -1;
    private final Context context;
    private final List<C> list;

    public MovieTicketAdapter(Context context, List<C> list) {
        this.context = context;
        this.list = list;
        // The static choice outlives any one adapter, so each new list starts with nothing
        // selected instead of inheriting an old position.
        selectedItem = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.movie_ticket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        C ticket = list.get(position);
        holder.tvMovie.setText(ticket.getM());
        holder.tvCinema.setText(ticket.getC());
        holder.tvTime.setText(ticket.getT());
        holder.tvSeats.setText(ticket.getAudi() + " | " + ticket.getSeats());
        holder.ivCheck.setVisibility(position == selectedItem ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at tap time, because the position passed to
            // onBindViewHolder can be stale after the list changes.
            int clicked = holder.getAdapterPosition();
            // Tapping the selected row clears it to -1. Tapping another row, say row 2 while row 0
            // is chosen, moves the selection to 2.
            selectedItem = selectedItem == clicked ? -1 : clicked;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PCTextView tvMovie, tvCinema, tvTime, tvSeats;
        final ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvMovie = itemView.findViewById(R.id.tvMovie);
            tvCinema = itemView.findViewById(R.id.tvCinema);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvSeats = itemView.findViewById(R.id.tvSeats);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }
}
