/*
 * RecyclerView adapter for a list of venues: each row shows the venue's location and country and
 * loads its image from a URL with Glide. The row layout comes from the constructor, and each
 * holder looks up its three views once when it is created.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import java.util.List;

import app.cricket.model.Venue;

public class VenueListAdapter extends RecyclerView.Adapter {
   public int layoutResId;
   public View view;
   public List<Venue> venueItem;
   /**
    * The holder created most recently; binding uses the holder passed in instead.
    */
   public VenueListAdapter.VenueViewHolder venueViewHolder;

   public VenueListAdapter(int layoutResId, List<Venue> venueItem) {
      this.layoutResId = layoutResId;
      this.venueItem = venueItem;
   }

   public int getItemCount() {
      return this.venueItem.size();
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      this.view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
      this.venueViewHolder = new VenueListAdapter.VenueViewHolder(this.view);
      return this.venueViewHolder;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((VenueListAdapter.VenueViewHolder)holder).locationText.setText(this.venueItem.get(position).location);
      ((VenueListAdapter.VenueViewHolder)holder).venueCountryText.setText(this.venueItem.get(position).country);
      // High priority moves these image loads ahead of normal-priority ones, and the request is
      // tied to the image view's context.
      com.bumptech.glide.RequestBuilder<?> request = com.bumptech.glide.Glide.with(((VenueListAdapter.VenueViewHolder)holder).flagImage.getContext()).load(this.venueItem.get(position).imageUrl).priority(com.bumptech.glide.Priority.HIGH);
      // Center-crop fills the view. clearOnDetach clears the request when the row leaves the
      // window and restarts it when the row is attached again.
      request.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(((VenueListAdapter.VenueViewHolder)holder).flagImage).clearOnDetach();
   }

   public static class VenueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public ImageView flagImage;
      public TextView locationText;
      public TextView venueCountryText;

      public VenueViewHolder(View itemView) {
         super(itemView);
         // Registering the holder as the listener also makes the whole row clickable.
         itemView.setOnClickListener(this);
         this.locationText = (TextView)itemView.findViewById(R.id.loaction);
         this.venueCountryText = (TextView)itemView.findViewById(R.id.venue_country);
         this.flagImage = (ImageView)itemView.findViewById(R.id.imageView7);
      }

      public void onClick(View view) {
      }
   }
}
