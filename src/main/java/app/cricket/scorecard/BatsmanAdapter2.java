/*
 * Binds a list of batsman entries into a scorecard RecyclerView, one row per entry, and uses entry
 * 0 as a bold header row whose cells show that entry's own field values. Each other row finds its
 * name by locating the entry's player id in AppState.playerIds and reading the same position in
 * AppState.playerNames. It shows the raw run, ball, four and six strings, and gets a strike rate
 * from calculateStrikeRate when both ball and run strings are present. Rows whose status is "not
 * out" or "batting" get bold figures and all others get normal ones. The player id is stored on
 * the name view's tag, so a tapped row can open PlayerInformation_main with it.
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

import java.text.DecimalFormat;
import java.util.List;

import app.cricket.model.AppState;
import app.cricket.model.BatsmanItem;

public class BatsmanAdapter2 extends RecyclerView.Adapter {
    /**
     * ballsValue and runsValue hold only the most recent parse inside calculateStrikeRate; each
     * bind overwrites them, so they carry no per-row state.
     */
    public Double ballsValue;
    /**
     * lastHolder and itemView point at the most recently created holder and its inflated view;
     * RecyclerView creates several holders, so neither stands for any particular row.
     */
    public BatsmanViewHolder lastHolder;
    /**
     * Layout resource inflated for every row, header included, so it must contain every id that
     * BatsmanViewHolder looks up.
     */
    public int layoutId;
    /**
     * Backing list read by position, where index 0 must be the header entry; the adapter keeps the
     * caller's list itself, so later changes to it show only after a notify call.
     */
    public List<BatsmanItem> batsmen;
    public Double runsValue;
    public View itemView;
    /**
     * Shared formatter; calculateStrikeRate caps it at one fraction digit before each use, and
     * otherwise it follows the default locale's number pattern.
     */
    public DecimalFormat decimalFormat = new DecimalFormat();

    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    public int getItemCount() {
        return this.batsmen.size();
    }

    public BatsmanAdapter2(int i, List<BatsmanItem> list) {
        this.layoutId = i;
        this.batsmen = list;
    }

    /**
     * The view type is not used here: header and player rows inflate the same layout, and
     * onBindViewHolder restyles the header.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        this.lastHolder = new BatsmanViewHolder(this.itemView);
        return this.lastHolder;
    }

    /**
     * The first argument is balls and the second is runs; note the order. For example, 45 runs off
     * 30 balls gives 150. Zero balls has no strike rate and gives "-", and a non-numeric string
     * throws NumberFormatException out of onBindViewHolder.
     */
    public final String calculateStrikeRate(String balls, String runs) {
        this.decimalFormat.setMaximumFractionDigits(1);
        this.runsValue = Double.parseDouble(runs);
        this.ballsValue = Double.parseDouble(balls);
        // The division runs in double before scaling, so 7 runs off 3 balls gives 233.33… and
        // prints as 233.3.
        return this.ballsValue.doubleValue() == 0 ? "-" : this.decimalFormat.format((this.runsValue.doubleValue() / this.ballsValue.doubleValue()) * 100.0d);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BatsmanViewHolder batsmanViewHolder = (BatsmanViewHolder) holder;
        // The tag is set before branching, so the click handler always reads the id of the entry
        // currently bound to this holder.
        batsmanViewHolder.batsmanText.setTag(this.batsmen.get(i).playerId);
        // Fallback name, shown when the id lookup below fails.
        String name = "-";
        if (i == 0) {
            // Makes the header row unclickable, so tapping it cannot open the player screen even
            // though the holder registered itself as click listener.
            batsmanViewHolder.itemView.setClickable(false);
            batsmanViewHolder.rowLayout.setBackgroundColor(Color.parseColor("#171717"));
            // Padding values are pixels, so they do not scale with screen density.
            batsmanViewHolder.rowLayout.setPadding(18, 4, 18, 4);
            // A text size of zero makes the status cell show nothing in the header while it stays
            // in the layout.
            batsmanViewHolder.statusText.setTextSize(0.0f);
            batsmanViewHolder.statusText.setPadding(0, 0, 0, 0);
            batsmanViewHolder.batsmanText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.runText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.ballText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.fourText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.sixText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.strikeRateText.setTypeface(null, Typeface.BOLD);
            // The header's name column shows the entry's playerId field as its label, not a
            // looked-up player name.
            batsmanViewHolder.batsmanText.setText(this.batsmen.get(i).playerId);
            batsmanViewHolder.statusText.setText(this.batsmen.get(i).status);
            batsmanViewHolder.runText.setText(this.batsmen.get(i).runs);
            batsmanViewHolder.ballText.setText(this.batsmen.get(i).balls);
            batsmanViewHolder.sixText.setText(this.batsmen.get(i).sixes);
            batsmanViewHolder.fourText.setText(this.batsmen.get(i).fours);
            batsmanViewHolder.strikeRateText.setText(this.batsmen.get(i).strikeRate);
        } else if (this.batsmen.get(i).status.equals("not out") || this.batsmen.get(i).status.equals("batting")) {
            try {
                // An ArrayIndexOutOfBoundsException from this lookup leaves the name as "-"; the
                // two AppState lists must stay aligned position by position.
                name = AppState.playerNames.get(AppState.playerIds.indexOf(this.batsmen.get(i).playerId));
            } catch (ArrayIndexOutOfBoundsException unused) {
            }
            batsmanViewHolder.batsmanText.setText(name);
            batsmanViewHolder.statusText.setText(this.batsmen.get(i).status);
            batsmanViewHolder.runText.setText(this.batsmen.get(i).runs);
            batsmanViewHolder.ballText.setText(this.batsmen.get(i).balls);
            batsmanViewHolder.sixText.setText(this.batsmen.get(i).sixes);
            batsmanViewHolder.fourText.setText(this.batsmen.get(i).fours);
            // The strike rate is skipped when balls or runs is empty.
            if (!(batsmanViewHolder.ballText.getText().equals("") || batsmanViewHolder.runText.getText().equals(""))) {
                batsmanViewHolder.strikeRateText.setText(calculateStrikeRate(this.batsmen.get(i).balls, this.batsmen.get(i).runs));
            }
            // Typeface is set on every bind in both branches because a recycled holder may move
            // between in-play and other rows.
            batsmanViewHolder.runText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.ballText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.sixText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.fourText.setTypeface(null, Typeface.BOLD);
            batsmanViewHolder.strikeRateText.setTypeface(null, Typeface.BOLD);
        } else {
            try {
                name = AppState.playerNames.get(AppState.playerIds.indexOf(this.batsmen.get(i).playerId));
            } catch (ArrayIndexOutOfBoundsException unused) {
            }
            batsmanViewHolder.batsmanText.setText(name);
            batsmanViewHolder.statusText.setText(this.batsmen.get(i).status);
            batsmanViewHolder.runText.setText(this.batsmen.get(i).runs);
            batsmanViewHolder.ballText.setText(this.batsmen.get(i).balls);
            batsmanViewHolder.sixText.setText(this.batsmen.get(i).sixes);
            batsmanViewHolder.fourText.setText(this.batsmen.get(i).fours);
            if (!(batsmanViewHolder.ballText.getText().equals("") || batsmanViewHolder.runText.getText().equals(""))) {
                batsmanViewHolder.strikeRateText.setText(calculateStrikeRate(this.batsmen.get(i).balls, this.batsmen.get(i).runs));
            }
            // Resetting to NORMAL undoes bold figures left by an in-play row bound earlier to this
            // recycled holder.
            batsmanViewHolder.runText.setTypeface(null, Typeface.NORMAL);
            batsmanViewHolder.ballText.setTypeface(null, Typeface.NORMAL);
            batsmanViewHolder.sixText.setTypeface(null, Typeface.NORMAL);
            batsmanViewHolder.fourText.setTypeface(null, Typeface.NORMAL);
            batsmanViewHolder.strikeRateText.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Caches one row's cells and opens the player details screen when the row is tapped.
     */
    public static class BatsmanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView ballText;
        public TextView batsmanText;
        public TextView fourText;
        public Intent playerIntent;
        public LinearLayout rowLayout;
        public TextView runText;
        public TextView statusText;
        public TextView sixText;
        public TextView strikeRateText;

        public BatsmanViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // Each id must exist in the adapter's layout; a missing one leaves its field null, and
            // the first bind that touches it fails.
            this.batsmanText = (TextView) view.findViewById(R.id.batsman);
            this.statusText = (TextView) view.findViewById(R.id.status);
            this.runText = (TextView) view.findViewById(R.id.run);
            this.ballText = (TextView) view.findViewById(R.id.ball);
            this.sixText = (TextView) view.findViewById(R.id.six);
            this.fourText = (TextView) view.findViewById(R.id.four);
            this.strikeRateText = (TextView) view.findViewById(R.id.strikerate);
            this.rowLayout = (LinearLayout) view.findViewById(R.id.row);
        }

        public void onClick(View view) {
            this.playerIntent = new Intent(view.getContext(), PlayerInformation_main.class);
            // Concatenating with "" turns the tag into a String, so an unset tag would be sent as
            // the text "null".
            this.playerIntent.putExtra("player_id", this.batsmanText.getTag() + "");
            view.getContext().startActivity(this.playerIntent);
        }
    }
}
