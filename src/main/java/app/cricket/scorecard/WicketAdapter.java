/*
 * Lists fall-of-wicket entries in a RecyclerView, with entry 0 as a styled header. The header's
 * name cell reads the fallwicket_label resource, and its over and score cells take entry 0's
 * values. Other rows show the player's name, looked up through the position-aligned
 * AppState.playerIds and AppState.playerNames lists, plus the over and score strings. The player
 * id is stored as the name view's tag, and tapping a row other than the header opens
 * PlayerInformation_main with it.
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

import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

import app.cricket.model.AppState;
import app.cricket.model.FallOfWicketRow;

public class WicketAdapter extends RecyclerView.Adapter {
    /**
     * lastHolder and itemView point only at the most recently created row, not at any particular
     * position.
     */
    public WicketViewHolder lastHolder;
    public View itemView;
    /**
     * Backing list read by position; index 0 must be the header entry.
     */
    public List<FallOfWicketRow> wickets;

    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    public int getItemCount() {
        return this.wickets.size();
    }

    public WicketAdapter(List<FallOfWicketRow> list) {
        this.wickets = list;
    }

    /**
     * Always inflates the fixed wicket tuple layout; unlike the batsman and bowler adapters, this
     * one takes no layout id.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livescore_scorecard_wicket_tuple, viewGroup, false);
        this.lastHolder = new WicketViewHolder(this.itemView);
        return this.lastHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WicketViewHolder wicketViewHolder = (WicketViewHolder) holder;
        wicketViewHolder.nameText.setTag(this.wickets.get(i).playerId);
        String name = "-";
        if (i == 0) {
            // Clicks are disabled on the header, so it cannot open the player screen.
            wicketViewHolder.itemView.setClickable(false);
            wicketViewHolder.nameText.setText(R.string.fallwicket_label);
            wicketViewHolder.overText.setText(this.wickets.get(i).over);
            wicketViewHolder.scoreText.setText(this.wickets.get(i).score);
            wicketViewHolder.headerLayout.setBackgroundColor(Color.parseColor("#171717"));
            // Keeps the layout's own start and end padding and sets only the top and bottom
            // padding, 4 pixels each.
            wicketViewHolder.headerLayout.setPadding(wicketViewHolder.headerLayout.getPaddingStart(), 4, wicketViewHolder.headerLayout.getPaddingEnd(), 4);
            wicketViewHolder.nameText.setTypeface(null, Typeface.BOLD);
            wicketViewHolder.overText.setTypeface(null, Typeface.BOLD);
            wicketViewHolder.scoreText.setTypeface(null, Typeface.BOLD);
            return;
        }
        try {
            // An ArrayIndexOutOfBoundsException from this lookup leaves the name as "-".
            name = AppState.playerNames.get(AppState.playerIds.indexOf(this.wickets.get(i).playerId));
        } catch (ArrayIndexOutOfBoundsException unused) {
        }
        wicketViewHolder.nameText.setText(name);
        wicketViewHolder.overText.setText(this.wickets.get(i).over);
        // Player rows never reset the header's background, padding or bold typeface; the header's
        // own view type keeps its holder from being rebound to them.
        wicketViewHolder.scoreText.setText(this.wickets.get(i).score);
    }

    /**
     * Row cells for one wicket; a tap opens the player details screen with the id from the name
     * view's tag.
     */
    public static class WicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout headerLayout;
        public TextView nameText;
        public TextView overText;
        public Intent playerIntent;
        public TextView scoreText;

        public WicketViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.nameText = (TextView) view.findViewById(R.id.w_name);
            this.scoreText = (TextView) view.findViewById(R.id.w_score);
            this.overText = (TextView) view.findViewById(R.id.w_over);
            this.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        }

        public void onClick(View view) {
            this.playerIntent = new Intent(view.getContext(), PlayerInformation_main.class);
            // Concatenating with "" makes the tag a String, so an unset tag would be sent as the
            // text "null".
            this.playerIntent.putExtra("player_id", this.nameText.getTag() + "");
            view.getContext().startActivity(this.playerIntent);
        }
    }
}
