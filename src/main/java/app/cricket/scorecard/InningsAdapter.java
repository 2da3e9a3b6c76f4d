/*
 * Lists innings summaries in a RecyclerView as collapsible cards, each with a bold title line and
 * a detail panel of optional lines such as projected score, partnership, last wicket, recent
 * balls, overs left and target. One expanded flag on the adapter controls every card at once. The
 * title and arrow listeners flip that flag and call notifyDataSetChanged, and each bind then shows
 * or hides the panel and rotates the arrow to match. A field that is an empty string hides its
 * line.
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

import app.util.HtmlHelper;
import app.cricket.model.InningsSummary;

import java.util.List;

public class InningsAdapter extends RecyclerView.Adapter<InningsAdapter.InningsHolder>{
    public int layoutResid;
    public View view;
    public InningsHolder holder;
    public List<InningsSummary> innings;
    /**
     * Shared by all rows, so expanding one innings expands them all, and only the two click
     * listeners change it.
     */
    public boolean expanded = false;
    public InningsAdapter(int layoutResid, List<InningsSummary> innings)
    {
        this.layoutResid = layoutResid;
        this.innings = innings;
    }
    @Override
    public int getItemCount() {
        // A null list throws here, unlike the scorecard adapters that return zero.
        return innings.size();
    }

    @Override
    public InningsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(layoutResid,parent,false);
        holder= new InningsHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(InningsHolder holder, int position) {

        TextView titleText = holder.titleText;

       // The title is bolded and followed by five non-breaking spaces and the subtitle, then
       // passed to HtmlHelper with the detail text, an empty third argument and the view that
       // receives the result.
       HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>").append(innings.get(position).title).append("</b> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; ").append(innings.get(position).subtitle).append(""), innings.get(position).detail, "", titleText);
        holder.titleText.setPadding(holder.titleText.getPaddingLeft(),20 ,holder.titleText.getPaddingRight(),20);


        // Before the header has been laid out, getHeight returns 0, so this limit depends on when
        // the row is bound.
        holder.arrowView.setMaxHeight(holder.headerLayout.getHeight());



        // Each optional field must not be null, as isEmpty would throw, while an empty string
        // hides the line.
        if(innings.get(position).projectedScore.isEmpty())
        {
            holder.projectedScoreText.setVisibility(View.GONE);
        }
        else{
            // Visibility is set in both branches because holders are recycled and may arrive with
            // the line hidden by an earlier row.
            holder.projectedScoreText.setVisibility(View.VISIBLE);

            holder.projectedScoreText.setText(Html.fromHtml(HtmlHelper.newBuilder("<font color='#EEEEEE'> Projected Score : </font>").append((innings.get(position).projectedScore))
                    .toString()));

        }

        if(innings.get(position).partnership.isEmpty())
        {
            holder.partnershipText.setVisibility(View.GONE);
        }
        else{
            holder.partnershipText.setVisibility(View.VISIBLE);

            holder.partnershipText.setText(Html.fromHtml(HtmlHelper.newBuilder("<font color='#EEEEEE'> Partnership : </font>").append((innings.get(position).partnership)).toString()));

        }

        // The last-wicket line hides only when both its name and detail are empty, and either one
        // alone is enough to show it.
        if(innings.get(position).lastWicket.isEmpty() && innings.get(position).lastWicketDetail.isEmpty())
        {
            holder.lastWicketText.setVisibility(View.GONE);
        }
        else{
            holder.lastWicketText.setVisibility(View.VISIBLE);

            holder.lastWicketText.setText(Html.fromHtml(HtmlHelper.newBuilder("<font color='#EEEEEE'> Last Wicket : </font>").append((innings.get(position).lastWicket)).append(" ").append((innings.get(position).lastWicketDetail))
                    .toString()));

        }
        if(innings.get(position).lastBalls.isEmpty())
        {
            holder.lastBallsText.setVisibility(View.GONE);
        }
        else{
            holder.lastBallsText.setVisibility(View.VISIBLE);

            // The label includes lastBallsCount, so a count of 6 gives the heading Last 6 Balls.
            holder.lastBallsText.setText(Html.fromHtml(HtmlHelper.newBuilder("<font color='#EEEEEE'> Last ").append((innings.get(position).lastBallsCount)).append(" Balls : </font>").append((innings.get(position).lastBalls))
                    .toString()));

        }

        if(innings.get(position).oversLeft.isEmpty())
        {
            holder.oversLeftText.setVisibility(View.GONE);
        }
        else{
            holder.oversLeftText.setVisibility(View.VISIBLE);

            TextView oversLeftText = holder.oversLeftText;
            // Goes through HtmlHelper like the title, with " overs" as the third argument.
            HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<font color='#EEEEEE'> Overs Left : </font>"), innings.get(position).oversLeft, " overs", oversLeftText);

        }

        if(innings.get(position).target.isEmpty())
        {
            holder.targetText.setVisibility(View.GONE);
        }
        else{
            holder.targetText.setVisibility(View.VISIBLE);

            holder.targetText.setText(Html.fromHtml(HtmlHelper.newBuilder("<font color='#EEEEEE'> Target : </font>").append((innings.get(position).target))
                    .toString()));

        }




        // The panel is hidden first and shown again only when expanded, so a recycled holder never
        // keeps a panel from another state.
        holder.detailsLayout.setVisibility(View.GONE);

        if(expanded) {
            holder.detailsLayout.setVisibility(View.VISIBLE);

            // The arrow turns to 0 degrees when expanded and 180 when collapsed, animating over
            // 160 ms from whatever angle it holds.
            holder.arrowView.animate().setDuration(160).rotation(0);
        }
        else
            holder.arrowView.animate().setDuration(160).rotation(180);

       // New listeners are made on every bind, and each holds this adapter and toggles its shared
       // flag.
       holder.arrowView.setOnClickListener(new InningsToggleListener(this));
       holder.titleText.setOnClickListener(new InningsHeaderListener(this));

    }




    public static class InningsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView titleText;
        public LinearLayout detailsLayout;
        public ImageView arrowView;
        public LinearLayout headerLayout;
        public TextView projectedScoreText;
        public TextView partnershipText;
        public TextView lastWicketText;
        public TextView lastBallsText;
        public TextView oversLeftText;
        public TextView targetText;

        public InningsHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.keydata);
            detailsLayout = (LinearLayout) view.findViewById(R.id.inn1data);
            headerLayout = (LinearLayout) view.findViewById(R.id.inn1header);
            arrowView = (ImageView) view.findViewById(R.id.imageView5);
            projectedScoreText = (TextView) view.findViewById(R.id.t1);
            partnershipText = (TextView) view.findViewById(R.id.t2);
            lastWicketText = (TextView) view.findViewById(R.id.t3);
            lastBallsText = (TextView) view.findViewById(R.id.t4);
            oversLeftText = (TextView) view.findViewById(R.id.t5);
            targetText = (TextView) view.findViewById(R.id.t6);




        }

        @Override
        public void onClick(View v) {

        }
    }

}
