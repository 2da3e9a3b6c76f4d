/*
 * Lists the statistics categories of a series; each row shows one StatsTuple's tupleName and opens
 * a detail screen when tapped. onBindViewHolder spreads the tuple over three tags: seriesId on the
 * text view, tupleId on the row view and tupleName on the linear layout. onClick reads these back
 * as the "series_id", "tuple_id" and "tuple_name" extras. A tupleId of "bestBowling" picks the BB
 * detail screen, and all other ids go to the general one. Two static timestamps, shared by every
 * instance, drop a tap of either kind that comes less than a second after the last accepted tap of
 * that kind.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.StatsTuple;

import com.pelrorex.live.cricket.scores.Match_series_page_stasDetails;
import com.pelrorex.live.cricket.scores.Match_series_page_statsDetails_BB;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class SeriesStatsAdapter extends RecyclerView.Adapter<SeriesStatsAdapter.SeriesStatsViewHolder> {

    /**
     * These are elapsedRealtime milliseconds of the last accepted tap, one for general stats rows
     * and one for the best-bowling row. Because they are static, the one-second limit holds across
     * all adapters and holders. They start at 0, so the first tap passes once the device has been
     * up for more than a second.
     */
    public static long lastStatsClick;
    public static long lastBestBowlingClick;

    public int layoutRes;
    public List<StatsTuple> items;

    public View rowView;
    public SeriesStatsViewHolder viewHolder;

    public SeriesStatsAdapter(int layoutRes, List<StatsTuple> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public static class SeriesStatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Built again on each accepted tap; dropped taps leave the previous intent here.
         */
        public Intent i_intent06;
        public TextView tvStats;
        public LinearLayout ll1;

        public SeriesStatsViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tvStats = itemView.findViewById(R.id.textView2);
            ll1 = itemView.findViewById(R.id.linaer);

        }

        @Override
        public void onClick(View view) {

            // The row's tag holds its tupleId. A tupleId of "bestBowling" picks the BB screen,
            // and a null tag throws.
            if (itemView.getTag().equals("bestBowling")) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastBestBowlingClick < 1000) {
                return;
                 }
                // Only accepted taps update the time, so dropped taps do not extend the wait. For
                // example, after a tap accepted at 5000 ms, a tap at 5600 is dropped (600 < 1000)
                // and one at 6100 opens the screen.
                lastBestBowlingClick = SystemClock.elapsedRealtime();
                i_intent06 = new Intent(view.getContext(), Match_series_page_statsDetails_BB.class);
                i_intent06.putExtra("series_id", "" + tvStats.getTag());
                i_intent06.putExtra("tuple_id", "" + itemView.getTag());
                i_intent06.putExtra("tuple_name", "" + ll1.getTag());
                view.getContext().startActivity(i_intent06);

            } else {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastStatsClick < 1000) {
                return;
                        }
                // This timestamp is kept apart from lastBestBowlingClick, so a stats tap straight
                // after a best-bowling tap still opens.
                lastStatsClick = SystemClock.elapsedRealtime();
                i_intent06 = new Intent(view.getContext(), Match_series_page_stasDetails.class);
                i_intent06.putExtra("series_id", "" + tvStats.getTag());
                i_intent06.putExtra("tuple_id", "" + itemView.getTag());
                i_intent06.putExtra("tuple_name", "" + ll1.getTag());
                view.getContext().startActivity(i_intent06);

            }

        }

    }


    @Override
    public SeriesStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row uses layoutRes.
        rowView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        viewHolder = new SeriesStatsViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SeriesStatsViewHolder viewHolder, int position) {
        // The name is shown and also stored on ll1, which is where onClick reads "tuple_name"
        // from.
        viewHolder.tvStats.setText(items.get(position).tupleName);
        viewHolder.tvStats.setTag(items.get(position).seriesId);
        // The row's own tag drives the screen choice in onClick, so it must hold a non-null
        // tupleId.
        viewHolder.itemView.setTag(items.get(position).tupleId);
        viewHolder.ll1.setTag(items.get(position).tupleName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
