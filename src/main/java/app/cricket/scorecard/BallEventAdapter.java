/*
 * Shows ball-by-ball commentary entries in a RecyclerView. Each row is inflated from the layout
 * resource given to the constructor, and its holder looks up the four child views once. Binding
 * copies the over, the HTML commentary and the over score into the row's texts and picks an icon
 * from the entry's event type. The constructor stores the list itself rather than a copy, so the
 * caller changes that list and notifies the adapter to refresh rows.
 */
package app.cricket.scorecard;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.BallEvent;

import java.util.List;

public class BallEventAdapter extends RecyclerView.Adapter<BallEventAdapter.BallEventHolder>{
    public int layoutResid;
    public View view;
    /**
     * Overwritten by every onCreateViewHolder call, so it only points at the most recently created
     * holder.
     */
    public BallEventHolder holder;
    public List<BallEvent> ballEvent;
    public  BallEventAdapter(int layoutResid, List<BallEvent> ballEvent)
    {
        this.layoutResid = layoutResid;
        this.ballEvent = ballEvent;
    }
    @Override
    public int getItemCount() {
        // The list must not be null, since size() on a null list throws.
        return ballEvent.size();
    }

    @Override
    public BallEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(layoutResid,parent,false);
        holder= new BallEventHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(BallEventHolder holder, int position) {


        TextView overText = holder.overText;
        TextView commentText = holder.commentText;
        overText.setText(ballEvent.get(position).over);
        // Commentary is parsed as HTML, so markup in the feed renders as styling rather than as
        // literal text.
        commentText.setText(Html.fromHtml(ballEvent.get(position).commentary));
        holder.scoreText.setText(ballEvent.get(position).overScore);

        // Matching is exact and case-sensitive, and a null eventType throws because a switch on a
        // String calls its hashCode.
        switch (ballEvent.get(position).eventType){
            case "four" :{
                holder.iconView.setImageResource(R.drawable.four);
                break;
            }
            case "six":{
                holder.iconView.setImageResource(R.drawable.six);
                break;
            }
            case "wicket":{
                holder.iconView.setImageResource(R.drawable.wicket);
                break;
            }
            case "fifty":{
                holder.iconView.setImageResource(R.drawable.fifty);
                break;
            }
            case "century":{
                holder.iconView.setImageResource(R.drawable.century);
                break;
            }
            default:{
                // Rows are recycled, so without this a plain ball could keep the four or six icon
                // of an earlier row.
                holder.iconView.setImageDrawable(null);
                break;
        }

        }



    }




    public static class BallEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView iconView;
        public TextView commentText;
        public TextView scoreText;
        public TextView overText;

        public BallEventHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            overText = (TextView) view.findViewById(R.id.over);
            commentText = (TextView) view.findViewById(R.id.conmment);
            scoreText = (TextView) view.findViewById(R.id.ov_score);
            iconView = (ImageView) view.findViewById(R.id.imgview);




        }

        @Override
        public void onClick(View v) {

        }
    }

}
