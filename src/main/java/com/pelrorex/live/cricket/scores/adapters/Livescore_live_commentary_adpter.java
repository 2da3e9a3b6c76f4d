/*
 * Adapts live commentary entries into three row kinds. An "over-break" entry becomes an over
 * summary (score, batsmen, bowler) when AppState's playerNames and playerIds both have entries, or
 * a blank row when either is empty. Any other entry becomes a commentary line with an optional
 * over label and an icon chosen by its type. Names are found by taking an id's index in
 * AppState.playerIds and reading playerNames at that index, so the two lists must stay aligned
 * position by position.
 */
package com.pelrorex.live.cricket.scores.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;
import app.cricket.model.AppState;
import app.cricket.model.CommentaryEntry;

import java.util.List;

public class Livescore_live_commentary_adpter extends RecyclerView.Adapter {
    public List<CommentaryEntry> items;
    /**
     * Reset on every getItemViewType call, so it only reflects the last position asked about.
     */
    public int breakState;
    public View inflatedView;

    public Livescore_live_commentary_adpter(int rowLayout, List<CommentaryEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        breakState = 0;
        if ("over-break".equals(this.items.get(position).type)) {
            // Example: with playerIds holding ten ids but playerNames empty, every over-break
            // becomes a blank row (-1) instead of a summary (1).
            if (AppState.playerNames.size() == 0 || AppState.playerIds.size() == 0) {
                breakState = -1;
                return -1;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // -1 gives the blank row, 1 the over summary, and anything else the commentary line.
        if (viewType == -1) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livescore_commentary_blanck_tuple, parent, false);
            viewHolder = new BlankHolder(inflatedView);
        } else if (viewType == 1) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livescore_commentry_summary_tuple, parent, false);
            viewHolder = new SummaryHolder(inflatedView);
        } else {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livescore_commentary_main_tuple, parent, false);
            viewHolder = new CommentaryHolder(inflatedView);
        }
        return viewHolder;
    }

    /**
     * Returns the playerNames entry at the id's position in playerIds. Only
     * ArrayIndexOutOfBoundsException is caught, and it yields "-".
     */
    public final String lookupScore(String batsPlayerId) {
        try {
            return AppState.playerNames.get(AppState.playerIds.indexOf(batsPlayerId));
        } catch (ArrayIndexOutOfBoundsException ignored) {
            return "-";
        }
    }

    @Override
    @Keep
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if ("over-break".equals(items.get(position).type)) {
            // The holder's own class tells a blank row from a summary: the shared breakState holds
            // only the last position that getItemViewType was asked about.
            if (holder instanceof BlankHolder) {
                ((BlankHolder) holder).blankView.setText("");
            } else {
                ((SummaryHolder) holder).overNoView.setText("OVR " + items.get(position).over);
                ((SummaryHolder) holder).overSummaryView.setText(("|   " + items.get(position).overSummary) + " ( " + items.get(position).overRuns + " Runs) ");
                ((SummaryHolder) holder).teamScoreView.setText(items.get(position).runs + "/" + items.get(position).wickets);
                ((SummaryHolder) holder).nonStrikerNameView.setText(lookupScore(items.get(position).nonStrikerId));
                ((SummaryHolder) holder).nonStrikerScoreView.setText(items.get(position).nonStrikerScore);
                ((SummaryHolder) holder).strikerNameView.setText(lookupScore(items.get(position).strikerId));
                ((SummaryHolder) holder).strikerScoreView.setText(items.get(position).strikerScore);
                ((SummaryHolder) holder).bowlerNameView.setText(lookupScore(items.get(position).bowlerId));
                ((SummaryHolder) holder).bowlerScoreView.setText(items.get(position).bowlerScore);
            }
        } else {
            // An empty over hides both the over label and the icon, so only the HTML-rendered text
            // shows. Otherwise both are made visible again, which matters when a recycled holder
            // was hidden before.
            if (items.get(position).over.equals("")) {
                ((CommentaryHolder) holder).overView.setVisibility(View.GONE);
                ((CommentaryHolder) holder).imageView.setVisibility(View.GONE);
                ((CommentaryHolder) holder).commentView.setText(Html.fromHtml((items.get(position).text)));
            } else {
                ((CommentaryHolder) holder).overView.setVisibility(View.VISIBLE);
                ((CommentaryHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((CommentaryHolder) holder).overView.setText(items.get(position).over);
                ((CommentaryHolder) holder).commentView.setText(Html.fromHtml((items.get(position).text)));
            }

            // Types outside these five clear the icon, so a recycled row never keeps an icon from
            // its previous entry.
            switch (items.get(position).type) {
                case "four":
                    ((CommentaryHolder) holder).imageView.setImageResource(R.drawable.four);
                    break;
                case "six":
                    ((CommentaryHolder) holder).imageView.setImageResource(R.drawable.six);
                    break;
                case "wicket":
                    ((CommentaryHolder) holder).imageView.setImageResource(R.drawable.wicket);
                    break;
                case "fifty":
                    ((CommentaryHolder) holder).imageView.setImageResource(R.drawable.fifty);
                    break;
                case "century":
                    ((CommentaryHolder) holder).imageView.setImageResource(R.drawable.century);
                    break;
                default:
                    ((CommentaryHolder) holder).imageView.setImageDrawable(null);
                    break;
            }
        }
    }

    public static class CommentaryHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView overView, commentView;

        public CommentaryHolder(View v) {
            super(v);
            overView = v.findViewById(R.id.over);
            commentView = v.findViewById(R.id.conmment);
            imageView = v.findViewById(R.id.imgview);
        }
    }

    public static class SummaryHolder extends RecyclerView.ViewHolder {
        public TextView strikerNameView, overSummaryView, overNoView, teamScoreView, nonStrikerNameView, strikerScoreView, nonStrikerScoreView, bowlerNameView, bowlerScoreView;

        public SummaryHolder(View v) {
            super(v);
            overSummaryView = v.findViewById(R.id.b_over_summary);
            overNoView = v.findViewById(R.id.b_over_no);
            teamScoreView = v.findViewById(R.id.b_team_score);
            strikerNameView = v.findViewById(R.id.b_sp_name);
            nonStrikerNameView = v.findViewById(R.id.b_nsp_name);
            strikerScoreView = v.findViewById(R.id.b_sp_score);
            nonStrikerScoreView = v.findViewById(R.id.b_nsp_score);
            bowlerNameView = v.findViewById(R.id.b_b_name);
            bowlerScoreView = v.findViewById(R.id.b_b_score);
        }
    }

    public static class BlankHolder extends RecyclerView.ViewHolder {
        public TextView blankView;

        public BlankHolder(View v) {
            super(v);
            // itemView is the same view passed to super, so this looks up R.id.bbb inside the
            // blank row.
            blankView = itemView.findViewById(R.id.bbb);
        }
    }

}
