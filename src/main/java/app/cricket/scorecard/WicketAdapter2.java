/*
 * Shows a three-column table of name, over and score from PowerplayRow records, treating the first
 * record as a styled header. getItemViewType gives position 0 its own type. onBindViewHolder
 * styles that row in bold on a dark strip, while later rows only get their text.
 */
package app.cricket.scorecard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.PowerplayRow;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class WicketAdapter2 extends RecyclerView.Adapter {


    /**
     * The backing list as given; its size is the row count, including the header.
     */
    public List<PowerplayRow> wickets;
    public View itemView;
    public WicketViewHolder holder;

    /**
     * Row 0 of the list must be the header record. An empty list shows nothing and binds nothing.
     */
    public WicketAdapter2(List<PowerplayRow> wickets) {
        this.wickets = wickets;
    }


    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return wickets.size();
    }

    /**
     * Both view types inflate the same layout and holder; they differ only in how onBindViewHolder
     * treats them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.livescore_scorecard_wicket_tuple, parent, false);
        holder=new WicketViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        WicketViewHolder viewHolder = (WicketViewHolder) holder;

        // Row 0 is the column header. Only that branch sets bold type, the dark background and the
        // tighter padding, and the else branch never resets them; the header's own view type keeps
        // its holder from being bound to a later position.
        if(position==0)
        {
            // The header is made unclickable, unlike the data rows, whose holders register a click
            // listener.
            viewHolder.itemView.setClickable(false);
            viewHolder.nameView.setText(wickets.get(position).name);
            viewHolder.overView.setText(wickets.get(position).over);
            viewHolder.scoreView.setText(wickets.get(position).score);
            viewHolder.headerLayout.setBackgroundColor(Color.parseColor("#171717"));
            // Padding is in pixels: top and bottom become 4, while the start and end values are
            // kept.
            viewHolder.headerLayout.setPadding(viewHolder.headerLayout.getPaddingStart(),4,viewHolder.headerLayout.getPaddingEnd(),4);
            // A null family with Typeface.BOLD gives the default typeface in bold.
            viewHolder.nameView.setTypeface(null, Typeface.BOLD);
            viewHolder.overView.setTypeface(null, Typeface.BOLD);
            viewHolder.scoreView.setTypeface(null, Typeface.BOLD);
        }
        else {
            viewHolder.nameView.setText(wickets.get(position).name);
            viewHolder.overView.setText(wickets.get(position).over);
            viewHolder.scoreView.setText(wickets.get(position).score);
        }
    }

    /**
     * Each holder registers itself as its row's click listener, which makes every data row
     * clickable.
     */
    public static class WicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView;
        public TextView scoreView;
        public TextView overView;
        public LinearLayout headerLayout;
        public WicketViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView)itemView.findViewById(R.id.w_name);
            scoreView = (TextView)itemView.findViewById(R.id.w_score);
            overView = (TextView)itemView.findViewById(R.id.w_over);
            headerLayout = (LinearLayout)itemView.findViewById(R.id.header_layout);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
