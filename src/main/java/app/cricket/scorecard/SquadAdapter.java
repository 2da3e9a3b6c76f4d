/*
 * Lists the teams of a series. Each SquadTeam row shows the team name, a captain line and a flag
 * image that Glide loads from an address built from teamId. Binding stores teamName, teamId and
 * seriesId as tags on the name view, captain view and row view. A tap reads these tags back as the
 * "team_name", "team_id" and "series_id" extras for the squad details screen. All rows share one
 * view type and one layout.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.SquadTeam;

import com.pelrorex.live.cricket.scores.Cricket_squad_details;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadViewHolder> {

    /**
     * The single layout inflated for every row; it needs the t_name, t_captain and imageView6 ids.
     */
    public int layoutRes;
    public List<SquadTeam> items;

    public View rowView;
    public SquadViewHolder viewHolder;

    public SquadAdapter(int layoutRes, List<SquadTeam> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public static class SquadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on every tap with a fresh intent for the squad details screen.
         */
        public Intent i_intent03;
        public TextView tvTeamName, tvCaptain;
        public ImageView ivCricketflags;

        public SquadViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tvTeamName = itemView.findViewById(R.id.t_name);
            tvCaptain = itemView.findViewById(R.id.t_captain);
            ivCricketflags = itemView.findViewById(R.id.imageView6);

        }

        @Override
        public void onClick(View view) {
            i_intent03 = new Intent(view.getContext(), Cricket_squad_details.class);
            // Each extra comes from a tag set in onBindViewHolder; joining it to "" turns a
            // missing tag into the text "null".
            i_intent03.putExtra("team_name", "" + tvTeamName.getTag());
            i_intent03.putExtra("team_id", "" + tvCaptain.getTag());
            i_intent03.putExtra("series_id", "" + itemView.getTag());
            view.getContext().startActivity(i_intent03);

        }

    }


    @Override
    public SquadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        rowView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        viewHolder = new SquadViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SquadViewHolder viewHolder, int position) {
        viewHolder.tvTeamName.setText(items.get(position).teamName);
        // An empty captain shows the captain_undeclare string resource; a null captain throws,
        // since equals is called on it.
        if (items.get(position).captain.equals("")) {
            viewHolder.tvCaptain.setText(R.string.captain_undeclare);
        } else {
            // For example, a captain of "X" is shown as "(c) X".
            viewHolder.tvCaptain.setText("(c) " + items.get(position).captain);
        }
        viewHolder.tvTeamName.setTag(items.get(position).teamName);
        // teamId lives on the captain view, not the name view, because onClick reads "team_id"
        // from tvCaptain; Glide also builds the flag address from this id below.
        viewHolder.tvCaptain.setTag(items.get(position).teamId);
        viewHolder.itemView.setTag(items.get(position).seriesId);

        // Load the team flag into the row's image view
        com.bumptech.glide.Glide.with(viewHolder.ivCricketflags.getContext())
                .load("https://api.cricbuzz.com/a/legacy/images/flags/team_" + items.get(position).teamId + ".jpg")
                .priority(com.bumptech.glide.Priority.NORMAL)
                .placeholder(R.color.colorPrimary)
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                .into(viewHolder.ivCricketflags)
                .clearOnDetach();

    }

    /**
     * Counts every team in the list; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
