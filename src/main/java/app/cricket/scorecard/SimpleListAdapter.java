/*
 * Binds MatchDetailItem rows into one fixed row layout, with the title and information in two text
 * views. It also stores teamName, teamId and seriesId as tags on the title view, the info view and
 * the row.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.MatchDetailItem;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter {


    public List<MatchDetailItem> items;
    /**
     * These hold only the most recently created row and holder; each onCreateViewHolder overwrites
     * them.
     */
    public View itemView;
    public SimpleViewHolder holder;
    public int rowLayoutId;

    /**
     * The caller's list is kept as given, so later changes to it appear only after the adapter is
     * notified.
     */
    public SimpleListAdapter(int rowLayoutId, List<MatchDetailItem> items) {
        this.rowLayoutId = rowLayoutId;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one layout for every row, so viewType is ignored. attachToRoot is false because
        // RecyclerView adds the row itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayoutId, parent, false);
        holder=new SimpleViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).title);
        viewHolder.infoView.setText(items.get(position).information);

        viewHolder.titleView.setTag(items.get(position).teamName);
        viewHolder.infoView.setTag(items.get(position).teamId);
        viewHolder.itemView.setTag(items.get(position).seriesId);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView infoView;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.title);
            infoView = (TextView)itemView.findViewById(R.id.information);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
