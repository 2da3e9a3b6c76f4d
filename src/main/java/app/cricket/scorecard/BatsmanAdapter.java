/*
 * Fills a batting scorecard table in a RecyclerView from a list of batsman entries, where entry 0
 * holds the column headings and each later entry is one batsman. Binding styles row 0 as a bold,
 * padded, dark header and shows its texts unchanged. Later rows mark the striker with an asterisk
 * and compute the strike rate from runs and balls. Each name view is tagged with the player id,
 * and a tap on a row reads that tag and opens the player information screen with it as the
 * player_id extra.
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

import app.cricket.model.BatsmanEntry;

import java.text.DecimalFormat;
import java.util.List;

public class BatsmanAdapter extends RecyclerView.Adapter<BatsmanAdapter.BatsmanHolder> {
    public int layoutResid;
    public List<BatsmanEntry> batsmen;
    public View view;
    /**
     * Scratch values for the strike-rate computation, overwritten on each bind of a batsman row.
     */
    public Float runsValue,ballsValue;
    public BatsmanHolder holder;
/**
 * Keeps at most one decimal place and drops a trailing zero, so 150.0 shows as 150 and 37 off 24
 * (154.1666…) shows as 154.2.
 */
public DecimalFormat df2 = new DecimalFormat("##.#");

    public static class BatsmanHolder extends RecyclerView.ViewHolder implements  View.OnClickListener
    {
        public TextView runText;
        public TextView ballText;
        public TextView fourText;
        public TextView sixText;
        public TextView strikeRateText;
        public TextView batsmanNameText;
        public LinearLayout rowLayout;
        public Intent intent;
        public BatsmanHolder(View v)
        {


                super(v);
                v.setOnClickListener(this);
                batsmanNameText = (TextView) v.findViewById(R.id.batsman);
                runText = (TextView) v.findViewById(R.id.run);
                ballText = (TextView) v.findViewById(R.id.ball);
                fourText = (TextView) v.findViewById(R.id.four);
                sixText = (TextView) v.findViewById(R.id.six);
                strikeRateText = (TextView) v.findViewById(R.id.sr);
                rowLayout = (LinearLayout) v.findViewById(R.id.row);


        }

        @Override
        public void onClick(View v) {

            intent = new Intent(v.getContext(),PlayerInformation_main.class);
            // String concatenation turns the tag into text, so a row whose tag is null sends the
            // word null as the id.
            intent.putExtra("player_id",""+batsmanNameText.getTag());
            v.getContext().startActivity(intent);
        }
    }
    public  BatsmanAdapter(int layoutResid, List<BatsmanEntry> batsmen)
    {
        this.layoutResid = layoutResid;
        this.batsmen = batsmen;

    }
    // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
    // another row.
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty table instead of throwing.
        return (batsmen==null)?0:batsmen.size();
    }

    @Override
    public BatsmanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and the header look comes only from the styling
        // applied in onBindViewHolder.
        view = LayoutInflater.from(parent.getContext()).inflate(layoutResid,parent,false);
        holder = new BatsmanHolder(view);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    public void onBindViewHolder(BatsmanHolder holder, int position) {

        if(position==0)

        {
            // The header is not clickable, so tapping the headings does not open a player screen.
            holder.itemView.setClickable(false);
            // Top and bottom padding become 12 raw pixels while the left and right padding from
            // the layout are kept.
            holder.batsmanNameText.setPadding(holder.batsmanNameText.getPaddingLeft(),12,holder.batsmanNameText.getPaddingRight(),12);
            holder.runText.setPadding(holder.runText.getPaddingLeft(),12,holder.runText.getPaddingRight(),12);
            holder.ballText.setPadding(holder.ballText.getPaddingLeft(),12,holder.ballText.getPaddingRight(),12);
            holder.fourText.setPadding(holder.fourText.getPaddingLeft(),12,holder.fourText.getPaddingRight(),12);
            holder.sixText.setPadding(holder.sixText.getPaddingLeft(),12,holder.sixText.getPaddingRight(),12);
            holder.strikeRateText.setPadding(holder.strikeRateText.getPaddingLeft(),12,holder.strikeRateText.getPaddingRight(),12);

            holder.rowLayout.setBackgroundColor(Color.parseColor("#37474F"));

            holder.runText.setTypeface(null, Typeface.BOLD);
            holder.ballText.setTypeface(null,Typeface.BOLD);
            holder.fourText.setTypeface(null,Typeface.BOLD);
            holder.sixText.setTypeface(null,Typeface.BOLD);
            holder.strikeRateText.setTypeface(null,Typeface.BOLD);
            // The header's texts come straight from entry 0, including its strike rate, so nothing
            // is calculated for it.
            holder.batsmanNameText.setText(batsmen.get(position).name);
            holder.batsmanNameText.setTag(batsmen.get(position).playerId);
            holder.runText.setText((batsmen.get(position).runs));
            holder.ballText.setText(batsmen.get(position).balls);
            holder.fourText.setText(batsmen.get(position).fours);
            holder.sixText.setText(batsmen.get(position).sixes);
            holder.strikeRateText.setText(batsmen.get(position).strikeRate);





        }
        else {
            // An onStrike of exactly "1" adds an asterisk; a null value throws.
            if(batsmen.get(position).onStrike.equals("1"))
            {
                holder.batsmanNameText.setText(batsmen.get(position).name+"*");
            }
            else {

                holder.batsmanNameText.setText(batsmen.get(position).name);
            }
            // onClick sends this tag as player_id, so it is set on every bind to keep recycled
            // rows opening the right player.
            holder.batsmanNameText.setTag(batsmen.get(position).playerId);

            // Runs and balls are written before the check below, because that check reads them
            // back from the views.
            holder.runText.setText((batsmen.get(position).runs));
            holder.ballText.setText(batsmen.get(position).balls);
            holder.fourText.setText(batsmen.get(position).fours);
            holder.sixText.setText(batsmen.get(position).sixes);

            // Either blank means no strike rate is written, so a recycled row keeps its previous
            // strike rate text.
            if(holder.ballText.getText().equals("")|| holder.runText.getText().equals(""))
            {

            }
            else {
                // If runs or balls is not numeric, parseFloat throws and binding fails.
                runsValue = Float.parseFloat(batsmen.get(position).runs);
                ballsValue = Float.parseFloat(batsmen.get(position).balls);

                // Runs per 100 balls: 45 off 30 gives 150; 0 balls has no strike rate and shows "-".
                holder.strikeRateText.setText(ballsValue == 0 ? "-" : ""+String.valueOf(df2.format(runsValue/ballsValue *100)));

            }
        }

    }



}
