/*
 * Renders a points table from PointTableRow records, each showing team, matches, wins, losses,
 * interrupted games, points and net run rate. getItemViewType turns a row's teamId into a view
 * type, and onCreateViewHolder picks the layout and holder class for that type. onBindViewHolder
 * repeats the same teamId test to cast the holder it receives. All three must agree, since casting
 * a holder as a different class throws ClassCastException.
 */
package app.cricket.scorecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.PointTableRow;
import com.pelrorex.live.cricket.scores.R;

import java.util.List;

/**
 * A points table whose rows use three view types chosen by teamId: "-1" is the header, "-2" a
 * group title, and anything else a team row.
 */
public class PointsTableAdapter2 extends RecyclerView.Adapter {

    /**
     * Layout for team rows only; the header and group rows use fixed layout resources.
     */
    public int layoutId;
    public List<PointTableRow> rows;
    /**
     * Overwritten by each onCreateViewHolder, so it holds only the last inflated row.
     */
    public View itemView;


    /**
     * Every row needs a non-null teamId, because both getItemViewType and onBindViewHolder call
     * hashCode on it.
     */
    public PointsTableAdapter2(int layoutId, List<PointTableRow> rows) {
        this.layoutId = layoutId;
        this.rows = rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "-1" marks a header row, "-2" a group row
        byte rowKind = -1;
        // The hash case only narrows the candidate and the equals check decides, so a different id
        // with the same hash still stays a team row.
        switch (rows.get(position).teamId.hashCode()) {
            case 1444:
                if (rows.get(position).teamId.equals("-1")) {
                    rowKind = 0;
                }
                break;
            case 1445:
                if (rows.get(position).teamId.equals("-2")) {
                    rowKind = 1;
                }
        }
        // rowKind 0 becomes view type -1 and rowKind 1 becomes -2; anything else, such as teamId
        // "7", becomes 0.
        switch (rowKind) {
            case 0:
                return -1;
            case 1:
                return -2;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, -1 and -2 match what getItemViewType returns. Any other type also gets the
        // team-row layout and reaches the return below as a PointsRowViewHolder.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new PointsRowViewHolder(itemView);
            case -1:
                // The header and group layouts must use the same view ids, ptteams through ptnrr,
                // as the team row, so that all three holders find their views.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_series_page_point_header_tuple, parent, false);
                return new PointsHeaderViewHolder(itemView);
            case -2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_series_page_point_group_table, parent, false);
                return new PointsGroupViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        }
        return new PointsRowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This dispatch mirrors getItemViewType, so each cast matches the holder built for this
        // position; the header and group cases return once they are bound.
        switch (rows.get(position).teamId.hashCode()) {
            case 1444:
                if (rows.get(position).teamId.equals("-1")) {
                    PointsHeaderViewHolder headerViewHolder = (PointsHeaderViewHolder) holder;
                    // The header's layout is disabled, and its labels come from the same
                    // PointTableRow fields that hold a team's numbers.
                    headerViewHolder.headerLayout.setEnabled(false);
                    headerViewHolder.teamsView.setText(rows.get(position).teamName);
                    headerViewHolder.matchesView.setText(rows.get(position).matches);
                    headerViewHolder.winView.setText(rows.get(position).wins);
                    headerViewHolder.lossView.setText(rows.get(position).losses);
                    headerViewHolder.interruptView.setText(rows.get(position).interrupted);
                    headerViewHolder.pointsView.setText(rows.get(position).points);
                    headerViewHolder.netRunRateView.setText(rows.get(position).netRunRate);
                    return;
                }
            // A teamId with hash 1444 that is not "-1" falls through to here, fails the "-2" check
            // too, and goes on into default as a team row, matching the type getItemViewType gave
            // it.
            case 1445:
                if (rows.get(position).teamId.equals("-2")) {
                    PointsGroupViewHolder groupViewHolder = (PointsGroupViewHolder) holder;
                    groupViewHolder.headerLayout.setEnabled(false);
                    groupViewHolder.teamsView.setText(rows.get(position).teamName);
                    groupViewHolder.matchesView.setText(rows.get(position).matches);
                    groupViewHolder.winView.setText(rows.get(position).wins);
                    groupViewHolder.lossView.setText(rows.get(position).losses);
                    groupViewHolder.interruptView.setText(rows.get(position).interrupted);
                    groupViewHolder.pointsView.setText(rows.get(position).points);
                    groupViewHolder.netRunRateView.setText(rows.get(position).netRunRate);
                    return;
                }
            // Team rows bind the same seven fields and disable nothing.
            default:
                PointsRowViewHolder rowViewHolder = (PointsRowViewHolder) holder;
                rowViewHolder.teamsView.setText(rows.get(position).teamName);
                rowViewHolder.matchesView.setText(rows.get(position).matches);
                rowViewHolder.winView.setText(rows.get(position).wins);
                rowViewHolder.lossView.setText(rows.get(position).losses);
                rowViewHolder.interruptView.setText(rows.get(position).interrupted);
                rowViewHolder.pointsView.setText(rows.get(position).points);
                rowViewHolder.netRunRateView.setText(rows.get(position).netRunRate);
        }
    }

    /**
     * Header holder; it keeps headerLayout so the bind can disable it.
     */
    public static class PointsHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView teamsView, matchesView, winView, lossView, interruptView, pointsView, netRunRateView;
        public LinearLayout headerLayout;

        public PointsHeaderViewHolder(View itemView) {
            super(itemView);
            teamsView = (TextView) itemView.findViewById(R.id.ptteams);
            matchesView = (TextView) itemView.findViewById(R.id.ptmatches);
            winView = (TextView) itemView.findViewById(R.id.ptwin);
            lossView = (TextView) itemView.findViewById(R.id.ptloss);
            interruptView = (TextView) itemView.findViewById(R.id.ptinterrupt);
            pointsView = (TextView) itemView.findViewById(R.id.ptpoints);
            netRunRateView = (TextView) itemView.findViewById(R.id.ptnrr);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);
        }

    }

    /**
     * Group holder, laid out like the header, which also keeps headerLayout for the bind to
     * disable.
     */
    public static class PointsGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView teamsView, matchesView, winView, lossView, interruptView, pointsView, netRunRateView;
        public LinearLayout headerLayout;

        public PointsGroupViewHolder(View itemView) {
            super(itemView);
            teamsView = (TextView) itemView.findViewById(R.id.ptteams);
            matchesView = (TextView) itemView.findViewById(R.id.ptmatches);
            winView = (TextView) itemView.findViewById(R.id.ptwin);
            lossView = (TextView) itemView.findViewById(R.id.ptloss);
            interruptView = (TextView) itemView.findViewById(R.id.ptinterrupt);
            pointsView = (TextView) itemView.findViewById(R.id.ptpoints);
            netRunRateView = (TextView) itemView.findViewById(R.id.ptnrr);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);

        }

    }

    /**
     * Team-row holder; it exposes only the seven text views.
     */
    public static class PointsRowViewHolder extends RecyclerView.ViewHolder {
        public TextView teamsView, matchesView, winView, lossView, interruptView, pointsView, netRunRateView;

        public PointsRowViewHolder(View itemView) {
            super(itemView);
            teamsView = (TextView) itemView.findViewById(R.id.ptteams);
            matchesView = (TextView) itemView.findViewById(R.id.ptmatches);
            winView = (TextView) itemView.findViewById(R.id.ptwin);
            lossView = (TextView) itemView.findViewById(R.id.ptloss);
            interruptView = (TextView) itemView.findViewById(R.id.ptinterrupt);
            pointsView = (TextView) itemView.findViewById(R.id.ptpoints);
            netRunRateView = (TextView) itemView.findViewById(R.id.ptnrr);
            LinearLayout headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);

        }

    }
}
