/*
 * Adapts a list of ranking entries for players into two row kinds. An entry whose rank field
 * equals "Rank" is drawn as a header; every other entry is drawn as a player row with a circular
 * photo. getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder repeats the same test to cast the holder. Tapping a player row opens
 * PlayerInformation_main with the entry's id, which is read back from the name view's tag.
 */
package com.pelrorex.live.cricket.scores.adapters;

import android.content.Intent;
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
import com.bumptech.glide.request.RequestOptions;
import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;
import app.cricket.model.RankEntry;

import java.util.List;

public class Icc_ranking_player_adpter extends RecyclerView.Adapter {
    public List<RankEntry> items;
    public View inflatedView;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes show after the caller
     * notifies the adapter.
     */
    public Icc_ranking_player_adpter(int rowLayout, List<RankEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Returns -1 for a header and 0 for a row: rank "Rank" gives -1, while "1" gives 0.
        // Calling equals on the literal means a null rank gives 0 instead of throwing.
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
        // A viewType of -1 selects the header layout and holder; any other value selects the
        // player row.
        if (viewType == -1) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icc_ranking_player_header_tuple, parent, false);
            viewHolder = new PlayerHeaderHolder(inflatedView);
        } else {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icc_ranking_player_tuple, parent, false);
            viewHolder = new PlayerHolder(inflatedView);
        }
        return viewHolder;
    }

    @Override
    @Keep
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The same "Rank" test as getItemViewType, so the cast always matches the holder created
        // for this position's type.
        if ("Rank".equals(items.get(position).rank)) {
            ((PlayerHeaderHolder) holder).rankView.setText(items.get(position).rank);
            ((PlayerHeaderHolder) holder).nameView.setText(items.get(position).name);
            ((PlayerHeaderHolder) holder).pointsView.setText(items.get(position).rating);
        } else {
            ((PlayerHolder) holder).rankView.setText(items.get(position).rank);
            ((PlayerHolder) holder).nameView.setText(items.get(position).name);
            ((PlayerHolder) holder).nameView.setTag(items.get(position).id);
            ((PlayerHolder) holder).countryView.setText(items.get(position).detail);
            ((PlayerHolder) holder).ratePointsView.setText(items.get(position).rating);
            // The photo URL is the entry id plus ".jpg", shown cropped to a circle. The primary
            // colour is a placeholder while loading, and clearOnDetach releases the load when the
            // view is detached.
            Glide.with(((PlayerHolder) holder).imageView.getContext())
                    .load("https://i.cricketcb.com/stats/img/faceImages/" + items.get(position).id + ".jpg")
                    .apply(RequestOptions.circleCropTransform())
                    .priority(Priority.NORMAL)
                    .placeholder(R.color.colorPrimary)
                    .into(((PlayerHolder) holder).imageView)
                    .clearOnDetach();
        }
    }

    /**
     * The whole row is the click target: the constructor registers the holder itself as the row's
     * listener.
     */
    public static class PlayerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public Intent playerIntent;
        public TextView rankView, nameView, countryView, ratePointsView;

        public PlayerHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            rankView = v.findViewById(R.id.r_ano);
            nameView = v.findViewById(R.id.r_name);
            countryView = v.findViewById(R.id.r_country);
            ratePointsView = v.findViewById(R.id.r_rate_pt);
            imageView = v.findViewById(R.id.rank_p_img);
        }

        @Override
        public void onClick(final View v) {
            playerIntent = new Intent(v.getContext(), PlayerInformation_main.class);
            // Concatenating with "" turns the tag into a String; a row bound with a null id sends
            // the text "null".
            playerIntent.putExtra("player_id", "" + nameView.getTag());
            v.getContext().startActivity(playerIntent);
        }
    }

    /**
     * The constructor registers no listener, so the empty onClick is never attached to the header
     * row.
     */
    public static class PlayerHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView rankView, nameView, pointsView;

        public PlayerHeaderHolder(View v) {
            super(v);
            rankView = v.findViewById(R.id.header_rank_no);
            nameView = v.findViewById(R.id.header_r_name);
            pointsView = v.findViewById(R.id.header_r_point);
        }

        @Override
        public void onClick(final View v) {
        }
    }
}
