/*
 * Lists squads from MatchDetailItem records, showing the title and information and storing
 * teamName, teamId and seriesId as tags on the title view, the info view and the row. Each holder
 * registers itself as its row's click listener. onClick reads the three tags back into team_name,
 * team_id and series_id extras and starts Cricket_squad_details.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.MatchDetailItem;
import com.pelrorex.live.cricket.scores.Cricket_squad_details;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class SquadListAdapter extends RecyclerView.Adapter {


    public List<MatchDetailItem> squads;
    /**
     * These hold only the last created row and holder; each onCreateViewHolder overwrites them.
     */
    public View itemView;
    public SquadViewHolder holder;
    public int rowLayoutId;

    public SquadListAdapter(int rowLayoutId, List<MatchDetailItem> squads) {
        this.rowLayoutId = rowLayoutId;
        this.squads = squads;
    }

    @Override
    public int getItemCount() {
        return squads.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayoutId, parent, false);
        holder=new SquadViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SquadViewHolder viewHolder = (SquadViewHolder) holder;
        viewHolder.titleView.setText(squads.get(position).title);
        viewHolder.infoView.setText(squads.get(position).information);

        // The click handler reads from these exact views, so moving a tag to another view changes
        // what the extras carry.
        viewHolder.titleView.setTag(squads.get(position).teamName);
        viewHolder.infoView.setTag(squads.get(position).teamId);
        viewHolder.itemView.setTag(squads.get(position).seriesId);
    }

    public static class SquadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView infoView;
        public Intent intent;

        public SquadViewHolder(View itemView) {
            super(itemView);
            // Because the listener is registered on the row, a tap anywhere on it, not only on its
            // text, runs onClick.
            itemView.setOnClickListener(this);
            titleView = (TextView)itemView.findViewById(R.id.title);
            infoView = (TextView)itemView.findViewById(R.id.information);
        }

        @Override
        public void onClick(View v) {

            // Each extra prefixes "" to turn the tag into a String, so a row whose teamId is null
            // sends "null". The Intent is rebuilt on every tap.
            intent=new Intent(v.getContext(),Cricket_squad_details.class);
            intent.putExtra("team_name", "" + titleView.getTag());
            intent.putExtra("team_id", "" +infoView.getTag());
            intent.putExtra("series_id","" + itemView.getTag());
            v.getContext().startActivity(intent);

        }
    }

}
