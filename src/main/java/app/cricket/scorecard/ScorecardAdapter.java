/*
 * Scorecard table adapter in which each PlayerStats entry fills one row: a label and five value
 * columns. Every row uses the layout resource passed to the constructor. Position 0 gets bold
 * columns and a background color on top of the same text binding.
 */
package app.cricket.scorecard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import java.util.List;

import app.cricket.model.PlayerStats;

public class ScorecardAdapter extends RecyclerView.Adapter {
   /**
    * Layout inflated for every row, header and body alike.
    */
   public int layoutResId;
   /**
    * Row 0 is styled as the header and the remaining entries are shown in list order.
    */
   public List<PlayerStats> rows;
   public View view;
   /**
    * The holder created most recently. onBindViewHolder works on the holder it is given, not on
    * this field.
    */
   public ScorecardAdapter.ScorecardViewHolder viewHolder;

   public ScorecardAdapter(int layoutResId, List<PlayerStats> rows) {
      this.layoutResId = layoutResId;
      this.rows = rows;
   }

   // Row 0, the header, has a view type of its own, so its styled holder is never rebound to
   // another row.
   public int getItemViewType(int position) {
      // For example, a list of 12 rows yields one type-1 holder for row 0 and type-0 holders
      // recycled among rows 1 to 11.
      return position == 0 ? 1 : 0;
   }

   public int getItemCount() {
      return this.rows.size();
   }

   /**
    * viewType is not consulted here: both types inflate the same layout, and only the styling in
    * onBindViewHolder tells them apart.
    */
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      this.view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
      this.viewHolder = new ScorecardAdapter.ScorecardViewHolder(this.view);
      return this.viewHolder;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Body rows set text only and never touch the background or typeface, so they keep the
      // layout's defaults. In the header branch, a null typeface with BOLD makes each column use
      // the default family in bold.
      if(position != 0) {
         ((ScorecardAdapter.ScorecardViewHolder)holder).mainText.setText(this.rows.get(position).label);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub1Text.setText(this.rows.get(position).value1);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub2Text.setText(this.rows.get(position).value2);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub3Text.setText(this.rows.get(position).value3);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub4Text.setText(this.rows.get(position).value4);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub5Text.setText(this.rows.get(position).value5);
      } else {
         // The first row is the header: dark background and bold columns
         ((ScorecardAdapter.ScorecardViewHolder)holder).headerLayout.setBackgroundColor(Color.parseColor("#37474F"));
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub1Text.setTypeface(null, Typeface.BOLD);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub2Text.setTypeface(null, Typeface.BOLD);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub3Text.setTypeface(null, Typeface.BOLD);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub4Text.setTypeface(null, Typeface.BOLD);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub5Text.setTypeface(null, Typeface.BOLD);
         ((ScorecardAdapter.ScorecardViewHolder)holder).mainText.setText(this.rows.get(position).label);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub1Text.setText(this.rows.get(position).value1);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub2Text.setText(this.rows.get(position).value2);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub3Text.setText(this.rows.get(position).value3);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub4Text.setText(this.rows.get(position).value4);
         ((ScorecardAdapter.ScorecardViewHolder)holder).sub5Text.setText(this.rows.get(position).value5);
      }
   }

   /**
    * Holds the main label, the five value columns and the row container, each looked up once per
    * inflated row.
    */
   public static class ScorecardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public LinearLayout headerLayout;
      public TextView mainText;
      public TextView sub1Text;
      public TextView sub2Text;
      public TextView sub3Text;
      public TextView sub4Text;
      public TextView sub5Text;

      public ScorecardViewHolder(View itemView) {
         super(itemView);
         this.mainText = (TextView)itemView.findViewById(R.id.main1);
         this.sub1Text = (TextView)itemView.findViewById(R.id.sub1);
         this.sub2Text = (TextView)itemView.findViewById(R.id.sub2);
         this.sub3Text = (TextView)itemView.findViewById(R.id.sub3);
         this.sub4Text = (TextView)itemView.findViewById(R.id.sub4);
         this.sub5Text = (TextView)itemView.findViewById(R.id.sub5);
         this.headerLayout = (LinearLayout)itemView.findViewById(R.id.header);
      }

      public void onClick(View view) {
      }
   }
}
