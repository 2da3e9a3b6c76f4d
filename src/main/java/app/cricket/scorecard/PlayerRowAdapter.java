/*
 * Shows a five-column player statistics table with the same three row looks as the header adapter:
 * a bold heading at position 0, italic "sub_header" separators, and plain player rows. Here every
 * column, including the first, is shown exactly as stored. Each row's id is stored as the tag of
 * the h1 text view at bind time. A tap reads it back and passes it as "player_id" to the player
 * information screen. getItemViewType gives each look its own recycling pool, which is why player
 * rows never reset the styling applied to the other two.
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

public class PlayerRowAdapter extends RecyclerView.Adapter<PlayerRowAdapter.PlayerRowViewHolder> {

    /**
     * The single layout inflated for all rows; it needs the h1, s1 to s5 and header_layout ids.
     */
    public int layoutRes;
    /**
     * Used by reference; its size is the item count, so changes to it must be notified to the
     * adapter.
     */
    public List<PlayerStatRow> items;

    /**
     * These only keep the view and holder from the latest onCreateViewHolder call and are not read
     * when binding.
     */
    public View rowView;
    public PlayerRowViewHolder viewHolder;

    public PlayerRowAdapter(int layoutRes, List<PlayerStatRow> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public static class PlayerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on each tap; only the last intent stays here.
         */
        public Intent i_intent08;
        public TextView rowText, styTv1, styTv2, styTv3, styTv4,styTv5;
        public LinearLayout mainLayout;

        public PlayerRowViewHolder(View itemView) {
            super(itemView);

            // The holder listens on the whole row; rows that should not open a player page are
            // made not clickable at bind time.
            itemView.setOnClickListener(this);

            rowText = itemView.findViewById(R.id.h1);
            styTv1 = itemView.findViewById(R.id.s1);
            styTv2= itemView.findViewById(R.id.s2);
            styTv3 = itemView.findViewById(R.id.s3);
            styTv4 = itemView.findViewById(R.id.s4);
            styTv5 = itemView.findViewById(R.id.s5);
            mainLayout = itemView.findViewById(R.id.header_layout);


        }

        @Override
        public void onClick(View view) {
            i_intent08 = new Intent(view.getContext(), PlayerInformation_main.class);
            // Reads the id stored in onBindViewHolder; a null tag is sent as the text "null".
            i_intent08.putExtra("player_id", "" + rowText.getTag());
            view.getContext().startActivity(i_intent08);

        }

    }



    @Override
    public PlayerRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not passed on, so heading, separator and player rows all come from
        // layoutRes.
        rowView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        viewHolder = new PlayerRowViewHolder(rowView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(PlayerRowViewHolder viewHolder, int position) {

        // Done for every position before the branch, so the tap handler always sees the id of the
        // row currently bound.
        viewHolder.rowText.setTag(items.get(position).id);

        // Row 0 holds the column headings; "sub_header" rows separate groups
        if (position != 0) {

            // A null id on any row after position 0 throws here, since equals is called on it.
            if (items.get(position).id.equals("sub_header")) {

                // Separator rows carry text in all columns but are not meant to be tapped.
                viewHolder.itemView.setClickable(false);
                viewHolder.mainLayout.setBackgroundColor(Color.parseColor("#202020"));
                viewHolder.mainLayout.setPadding(viewHolder.mainLayout.getPaddingStart(), -14, viewHolder.mainLayout.getPaddingEnd(), -14);
                viewHolder.rowText.setText(items.get(position).name);
                viewHolder.styTv1.setText(items.get(position).firstColumn);
                viewHolder.styTv2.setText(items.get(position).secondColumn);
                viewHolder.styTv3.setText(items.get(position).thirdColumn);
                viewHolder.styTv4.setText(items.get(position).fourthColumn);
                viewHolder.styTv5.setText(items.get(position).fifthColumn);
                viewHolder.rowText.setTypeface(null, Typeface.ITALIC);

            } else {

                viewHolder.rowText.setText(items.get(position).name);
                // Unlike the header adapter, the first column is shown in full.
                viewHolder.styTv1.setText(items.get(position).firstColumn);
                viewHolder.styTv2.setText(items.get(position).secondColumn);
                viewHolder.styTv3.setText(items.get(position).thirdColumn);
                viewHolder.styTv4.setText(items.get(position).fourthColumn);
                viewHolder.styTv5.setText(items.get(position).fifthColumn);


            }
        } else {


            // The heading row shows column titles, so it must not open a player screen.
            viewHolder.itemView.setClickable(false);
            viewHolder.rowText.setText(items.get(position).name);
            viewHolder.styTv1.setText(items.get(position).firstColumn);
            viewHolder.styTv2.setText(items.get(position).secondColumn);
            viewHolder.styTv3.setText(items.get(position).thirdColumn);
            viewHolder.styTv4.setText(items.get(position).fourthColumn);
            viewHolder.styTv5.setText(items.get(position).fifthColumn);
            viewHolder.mainLayout.setBackgroundColor(Color.parseColor("#37474F"));
            // Top and bottom padding become 2 pixels while start and end keep their current
            // values.
            viewHolder.mainLayout.setPadding(viewHolder.mainLayout.getPaddingStart(), 2, viewHolder.mainLayout.getPaddingEnd(), 2);
            viewHolder.rowText.setTypeface(null, Typeface.BOLD);
            viewHolder.styTv1.setTypeface(null, Typeface.BOLD);
            viewHolder.styTv2.setTypeface(null, Typeface.BOLD);
            viewHolder.styTv3.setTypeface(null, Typeface.BOLD);
            viewHolder.styTv4.setTypeface(null, Typeface.BOLD);
            viewHolder.styTv5.setTypeface(null, Typeface.BOLD);

        }
    }


    // The heading and the "sub_header" separators each have a view type of their own, so their
    // styled holders are never rebound to player rows.
    @Override
    public int getItemViewType(int position) {
        // For example, ids [x, sub_header, 42] map to types 1, 2 and 0; position 0 is type 1
        // whatever its id.
        return position == 0 ? 1 : items.get(position).id.equals("sub_header") ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
