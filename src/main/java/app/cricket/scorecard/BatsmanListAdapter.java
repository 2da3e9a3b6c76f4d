/*
 * Renders a list of BatsmanEntry records as rows, one per entry, each showing a name and a
 * runs-and-balls score. Every row is inflated from the layout id given to the constructor, and
 * BatsmanViewHolder looks up its three views once, so binding only sets text and color. Position 0
 * is styled apart from the rest: it never gets the strike marker and it uses a different
 * background.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.BatsmanEntry;

import java.util.List;

public class BatsmanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int layoutId;
    public List<BatsmanEntry> items;
    /**
     * currentView and holder are overwritten on each onCreateViewHolder call, so they only ever
     * hold the most recently created row, not the one being bound.
     */
    public View currentView;
    public BatsmanViewHolder holder;


    public BatsmanListAdapter(int layoutId, List<BatsmanEntry> items) {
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
        holder = new BatsmanViewHolder(currentView);

        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BatsmanViewHolder holder = (BatsmanViewHolder) viewHolder;

        // Rows after the first append "*" when onStrike is "1", so a name Smith with onStrike "1"
        // shows "Smith*"; onStrike must be non-null for the equals call.
        if (position != 0){
            if (items.get(position).onStrike.equals("1")) {
                holder.batsmanName.setText(items.get(position).name + "*");
            } else {
                holder.batsmanName.setText(items.get(position).name + "");
            }

            // The score reads runs, then balls in brackets: runs 45 and balls 30 give "45 (30)".
            holder.scoreText.setText(items.get(position).runs + " (" + items.get(position).balls + ")");
            holder.batLayout.setBackgroundColor(android.graphics.Color.parseColor("#000000"));

        }else{
            holder.batsmanName.setText(items.get(position).name);
            holder.scoreText.setText(items.get(position).runs + " (" + items.get(position).balls + ")");
            holder.batLayout.setBackgroundColor(android.graphics.Color.parseColor("#191919"));

        }



    }

    public static class BatsmanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView batsmanName, scoreText;
        public LinearLayout batLayout;

        public BatsmanViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            batsmanName = itemView.findViewById(R.id.back_batsman);
            scoreText = itemView.findViewById(R.id.run_ball);
            batLayout = itemView.findViewById(R.id.bat_layout);

        }

        @Override
        public void onClick(View view) {
        }

    }
}
