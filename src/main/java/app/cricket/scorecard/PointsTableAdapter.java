/*
 * Renders a points table in which each PointTableRow is a column header row, a group title row or
 * a team row, chosen by its teamId. getItemViewType turns teamId into a view type.
 * onCreateViewHolder inflates a fixed layout and holder class for the two special types and the
 * constructor's layout for team rows. onBindViewHolder then switches on teamId again and casts to
 * the matching holder. All three holders find the same seven text views by id, so all three
 * layouts must define them.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.PointTableRow;

import java.util.List;

public class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public int layoutId;
    public List<PointTableRow> items;
    /**
     * Holds only the most recently inflated view; each onCreateViewHolder call replaces it.
     */
    public View currentView;




    public PointsTableAdapter(int layoutId, List<PointTableRow> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // "-1" marks a header row, "-2" a group title row, anything else a team row
    @Override
    public int getItemViewType(int position) {
            // Switching on teamId throws if it is null; ids are matched as exact strings, so "-1"
            // is a header while " -1" or "-01" is a team row.
            switch (items.get(position).teamId){
            case "-1":
                return  -1;
            case "-2":
                return  -2;
            default:
                return 0;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and group layouts are fixed resources; only team rows use layoutId, so the
        // constructor's layout affects team rows alone.
        switch (viewType){
            case -1:
                currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_series_page_point_header_tuple, parent, false);
                return new HeaderViewHolder(currentView);

            case -2:
                currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_series_page_point_group_table, parent, false);
                return new GroupViewHolder(currentView);

            default:
                currentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new RowViewHolder(currentView);
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold only because this switch matches the one in getItemViewType; if either
        // changes on its own, a row can reach the wrong holder and throw ClassCastException.
        switch (items.get(position).teamId){
            // Header and group rows take all seven texts from the same fields as team rows, so
            // their captions come from the data, and their header_layout is disabled.
            case "-1":
                ((HeaderViewHolder)holder).headerLayout.setEnabled(false);
                ((HeaderViewHolder)holder).teams.setText(items.get(position).teamName);
                ((HeaderViewHolder)holder).matches.setText(items.get(position).matches);
                ((HeaderViewHolder)holder).wins.setText(items.get(position).wins);
                ((HeaderViewHolder)holder).losses.setText(items.get(position).losses);
                ((HeaderViewHolder)holder).interrupted.setText(items.get(position).interrupted);
                ((HeaderViewHolder)holder).points.setText(items.get(position).points);
                ((HeaderViewHolder)holder).netRunRate.setText(items.get(position).netRunRate);
                break;
            case "-2":
                ((GroupViewHolder)holder).headerLayout.setEnabled(false);
                ((GroupViewHolder)holder).teams.setText(items.get(position).teamName);
                ((GroupViewHolder)holder).matches.setText(items.get(position).matches);
                ((GroupViewHolder)holder).wins.setText(items.get(position).wins);
                ((GroupViewHolder)holder).losses.setText(items.get(position).losses);
                ((GroupViewHolder)holder).interrupted.setText(items.get(position).interrupted);
                ((GroupViewHolder)holder).points.setText(items.get(position).points);
                ((GroupViewHolder)holder).netRunRate.setText(items.get(position).netRunRate);
                break;
            // Team rows set the same seven texts and change no layout state.
            default:
                ((RowViewHolder)holder).teams.setText(items.get(position).teamName);
                ((RowViewHolder)holder).matches.setText(items.get(position).matches);
                ((RowViewHolder)holder).wins.setText(items.get(position).wins);
                ((RowViewHolder)holder).losses.setText(items.get(position).losses);
                ((RowViewHolder)holder).interrupted.setText(items.get(position).interrupted);
                ((RowViewHolder)holder).points.setText(items.get(position).points);
                ((RowViewHolder)holder).netRunRate.setText(items.get(position).netRunRate);
        }
    }

    /**
     * Views of the column header row; headerLayout is kept so that binding can disable it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView teams, matches, wins, losses, interrupted, points, netRunRate;
        public LinearLayout headerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            teams = itemView.findViewById(R.id.ptteams);
            matches = itemView.findViewById(R.id.ptmatches);
            wins = itemView.findViewById(R.id.ptwin);
            losses = itemView.findViewById(R.id.ptloss);
            interrupted = itemView.findViewById(R.id.ptinterrupt);
            points = itemView.findViewById(R.id.ptpoints);
            netRunRate = itemView.findViewById(R.id.ptnrr);
            headerLayout = itemView.findViewById(R.id.header_layout);

        }

    }

    /**
     * Views of a group title row, found by the same ids as the header row.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder{

        public TextView teams, matches, wins, losses, interrupted, points, netRunRate;
        public LinearLayout headerLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);

            teams = itemView.findViewById(R.id.ptteams);
            matches = itemView.findViewById(R.id.ptmatches);
            wins = itemView.findViewById(R.id.ptwin);
            losses = itemView.findViewById(R.id.ptloss);
            interrupted = itemView.findViewById(R.id.ptinterrupt);
            points = itemView.findViewById(R.id.ptpoints);
            netRunRate = itemView.findViewById(R.id.ptnrr);
            headerLayout = itemView.findViewById(R.id.header_layout);

        }

    }

    /**
     * Views of a team row, found by the same seven ids.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder{

        public TextView teams, matches, wins, losses, interrupted, points, netRunRate;

        public RowViewHolder(View itemView) {
            super(itemView);

            teams = itemView.findViewById(R.id.ptteams);
            matches = itemView.findViewById(R.id.ptmatches);
            wins = itemView.findViewById(R.id.ptwin);
            losses = itemView.findViewById(R.id.ptloss);
            interrupted = itemView.findViewById(R.id.ptinterrupt);
            points = itemView.findViewById(R.id.ptpoints);
            netRunRate = itemView.findViewById(R.id.ptnrr);
            LinearLayout headerLayout = itemView.findViewById(R.id.header_layout);

        }

    }

}
