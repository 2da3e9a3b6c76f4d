/*
 * Renders a list of RecentMatch records as series rows showing a name and category, and opens the
 * series page when a row is tapped. The series id travels from onBindViewHolder to
 * SeriesViewHolder.onClick through the title view's tag.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.Match_series_page_main;
import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.RecentMatch;

import java.util.List;

public class SeriesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int layoutId;
    public List<RecentMatch> items;
    public View currentView;
    /**
     * Replaced with each new holder, so it refers only to the last one created.
     */
    public SeriesViewHolder holder;
    //constructor
    public SeriesListAdapter(int layoutId, List<RecentMatch> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        holder = new SeriesViewHolder(currentView);

        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
        holder.title.setText(items.get(position).seriesName);
        holder.category.setText(items.get(position).category);
        // The tag must be set on every bind because holders are recycled; without it, a reused row
        // would open the series of the entry it showed before.
        holder.title.setTag(items.get(position).seriesId);
    }

    public static class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title, category;
        public Intent intent;



        public SeriesViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            title = itemView.findViewById(R.id.series_namee);
            category = itemView.findViewById(R.id.ctgry);
        }


        @Override
        public void onClick(View view) {

            intent = new Intent(view.getContext(), Match_series_page_main.class);
            // match_id is sent empty, unlike the match card's header tap, which sends both ids; a
            // null series id tag arrives as "null".
            intent.putExtra("match_id", "");
            intent.putExtra("series_id", title.getTag() + "");
            view.getContext().startActivity(intent);

        }

    }
}
