/*
 * Renders a list of Player records as rows with a name, role text and circular photo, and opens a
 * player details screen when a row is tapped. onBindViewHolder stores the player id in the name
 * view's tag, and PlayerViewHolder.onClick reads it back and sends it as "player_id". That tag is
 * the only place the holder learns which player it currently shows.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.Player;

import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int layoutId;
    public List<Player> items;
    public View currentView;
    public PlayerViewHolder holder;



    //constructor
    public PlayerListAdapter(int layoutId, List<Player> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        holder = new PlayerViewHolder(currentView);

        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        holder.playerName.setText(items.get(position).name);
        // Role and roleDetail are joined with no separator, so any spacing must already be in the
        // data.
        holder.playerRole.setText(items.get(position).role + items.get(position).roleDetail);
        holder.playerName.setTag(items.get(position).id);
        // The photo URL is built from the player id and shown circle-cropped over a white
        // placeholder; clearOnDetach lets Glide clear the load when the view leaves the window.
        Glide.with(holder.playerImage.getContext()).load("https://i.cricketcb.com/stats/img/faceImages/" + items.get(position).id  + ".jpg").apply(RequestOptions.circleCropTransform()).placeholder(R.color.white ).into(holder.playerImage).clearOnDetach();
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView playerName, playerRole;
        public ImageView playerImage;
        public Intent intent;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            playerName = itemView.findViewById(R.id.p_name);
            playerRole = itemView.findViewById(R.id.p_role);
            playerImage = itemView.findViewById(R.id.p_img);
        }


        @Override
        public void onClick(View view) {

            intent = new Intent(view.getContext(), PlayerInformation_main.class);
            // A row bound to a null id sends the text "null", since the tag is concatenated with
            // "".
            intent.putExtra("player_id", playerName.getTag() + "" );
            view.getContext().startActivity(intent);

        }

    }
}
