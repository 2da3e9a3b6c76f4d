/*
 * Renders a list of BowlerEntry records, one row per entry, each with the bowler's name and a
 * wickets-runs-overs figure. Rows are inflated from the constructor's layout id, and
 * BowlerOverViewHolder caches the name, figure and background views. Both branches of the bind set
 * the same text; the only difference is that position 0 gets its own background color.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.BowlerEntry;

import java.util.List;

public class BowlerOverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int layoutId;
    public List<BowlerEntry> items;
    public View currentView;
    /**
     * Points at the last holder created and is replaced on every onCreateViewHolder call.
     */
    public BowlerOverViewHolder holder;


    public BowlerOverAdapter(int layoutId, List<BowlerEntry> items) {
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
        holder = new BowlerOverViewHolder(currentView);

        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BowlerOverViewHolder holder = (BowlerOverViewHolder) viewHolder;

        if (position != 0){
            holder.bowlerName.setText(items.get(position).name);
            // The figure is wickets, a dash, runs, then overs in brackets: wickets 2, runs 34 and
            // overs 6.0 give "2-34 (6.0)"; %s prints a null field as "null".
            holder.overText.setText(String.format("%s-%s (%s)",items.get(position).wickets, items.get(position).runs, items.get(position).overs));
            holder.ballLayout.setBackgroundColor(android.graphics.Color.parseColor("#000000"));

        }else{
            holder.bowlerName.setText(items.get(position).name);
            holder.overText.setText(String.format("%s-%s (%s)",items.get(position).wickets, items.get(position).runs, items.get(position).overs));
            holder.ballLayout.setBackgroundColor(android.graphics.Color.parseColor("#191919"));
        }
    }

    public static class BowlerOverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView bowlerName, overText;
        public LinearLayout ballLayout;

        public BowlerOverViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself as the click listener, but its onClick is empty, so a
            // tap on a row does nothing.
            itemView.setOnClickListener(this);
            bowlerName = itemView.findViewById(R.id.back_bowler);
            overText = itemView.findViewById(R.id.run_over);
            ballLayout = itemView.findViewById(R.id.ball_layout);

        }


        @Override
        public void onClick(View view) {
        }

    }
}
