/*
 * Binds MatchDetailItem rows, putting the title and information text in two views and parking each
 * row's teamName, teamId and seriesId in view tags. PlayerViewHolder.onClick reads those three
 * tags back into team_name, team_id and series_id extras and starts PlayerInformation_main. The
 * tag written in the bind and the tag read in the click must therefore stay paired.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.MatchDetailItem;
import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class PlayerListAdapter2 extends RecyclerView.Adapter {


    public List<MatchDetailItem> players;
    /**
     * These hold only the most recently created row and holder; each onCreateViewHolder overwrites
     * them.
     */
    public View itemView;
    public PlayerViewHolder holder;
    public int rowLayoutId;

    public PlayerListAdapter2(int rowLayoutId, List<MatchDetailItem> players) {
        this.rowLayoutId = rowLayoutId;
        this.players = players;
    }


    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayoutId, parent, false);
        holder=new PlayerViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        PlayerViewHolder viewHolder = (PlayerViewHolder) holder;
        viewHolder.titleView.setText(players.get(position).title);
        viewHolder.infoView.setText(players.get(position).information);

        // teamName rides on the title view, teamId on the info view and seriesId on the row
        // itself; onClick depends on this exact placement.
        viewHolder.titleView.setTag(players.get(position).teamName);
        viewHolder.infoView.setTag(players.get(position).teamId);
        viewHolder.itemView.setTag(players.get(position).seriesId);
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView infoView;
        public Intent intent;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            infoView = (TextView)itemView.findViewById(R.id.information);
        }

        @Override
        public void onClick(View v) {
            // Prefixing "" turns each tag into a String, so a null tag arrives as the text "null"
            // rather than as a missing extra.
            intent=new Intent(v.getContext(),PlayerInformation_main.class);
            intent.putExtra("team_name", "" + titleView.getTag());
            intent.putExtra("team_id", "" +infoView.getTag());
            intent.putExtra("series_id","" + itemView.getTag());
            v.getContext().startActivity(intent);
        }
    }

}
