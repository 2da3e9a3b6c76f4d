/*
 * Fills a bowling scorecard table in a RecyclerView from a list of bowler entries, with entry 0
 * holding the column headings and each later entry one bowler. Row 0 is styled as a padded, bold,
 * dark header and shows its texts unchanged. Later rows show overs, runs, maidens and wickets as
 * given and replace the economy with one computed by getEconomyRate. The name view is tagged with
 * the player id, which a row tap sends as the player_id extra when it opens the player information
 * screen.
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

import app.cricket.model.BowlerEntry;

import java.text.DecimalFormat;
import java.util.List;

public class BowlerAdapter extends RecyclerView.Adapter<BowlerAdapter.BowlerHolder>  {
    public int layoutResid;
    public List<BowlerEntry> bowlers;
    public View view;
    public BowlerHolder holder;
    /**
     * Scratch fields shared by every getEconomyRate call, so after a bind they hold only the last
     * row's numbers.
     */
    public double overs, wholeOvers,trueOvers;
    public Float runsValue,oversValue;
    public String economyRate;
    /**
     * At most one decimal place with no trailing zero, so an economy of 6.0 prints as 6 and 7.25
     * as 7.2.
     */
    public DecimalFormat df2 = new DecimalFormat("##.#");
    public static class BowlerHolder extends RecyclerView.ViewHolder implements  View.OnClickListener
    {
        public TextView overText;
        public TextView bowlerNameText;
        public TextView runText;
        public TextView maidenText;
        public TextView wicketText;
        public TextView economyText;
        public LinearLayout rowLayout;
        public Intent intent;
        public BowlerHolder(View view )
        {
            super(view);
            view.setOnClickListener(this);
            bowlerNameText = (TextView) view.findViewById(R.id.bowler);
            overText = (TextView) view.findViewById(R.id.over);
            runText = (TextView) view.findViewById(R.id.run);
            maidenText = (TextView) view.findViewById(R.id.maiden);
            wicketText = (TextView) view.findViewById(R.id.wicket);
            economyText =(TextView) view.findViewById(R.id.ecorate);
            rowLayout = (LinearLayout) view.findViewById(R.id.row);
        }

        @Override
        public void onClick(View v) {

            intent = new Intent(v.getContext(),PlayerInformation_main.class);
            intent.putExtra("player_id",""+bowlerNameText.getTag());
            v.getContext().startActivity(intent);
        }
    }
    public  BowlerAdapter(int layoutResid ,List<BowlerEntry> bowlers )
    {
        this.layoutResid = layoutResid;
        this.bowlers = bowlers;
    }
    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of throwing.
        return (bowlers==null)?0: bowlers.size();
    }

    @Override
    public BowlerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(layoutResid,parent,false);
        holder = new BowlerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BowlerHolder holder, int position) {


        if(position==0)
        {
            // These changes are never undone; the header's own view type keeps this holder from
            // being rebound to later rows.
            holder.itemView.setClickable(false);
            // Only top and bottom padding change, to 12 pixels, while left and right keep their
            // layout values.
            holder.bowlerNameText.setPadding(holder.bowlerNameText.getPaddingLeft(),12,holder.bowlerNameText.getPaddingRight(),12);
            holder.runText.setPadding(holder.runText.getPaddingLeft(),12,holder.runText.getPaddingRight(),12);
            holder.overText.setPadding(holder.overText.getPaddingLeft(),12,holder.overText.getPaddingRight(),12);
            holder.maidenText.setPadding(holder.maidenText.getPaddingLeft(),12,holder.maidenText.getPaddingRight(),12);
            holder.wicketText.setPadding(holder.wicketText.getPaddingLeft(),12,holder.wicketText.getPaddingRight(),12);
            holder.economyText.setPadding(holder.economyText.getPaddingLeft(),12,holder.economyText.getPaddingRight(),12);

            holder.rowLayout.setBackgroundColor(Color.parseColor("#37474F"));

            holder.runText.setTypeface(null, Typeface.BOLD);
            holder.overText.setTypeface(null,Typeface.BOLD);
            holder.maidenText.setTypeface(null,Typeface.BOLD);
            holder.economyText.setTypeface(null,Typeface.BOLD);
            holder.bowlerNameText.setText(bowlers.get(position).name);
            holder.bowlerNameText.setTag(bowlers.get(position).playerId);
            holder.overText.setText(bowlers.get(position).overs);
            holder.runText.setText((bowlers.get(position).runs));
            holder.maidenText.setText(bowlers.get(position).maidens);
            holder.wicketText.setText(bowlers.get(position).wickets);
            // The header economy comes straight from entry 0 with no calculation.
            holder.economyText.setText(bowlers.get(position).economy);



        }
        else {

            holder.bowlerNameText.setText(bowlers.get(position).name);
            // onClick reads this tag back as the player id, so it is set on every bind to keep
            // recycled rows pointing at their own bowler.
            holder.bowlerNameText.setTag(bowlers.get(position).playerId);


            holder.overText.setText(bowlers.get(position).overs);
            holder.runText.setText((bowlers.get(position).runs));
            holder.maidenText.setText(bowlers.get(position).maidens);
            holder.wicketText.setText(bowlers.get(position).wickets);
            // Each bowler's economy is recomputed from the overs and runs texts, and the entry's
            // own economy field is not used for these rows.
            holder.economyText.setText(getEconomyRate(bowlers.get(position).overs,bowlers.get(position).runs,df2));

        }

    }
         // Overs like "4.3" mean 4 overs and 3 balls; they are converted to real overs first
         String getEconomyRate(String value1, String value2, DecimalFormat df2){

             // Any exception, such as non-numeric text or a null overs string, is caught and shown
             // as a dash.
             try {
                 // A dot means extra balls after the last complete over, and those balls count in
                 // sixes rather than tenths.
                 if(value1.contains("."))
                 {
                     overs = Double.parseDouble(value1);
                     wholeOvers=(int) overs;
                     // For "4.3", overs is 4.3 and wholeOvers 4, so (0.3 × 10 + 4 × 6) / 6 = 27 /
                     // 6 = 4.5 real overs, and 27 runs then give 27 / 4.5 = 6.
                     trueOvers = ((overs - wholeOvers ) * 10 + wholeOvers*6) / 6.0;

                     return (df2.format(Double.parseDouble(value2)/trueOvers));
                 }
                 else {
                     // Without a dot the overs are whole, so runs divide directly: 30 runs in 4
                     // overs give 7.5.
                     runsValue = Float.parseFloat(value2);
                     oversValue = Float.parseFloat(value1);
                     economyRate = df2.format(runsValue/oversValue);
                     return economyRate;

                 }

             }catch (Exception ex){
                 return "-";

             }


         }

}
