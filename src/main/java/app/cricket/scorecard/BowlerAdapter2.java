/*
 * Binds bowler entries into a scorecard RecyclerView, using entry 0 as a header row labelled by a
 * string resource. Every other row shows the bowler's name, the raw figures and an economy rate
 * that the adapter computes itself. Names come from matching the entry's player id in
 * AppState.playerIds and reading the same position of AppState.playerNames. Economy is runs
 * divided by overs, where overs written with a decimal part are read as whole overs plus balls.
 * The id sits on the name view's tag, so tapping a row opens PlayerInformation_main with it.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.graphics.Color;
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
import app.cricket.model.BowlerItem;

public class BowlerAdapter2 extends RecyclerView.Adapter {
    /**
     * This field and runsAsFloat, economyText, parsedOvers, wholeOvers and ballsInOvers hold
     * intermediates of the latest economy calculation only; every bind overwrites them.
     */
    public Float ballsAsFloat;
    public String economyText;
    /**
     * The pattern allows at most one fraction digit and forces none, so 7.5 prints as 7.5 and 6.0
     * prints as 6.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("##.#");
    public int layoutId;
    public BowlerViewHolder lastHolder;
    public List<BowlerItem> bowlers;
    public View itemView;
    public double parsedOvers;
    public Float runsAsFloat;
    public double wholeOvers;
    public double ballsInOvers;

    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    public int getItemCount() {
        return this.bowlers.size();
    }

    public BowlerAdapter2(int i, List<BowlerItem> list) {
        this.layoutId = i;
        this.bowlers = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        this.lastHolder = new BowlerViewHolder(this.itemView);
        return this.lastHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BowlerViewHolder bowlerViewHolder = (BowlerViewHolder) holder;
        bowlerViewHolder.nameText.setTag(this.bowlers.get(i).playerId);
        String text = "-";
        // Header cells take their text from entry 0, except the name cell, which uses the
        // bowler_label resource; the early return skips the economy calculation.
        if (i == 0) {
            bowlerViewHolder.itemView.setClickable(false);
            bowlerViewHolder.rowLayout.setBackgroundColor(Color.parseColor("#171717"));
            bowlerViewHolder.rowLayout.setPadding(18, 4, 18, 4);
            bowlerViewHolder.nameText.setText(R.string.bowler_label);
            bowlerViewHolder.oversText.setText(this.bowlers.get(i).overs);
            bowlerViewHolder.maidenText.setText(this.bowlers.get(i).maidens);
            bowlerViewHolder.runsText.setText(this.bowlers.get(i).runs);
            bowlerViewHolder.noBallText.setText(this.bowlers.get(i).noBalls);
            bowlerViewHolder.wicketText.setText(this.bowlers.get(i).wickets);
            bowlerViewHolder.economyTextView.setText(this.bowlers.get(i).economy);
            bowlerViewHolder.noBallText.setText(this.bowlers.get(i).noBalls);
            return;
        }
        try {
            // Same position-aligned lookup as the batsman rows; an ArrayIndexOutOfBoundsException
            // leaves the name as "-".
            text = AppState.playerNames.get(AppState.playerIds.indexOf(this.bowlers.get(i).playerId));
        } catch (ArrayIndexOutOfBoundsException unused) {
        }
        bowlerViewHolder.nameText.setText(text);
        bowlerViewHolder.oversText.setText(this.bowlers.get(i).overs);
        bowlerViewHolder.maidenText.setText(this.bowlers.get(i).maidens);
        bowlerViewHolder.runsText.setText(this.bowlers.get(i).runs);
        bowlerViewHolder.noBallText.setText(this.bowlers.get(i).noBalls);
        bowlerViewHolder.wicketText.setText(this.bowlers.get(i).wickets);
        String overs = this.bowlers.get(i).overs;
        String runs = this.bowlers.get(i).runs;
        try {
            // Overs with a decimal point treat the digit after it as balls, so 4.3 means 4 overs
            // and 3 balls.
            if (overs.contains(".")) {
                this.parsedOvers = Double.parseDouble(overs);
                this.wholeOvers = (int) this.parsedOvers;
                // Turns the overs into a true fraction of overs: 4.3 gives (4*6 + 0.3*10)/6 = 27/6
                // = 4.5, and 27 runs then give an economy of 6.
                this.ballsInOvers = (((this.wholeOvers * 6.0d) + ((this.parsedOvers - this.wholeOvers) * 10.0d)) / 6.0d);
                text = decimalFormat.format(Double.parseDouble(runs) / ballsInOvers);
            } else {
                // Whole overs such as "4" are divided directly in float, so 30 runs off 4 overs
                // gives 7.5.
                this.runsAsFloat = Float.parseFloat(runs);
                this.ballsAsFloat = Float.parseFloat(overs);
                this.economyText = this.decimalFormat.format(this.runsAsFloat.floatValue() / this.ballsAsFloat.floatValue());
                text = this.economyText;
            }
        } catch (Exception unused) {
            text = "-";
        }
        bowlerViewHolder.economyTextView.setText(text);
        bowlerViewHolder.noBallText.setText(this.bowlers.get(i).noBalls);
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Row cells for one bowler; a tap opens the player details screen with the id taken from the
     * name view's tag.
     */
    public static class BowlerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView economyTextView;
        public TextView maidenText;
        public TextView nameText;
        public TextView noBallText;
        public TextView oversText;
        public Intent playerIntent;
        public TextView runsText;
        public LinearLayout rowLayout;
        public TextView wicketText;

        public BowlerViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.nameText = (TextView) view.findViewById(R.id.bowler);
            this.oversText = (TextView) view.findViewById(R.id.over);
            this.runsText = (TextView) view.findViewById(R.id.run);
            this.maidenText = (TextView) view.findViewById(R.id.maiden);
            this.noBallText = (TextView) view.findViewById(R.id.nb);
            this.wicketText = (TextView) view.findViewById(R.id.wicket);
            this.economyTextView = (TextView) view.findViewById(R.id.ecorate);
            // The row container id here differs from the one BatsmanAdapter2 looks up, so the two
            // adapters need different layouts.
            this.rowLayout = (LinearLayout) view.findViewById(R.id.scorecardrow);
        }

        public void onClick(View view) {
            this.playerIntent = new Intent(view.getContext(), PlayerInformation_main.class);
            this.playerIntent.putExtra("player_id", this.nameText.getTag() + "");
            view.getContext().startActivity(this.playerIntent);
        }
    }
}
