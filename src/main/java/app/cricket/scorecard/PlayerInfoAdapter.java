/*
 * RecyclerView adapter for player information rows, one per PlayerStats entry. An entry with an
 * empty label becomes a header row showing value1, and any other entry becomes a title and value
 * pair. onBindViewHolder repeats the same label test, so its cast matches the holder that
 * onCreateViewHolder made for that type.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import java.util.List;

import app.cricket.model.PlayerStats;

public class PlayerInfoAdapter extends RecyclerView.Adapter {
   public List<PlayerStats> items;
   public View view;

   public PlayerInfoAdapter(int layoutResId, List<PlayerStats> items) {
      this.items = items;
   }

   public int getItemCount() {
      return this.items.size();
   }

   // Rows with an empty label are section headers (type 1), the rest are info rows (type 0)
   public int getItemViewType(int position) {
      String label = this.items.get(position).label;
      // The hash check is only a shortcut; equals("") decides, so a non-empty label whose hash is
      // 0 still counts as an info row.
      int hash = label.hashCode();
      byte type = -1;
      if(hash == 0) {
         if(label.equals("")) {
            type = 0;
         }
      }

      // For example, the label "Born" leaves type at -1 and returns 0, while an empty label sets
      // type to 0 and returns 1.
      return type != 0?0:1;
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder;
      // View type 1 inflates the header layout, and every other type gets the two-field info
      // layout.
      if(viewType != 1) {
         this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerinformation_carrier_tuple2, parent, false);
         holder = new PlayerInfoAdapter.InfoViewHolder(this.view);
      } else {
         this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerinformation_carrier_tuple1, parent, false);
         holder = new PlayerInfoAdapter.HeaderViewHolder(this.view);
      }

      return (RecyclerView.ViewHolder)holder;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      String label = this.items.get(position).label;
      int hash = label.hashCode();
      byte type = -1;
      if(hash == 0 && label.equals("")) {
         type = 0;
      }

      // Here type 0 means an empty label, which is the reverse of the value getItemViewType
      // returns, so the else branch binds headers.
      if(type != 0) {
         ((PlayerInfoAdapter.InfoViewHolder)holder).titleText.setText(this.items.get(position).label);
         ((PlayerInfoAdapter.InfoViewHolder)holder).informationText.setText(this.items.get(position).value1);
      } else {
         ((PlayerInfoAdapter.HeaderViewHolder)holder).headText.setText(this.items.get(position).value1);
      }
   }

   public static class HeaderViewHolder extends RecyclerView.ViewHolder {
      public TextView headText;

      public HeaderViewHolder(View itemView) {
         super(itemView);
         this.headText = (TextView)itemView.findViewById(R.id.head);
      }
   }

   public static class InfoViewHolder extends RecyclerView.ViewHolder {
      public TextView informationText;
      public TextView titleText;

      public InfoViewHolder(View itemView) {
         super(itemView);
         this.titleText = (TextView)itemView.findViewById(R.id.title);
         this.informationText = (TextView)itemView.findViewById(R.id.information);
      }
   }
}
