/*
 * Shows a five-column player statistics table in which each position is one PlayerStatRow, all
 * inflated from the one layout passed to the constructor. onBindViewHolder picks one of three
 * looks from the position and the row id. Position 0 is a bold heading on a dark background. Rows
 * whose id is "sub_header" are italic separators. All other rows are player rows whose first
 * column is cut to three upper-case letters. Binding stores each row's id as the tag of the h1
 * text view, and a tap reads that tag back to open the player information screen.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.PlayerStatRow;

import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

public class PlayerHeaderAdapter extends RecyclerView.Adapter<PlayerHeaderAdapter.PlayerHeaderViewHolder> {

    /**
     * Inflated for every view type, so this layout must contain the h1, s1 to s5 and header_layout
     * ids that the holder looks up.
     */
    public int layoutRes;
    /**
     * Kept by reference as passed in; getItemCount reads its size on each call, so the adapter
     * must be notified after the caller changes the list.
     */
    public List<PlayerStatRow> items;

    /**
     * These keep only the view and holder made by the latest onCreateViewHolder call; binding
     * always uses the holder that RecyclerView passes in.
     */
    public View rowView;
    public PlayerHeaderViewHolder viewHolder;

    public PlayerHeaderAdapter(int layoutRes, List<PlayerStatRow> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public static class PlayerHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Built again on every tap, so this field holds only the most recent intent.
         */
        public Intent i_intent08;
        public TextView headerText, ststTv1, ststTv2, ststTv3, sstTv4,sstTv5;
        public LinearLayout noiseLayout;

        public PlayerHeaderViewHolder(View itemView) {
            super(itemView);

            // Every row gets this listener; the heading and separator rows are switched back to
            // not clickable in onBindViewHolder, so only player rows open a screen.
            itemView.setOnClickListener(this);

            headerText = itemView.findViewById(R.id.h1);
            ststTv1 = itemView.findViewById(R.id.s1);
            ststTv2 = itemView.findViewById(R.id.s2);
            ststTv3 = itemView.findViewById(R.id.s3);
            sstTv4 = itemView.findViewById(R.id.s4);
            sstTv5 = itemView.findViewById(R.id.s5);
            noiseLayout = itemView.findViewById(R.id.header_layout);


        }

        @Override
        public void onClick(View view) {
            i_intent08 = new Intent(view.getContext(), PlayerInformation_main.class);
            // The tag is the row id set at bind time; joining it to "" turns it into a String, and
            // a missing tag becomes the text "null".
            i_intent08.putExtra("player_id", "" + headerText.getTag());
            view.getContext().startActivity(i_intent08);

        }

    }


    @Override
    public PlayerHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while the parent still
        // supplies layout params; viewType is ignored, so all three types share this layout.
        rowView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        viewHolder = new PlayerHeaderViewHolder(rowView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(PlayerHeaderViewHolder viewHolder, int position) {

        // Set before the branch, for every row type, so the click handler always reads the id of
        // the row now bound to this holder.
        viewHolder.headerText.setTag(items.get(position).id);

        // Row 0 holds the column headings; "sub_header" rows separate groups
        if (position == 0) {

            viewHolder.itemView.setClickable(false);
            viewHolder.headerText.setText(items.get(position).name);
            viewHolder.ststTv1.setText(items.get(position).firstColumn);
            viewHolder.ststTv2.setText(items.get(position).secondColumn);
            viewHolder.ststTv3.setText(items.get(position).thirdColumn);
            viewHolder.sstTv4.setText(items.get(position).fourthColumn);
            viewHolder.sstTv5.setText(items.get(position).fifthColumn);
            viewHolder.noiseLayout.setBackgroundColor(Color.parseColor("#37474F"));
            // Keeps the start and end padding and sets top and bottom to 2 pixels.
            viewHolder.noiseLayout.setPadding(viewHolder.noiseLayout.getPaddingStart(), 2, viewHolder.noiseLayout.getPaddingEnd(), 2);
            viewHolder.headerText.setTypeface(null, Typeface.BOLD);
            viewHolder.ststTv1.setTypeface(null, Typeface.BOLD);
            viewHolder.ststTv2.setTypeface(null, Typeface.BOLD);
            viewHolder.ststTv3.setTypeface(null, Typeface.BOLD);
            viewHolder.sstTv4.setTypeface(null, Typeface.BOLD);
            viewHolder.sstTv5.setTypeface(null, Typeface.BOLD);


        } else {

            // equals is called on the id, so any row after position 0 needs a non-null id or this
            // throws NullPointerException.
            if (items.get(position).id.equals("sub_header")) {


                // Separators show text in all five columns but must not open a player page.
                viewHolder.itemView.setClickable(false);
                viewHolder.noiseLayout.setBackgroundColor(Color.parseColor("#202020"));
                viewHolder.noiseLayout.setPadding(viewHolder.noiseLayout.getPaddingStart(), -14, viewHolder.noiseLayout.getPaddingEnd(), -14);
                viewHolder.headerText.setText(items.get(position).name);
                viewHolder.ststTv1.setText(items.get(position).firstColumn);
                viewHolder.ststTv2.setText(items.get(position).secondColumn);
                viewHolder.ststTv3.setText(items.get(position).thirdColumn);
                viewHolder.sstTv4.setText(items.get(position).fourthColumn);
                viewHolder.sstTv5.setText(items.get(position).fifthColumn);
                viewHolder.headerText.setTypeface(null, Typeface.ITALIC);

            } else {

                viewHolder.headerText.setText(items.get(position).name);
                // Only the first three characters are shown, upper-cased; for example "allrounder"
                // shows "ALL". A firstColumn shorter than three characters makes substring throw.
                viewHolder.ststTv1.setText(items.get(position).firstColumn.substring(0,3).toUpperCase());
                viewHolder.ststTv2.setText(items.get(position).secondColumn);
                viewHolder.ststTv3.setText(items.get(position).thirdColumn);
                viewHolder.sstTv4.setText(items.get(position).fourthColumn);
                viewHolder.sstTv5.setText(items.get(position).fifthColumn);



            }
        }


    }

    // The heading and the "sub_header" separators each have a view type of their own, so their
    // styled holders are never rebound to player rows.
    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 even if its id is "sub_header"; for example, ids [x, sub_header,
        // 42] give types 1, 2 and 0.
        return position == 0 ? 1 : items.get(position).id.equals("sub_header") ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
