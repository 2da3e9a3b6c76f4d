/*
 * Renders one RecyclerView row per over, showing the over number, the runs it conceded, the
 * bowler's name, the running score with wickets, and a strip of small icons, one per delivery. The
 * deliveries arrive as a single string, which onBindViewHolder splits into codes and maps to
 * drawables, rebuilding the icon strip on every bind. Bowler names are resolved by matching the
 * bowler id in AppState.playerIds and reading the same position in AppState.playerNames. Rows
 * register a click listener whose handler is empty.
 */
package app.cricket.scorecard;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;
import java.util.List;

import app.cricket.model.AppState;
import app.cricket.model.OverEntry;

public class OverAdapter extends RecyclerView.Adapter {
    /**
     * ballIndex, ballCodes and ballImage are loop state for building the icon strip; they are
     * shared across binds and meaningful only inside a single onBindViewHolder call.
     */
    public int ballIndex;
    public String[] ballCodes;
    public ImageView ballImage;
    public int layoutId;
    public OverViewHolder lastHolder;
    public View itemView;
    /**
     * Backing list, one entry per over, read by position; unlike the other scorecard adapters,
     * this one has no header row.
     */
    public List<OverEntry> overs;

    @Override
    public int getItemCount() {
        return this.overs.size();
    }

    public OverAdapter(int i, List<OverEntry> list) {
        this.layoutId = i;
        this.overs = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        this.lastHolder = new OverViewHolder(this.itemView);
        return this.lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OverViewHolder overViewHolder = (OverViewHolder) holder;
        // For example, over 12 reads "Ov 12".
        overViewHolder.overText.setText(new StringBuilder("Ov ").append(overs.get(i).overNumber).append("").toString());
        overViewHolder.runsText.setText(new StringBuilder().append(overs.get(i).overRuns).append(" Runs").toString());
        // Html.fromHtml renders this label in white, while the name appended after it keeps the
        // TextView's own text colour.
        StringBuilder bowlerLabel = new StringBuilder("<font color='#ffffff'>Bowler : </font>");
        String bowlerName = "-";
        try {
            // A failed lookup that throws ArrayIndexOutOfBoundsException leaves the bowler shown
            // as "-".
            bowlerName = AppState.playerNames.get(AppState.playerIds.indexOf(overs.get(i).bowlerId));
        } catch (ArrayIndexOutOfBoundsException unused) {
        }
        overViewHolder.bowlerText.setText(Html.fromHtml(bowlerLabel.append(bowlerName).toString()));
        // Score and wickets are joined as "score/wickets", for example 87/3.
        overViewHolder.scoreText.setText(new StringBuilder().append(overs.get(i).score).append("/").append(overs.get(i).wickets).toString());
        // The over's id goes on the whole row's tag, not on a child view.
        overViewHolder.itemView.setTag(overs.get(i).id);
        // Clears icons left from this recycled holder's previous binding; without it, each rebind
        // would append another full strip.
        overViewHolder.ballContainer.removeAllViewsInLayout();
        // Deliveries are separated by a double comma because single commas occur inside codes such
        // as "1,W". For example, "1,,4,,1,W,,0" yields 1, 4, 1,W and 0, and split drops trailing
        // empty pieces.
        this.ballCodes = overs.get(i).balls.split(",,");
        this.ballIndex = 0;
        while (this.ballIndex < ballCodes.length) {
            // New icons take their context from the holder's ball_img view.
            this.ballImage = new ImageView(overViewHolder.ballImageView.getContext());
            String ballCode = ballCodes[this.ballIndex];
            
            // Codes are matched exactly and case-sensitively; unrecognised codes fall to
            // default_img, as does "5". Several codes share a drawable, such as "1Nb" with "Nb",
            // and both wide-wicket codes.
            switch (ballCode) {
                case "0":
                    this.ballImage.setImageResource(R.drawable.no_run);
                    break;
                case "1":
                    this.ballImage.setImageResource(R.drawable.single_run);
                    break;
                case "1,W":
                    this.ballImage.setImageResource(R.drawable.one_run_wicket);
                    break;
                case "1B":
                    this.ballImage.setImageResource(R.drawable.single_byes);
                    break;
                case "1B&NB":
                    this.ballImage.setImageResource(R.drawable.one_byes_noball);
                    break;
                case "1L":
                    this.ballImage.setImageResource(R.drawable.single_legbyes);
                    break;
                case "1Nb":
                    this.ballImage.setImageResource(R.drawable.no_ball);
                    break;
                case "2":
                    this.ballImage.setImageResource(R.drawable.double_run);
                    break;
                case "2,W":
                    this.ballImage.setImageResource(R.drawable.two_run_wicket);
                    break;
                case "2B":
                    this.ballImage.setImageResource(R.drawable.two_byes);
                    break;
                case "2B&NB":
                    this.ballImage.setImageResource(R.drawable.two_byes_noball);
                    break;
                case "2L":
                    this.ballImage.setImageResource(R.drawable.two_legbyes);
                    break;
                case "2Nb":
                    this.ballImage.setImageResource(R.drawable.two_no_balls);
                    break;
                case "2Wd":
                    this.ballImage.setImageResource(R.drawable.two_wides);
                    break;
                case "3":
                    this.ballImage.setImageResource(R.drawable.triple_run);
                    break;
                case "3,W":
                    this.ballImage.setImageResource(R.drawable.three_run_wicket);
                    break;
                case "3B":
                    this.ballImage.setImageResource(R.drawable.three_byes);
                    break;
                case "3L":
                    this.ballImage.setImageResource(R.drawable.three_legbyes);
                    break;
                case "3Nb":
                    this.ballImage.setImageResource(R.drawable.three_no_balls);
                    break;
                case "3Wd":
                    this.ballImage.setImageResource(R.drawable.three_wides);
                    break;
                case "4":
                    this.ballImage.setImageResource(R.drawable.four);
                    break;
                case "4B":
                    this.ballImage.setImageResource(R.drawable.four_byes);
                    break;
                case "4L":
                    this.ballImage.setImageResource(R.drawable.four_legbyes);
                    break;
                case "4Nb":
                    this.ballImage.setImageResource(R.drawable.four_no_balls);
                    break;
                case "4Wd":
                    this.ballImage.setImageResource(R.drawable.four_wides);
                    break;
                case "5":
                    this.ballImage.setImageResource(R.drawable.default_img);
                    break;
                case "5Wd":
                    this.ballImage.setImageResource(R.drawable.five_wides);
                    break;
                case "6":
                    this.ballImage.setImageResource(R.drawable.six);
                    break;
                case "Nb":
                    this.ballImage.setImageResource(R.drawable.no_ball);
                    break;
                case "W":
                    this.ballImage.setImageResource(R.drawable.wicket);
                    break;
                case "Wd1,W":
                    this.ballImage.setImageResource(R.drawable.wide_wicket);
                    break;
                case "Wd2,W":
                    this.ballImage.setImageResource(R.drawable.wide_wicket);
                    break;
                case "Wd":
                    this.ballImage.setImageResource(R.drawable.single_wide);
                    break;
                default:
                    this.ballImage.setImageResource(R.drawable.default_img);
                    break;
            }
            // Padding is in pixels, so the gap around each icon does not scale with screen
            // density.
            this.ballImage.setPadding(1, 0, 19, 8);
            // Each icon keeps its drawable's own size.
            overViewHolder.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            overViewHolder.ballContainer.addView(this.ballImage, overViewHolder.layoutParams);
            overViewHolder.ballViews.add(this.ballImage);
            this.ballIndex++;
        }
    }

    /**
     * Caches the row's views; ballImageView serves only as the context source for new icons, and
     * layoutParams is replaced for each icon added.
     */
    public static class OverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView overText, scoreText, bowlerText;
        public ImageView ballImageView;
        public TextView runsText;
        public List<ImageView> ballViews;
        public LinearLayout ballContainer;
        public LinearLayout.LayoutParams layoutParams;

        public OverViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            overText = (TextView) view.findViewById(R.id.overss);
            runsText = (TextView) view.findViewById(R.id.runss);
            bowlerText = (TextView) view.findViewById(R.id.bowlerss);
            ballContainer = (LinearLayout) view.findViewById(R.id.over);
            ballViews = new ArrayList<>();
            ballImageView = (ImageView) view.findViewById(R.id.ball_img);
            scoreText = (TextView) view.findViewById(R.id.scoree);
        }

        /**
         * Registered in the constructor but empty, so tapping an over row has no effect.
         */
        @Override
        public void onClick(View view) {
        }
    }

}
