/*
 * Adapts team ranking entries into header and team rows using the same rank == "Rank" split as the
 * player rankings. Team rows show rank, name, a "Matches : " count, rating, points and a flag
 * image loaded by team id. Neither holder registers a click listener, so rows do not respond to
 * taps, though the id is still stored as the name view's tag.
 */
package com.pelrorex.live.cricket.scores.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.pelrorex.live.cricket.scores.R;
import app.cricket.model.RankEntry;

import java.util.List;

public class Icc_ranking_team_adpter extends RecyclerView.Adapter {
    public List<RankEntry> items;
    public View inflatedView;

    /**
     * Keeps the caller's list by reference; the row layouts are chosen in onCreateViewHolder.
     */
    public Icc_ranking_team_adpter(int rowLayout, List<RankEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Returns -1 for the header entry and 0 for teams; a null rank falls through to 0 because
        // equals is called on the literal.
        if ("Rank".equals(this.items.get(position).rank)) {
            return -1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // A viewType of -1 selects the header layout and holder; all other values give a team row.
        if (viewType == -1) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icc_ranking_team_header_tuple, parent, false);
            viewHolder = new TeamHeaderHolder(inflatedView);
        } else {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icc_ranking_team_tuple, parent, false);
            viewHolder = new TeamHolder(inflatedView);
        }
        return viewHolder;
    }

    @Override
    @Keep
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The repeated "Rank" test keeps each cast consistent with the holder type created in
        // onCreateViewHolder.
        if ("Rank".equals(items.get(position).rank)) {
            ((TeamHeaderHolder) holder).rankView.setText(items.get(position).rank);
            ((TeamHeaderHolder) holder).nameView.setText(items.get(position).name);
            ((TeamHeaderHolder) holder).pointsView.setText(items.get(position).rating);
            ((TeamHeaderHolder) holder).ratePointsView.setText(items.get(position).points);
        } else {
            ((TeamHolder) holder).rankView.setText(items.get(position).rank);
            ((TeamHolder) holder).nameView.setText(items.get(position).name);
            ((TeamHolder) holder).nameView.setTag(items.get(position).id);
            ((TeamHolder) holder).matchesView.setText(String.format("Matches : %s", items.get(position).detail));
            ((TeamHolder) holder).ratePointsView.setText(items.get(position).rating);
            ((TeamHolder) holder).pointsView.setText(items.get(position).points);
            // The flag URL is built from the team id. It has no crop transform, unlike player
            // photos, and clearOnDetach releases the load when the view is detached.
            Glide.with(((TeamHolder) holder).flagView.getContext())
                    .load("https://api.cricbuzz.com/a/legacy/images/flags/team_" + (items.get(position).id) + ".jpg")
                    .priority(Priority.NORMAL)
                    .placeholder(R.color.colorPrimary)
                    .into(((TeamHolder) holder).flagView)
                    .clearOnDetach();
        }
    }

    public static class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView flagView;
        public TextView rankView, nameView, matchesView, ratePointsView, pointsView;

        public TeamHolder(View v) {
            super(v);
            rankView = v.findViewById(R.id.r_ano);
            nameView = v.findViewById(R.id.r_name);
            // The matches text goes into the view with id r_country.
            matchesView = v.findViewById(R.id.r_country);
            ratePointsView = v.findViewById(R.id.r_rate_pt);
            pointsView = v.findViewById(R.id.r_pt);
            flagView = v.findViewById(R.id.rank_p_img);
        }

        @Override
        public void onClick(final View v) {
        }
    }

    public static class TeamHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView rankView, nameView, pointsView, ratePointsView;

        /**
         * The header looks up the same ids as the team row, so the header layout must define
         * r_ano, r_name, r_pt and r_rate_pt.
         */
        public TeamHeaderHolder(View v) {
            super(v);
            rankView = v.findViewById(R.id.r_ano);
            nameView = v.findViewById(R.id.r_name);
            pointsView = v.findViewById(R.id.r_pt);
            ratePointsView = v.findViewById(R.id.r_rate_pt);
        }

        @Override
        public void onClick(final View v) {
        }
    }
}
