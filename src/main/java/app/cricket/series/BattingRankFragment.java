/*
 * Shows the top ten batting entries from the cached rankings JSON in a RecyclerView, with three
 * buttons that switch between the TEST, ODI and T20 sections. onCreateView builds the list and the
 * adapter, fills the TEST rows straight away, and wires each button to restyle the buttons and
 * call loadRankings. loadRankings refills the same static row list in place and then notifies the
 * adapter. Row 0 is a header entry, followed by up to ten entries read from array indexes 0 to 9.
 * The swipe gesture only stops its spinner, and onDestroyView empties the list and drops the
 * button references.
 */
package app.cricket.series;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.cricket.model.AppState;
import app.cricket.model.RankEntry;

import com.pelrorex.live.cricket.scores.R;
import com.pelrorex.live.cricket.scores.adapters.Icc_ranking_player_adpter;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class BattingRankFragment extends Fragment {
    /**
     * Static so that the static loadRankings can reach it. Each onCreateView replaces it with a
     * new list and hands that same object to the adapter, so filling it in place and then
     * notifying the adapter is how the screen updates.
     */
    public static List<RankEntry> rankRows;
    public Button testButton,odiButton,t20Button;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public Icc_ranking_player_adpter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * currentEntry, rankJson, ja and i are scratch state written by both onCreateView and
     * loadRankings. loadRankings writes them through its fragment argument, so after a call they
     * hold whatever the last load left.
     */
    public RankEntry currentEntry;
    public JsonArray rankJson;
    public JsonObject ja;
    public int i;

    public BattingRankFragment() {
                // Required empty public constructor
    }

    // Reloads the list for the given format (TEST, ODI or T20) from the cached rankings JSON
    public static void loadRankings(BattingRankFragment fragment, String format) {
        // Needs onCreateView to have run first, because it uses the adapter built there. The
        // format picks the key under "Player": for example, "ODI" reads Player.ODI.batting. The
        // list is emptied first so rows from the previous format never remain below the new ones.
        rankRows.clear();
        try {
            fragment.ja=new JsonObject(AppState.rankingsJson);
            fragment.rankJson=fragment.ja.getObject("Player").getObject(format).getArray("batting");
            // The header is added only after the JSON path has resolved, so a JSONException from
            // parsing or from the lookup leaves the list empty.
            fragment.currentEntry = new RankEntry("Rank", "", "Player", "", "Points", "");
            rankRows.add(0, fragment.currentEntry);
            // Reads exactly indexes 0 to 9, which gives 11 rows counting the header. The last
            // field is the constant "12" for every player row.
            for(fragment.i=0;fragment.i<10;fragment.i++) {
                fragment.currentEntry = new RankEntry(fragment.rankJson.getObject(fragment.i).getString("rank"), fragment.rankJson.getObject(fragment.i).getString("id"), fragment.rankJson.getObject(fragment.i).getString("name"), fragment.rankJson.getObject(fragment.i).getString("country"), fragment.rankJson.getObject(fragment.i).getString("rating"), "12");
                rankRows.add(fragment.currentEntry);
            }
        }
        catch (JSONException e) {
            // On failure, the rows already added stay and the adapter is still notified below, so
            // the table can show only part of the list.
            e.printStackTrace();
        }
        // The adapter shares rankRows, so it shows the changed rows only after this notification.
        fragment.adapter.notifyDataSetChanged();
    }

    public View rootView;
    /**
     * Fills the TEST view itself rather than calling loadRankings. Unlike loadRankings, it adds
     * the header before the try, so the header row appears even when the JSON cannot be read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ranking_bat_ball_allrounder_team, container, false);
        testButton=rootView.findViewById(R.id.test);
        odiButton=rootView.findViewById(R.id.odi);
        t20Button=rootView.findViewById(R.id.tt);
        // Bold marks the selected format and italic marks the others. The click listeners repeat
        // this and also set black on the selected button and #161616 on the rest.
        testButton.setTypeface(null,Typeface.BOLD);
        odiButton.setTypeface(null,Typeface.ITALIC);
        t20Button.setTypeface(null,Typeface.ITALIC);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        rankRows = new ArrayList<RankEntry>(9);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rank_data);
        adapter = new Icc_ranking_player_adpter(R.layout.icc_ranking_player_tuple, rankRows);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The list was created two lines above, so this clear has nothing to remove.
        rankRows.clear();
        currentEntry = new RankEntry("Rank", "", "Player", "", "Points", "");
        rankRows.add(0, currentEntry);
        try {
            ja=new JsonObject(AppState.rankingsJson);
            rankJson=ja.getObject("Player").getObject("TEST").getArray("batting");
            for(i=0;i<10;i++) {
                currentEntry = new RankEntry(rankJson.getObject(i).getString("rank"), rankJson.getObject(i).getString("id"), rankJson.getObject(i).getString("name"), rankJson.getObject(i).getString("country"), rankJson.getObject(i).getString("rating"), "12");
                rankRows.add(currentEntry);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testButton.setTypeface(null,Typeface.BOLD);
                testButton.setBackgroundColor(Color.BLACK);
                odiButton.setTypeface(null,Typeface.ITALIC);
                odiButton.setBackgroundColor(Color.parseColor("#161616"));
                t20Button.setTypeface(null,Typeface.ITALIC);
                t20Button.setBackgroundColor(Color.parseColor("#161616"));
                // The styling is updated before the reload, and each listener passes its own
                // format key.
                BattingRankFragment.loadRankings(BattingRankFragment.this, "TEST");
            }
        });

        odiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testButton.setTypeface(null,Typeface.ITALIC);
                testButton.setBackgroundColor(Color.parseColor("#161616"));
                odiButton.setTypeface(null,Typeface.BOLD);
                odiButton.setBackgroundColor(Color.BLACK);
                t20Button.setTypeface(null,Typeface.ITALIC);
                t20Button.setBackgroundColor(Color.parseColor("#161616"));
                BattingRankFragment.loadRankings(BattingRankFragment.this, "ODI");
            }
        });

        t20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testButton.setTypeface(null,Typeface.ITALIC);
                testButton.setBackgroundColor(Color.parseColor("#161616"));
                odiButton.setBackgroundColor(Color.parseColor("#161616"));
                odiButton.setTypeface(null,Typeface.ITALIC);
                odiButton.setBackgroundColor(Color.parseColor("#161616"));
                t20Button.setTypeface(null,Typeface.BOLD);
                t20Button.setBackgroundColor(Color.BLACK);
                BattingRankFragment.loadRankings(BattingRankFragment.this, "T20");
            }
        });

        // Nothing is reloaded on refresh; the spinner is switched off as soon as it starts.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // mCalled belongs to the superclass and is set before the views are torn down.
        super.onDestroyView();
        swipeLayout.removeAllViews();
        // Emptying the static list also empties what the adapter built in onCreateView holds,
        // since both refer to the same object.
        rankRows.clear();
        layoutManager.removeAllViews();
        recyclerView.removeAllViews();
        rootView.removeCallbacks(null);

        testButton.setText("");
        odiButton.setText("");
        t20Button.setText("");

        // Once cleared, the buttons must not be touched until onCreateView finds them again.
        testButton=null;
        odiButton=null;
        t20Button=null;
    }
}
