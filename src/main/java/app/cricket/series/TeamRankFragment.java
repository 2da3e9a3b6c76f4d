/*
 * Lists the top ten teams for the TEST, ODI or T20 format in a RecyclerView, reading from the
 * cached rankings JSON. onCreateView creates the static row list and a team adapter over it, fills
 * the TEST rows, and gives each button a listener that restyles the buttons and calls loadRankings
 * with its format key. loadRankings empties the list, puts in the header row, refills it from the
 * JSON, and notifies the adapter. Unlike the player tables, each team row carries six values taken
 * from the JSON. Pull-to-refresh only ends the spinner, and onDestroyView empties the list and
 * clears the button references.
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
import com.pelrorex.live.cricket.scores.adapters.Icc_ranking_team_adpter;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class TeamRankFragment extends Fragment {
    /**
     * Static so that loadRankings can reach it. onCreateView replaces it with a new list that the
     * team adapter keeps, so in-place edits followed by a notify update the screen.
     */
    public static List<RankEntry> rankRows;
    public RecyclerView recyclerView;
    public Icc_ranking_team_adpter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * currentEntry, rankJson, i and ja are working fields shared by onCreateView and loadRankings,
     * which writes them through its fragment argument.
     */
    public RankEntry currentEntry;
    public Button testButton,odiButton,t20Button;
    public SwipeRefreshLayout swipeLayout;
    public JsonArray rankJson;
    public int i;
    public View rootView;
    public JsonObject ja;

    public TeamRankFragment() {
                // Required empty public constructor
    }

    // Reloads the list for the given format (TEST, ODI or T20) from the cached rankings JSON
    public static void loadRankings(TeamRankFragment fragment, String format) {
        // Can only run after onCreateView, because it uses the adapter created there. Clearing
        // first stops the previous format's teams from staying in the list.
        rankRows.clear();
        // The team header has a different shape from the player one: "Team" goes in the third
        // field and "Ratings" in the sixth.
        fragment.currentEntry = new RankEntry("Rank", "", "Team", "", "Points", "Ratings");
        // The header goes in before the try, so it remains even if the JSON cannot be read.
        rankRows.add(0, fragment.currentEntry);
        try {
            fragment.ja=new JsonObject(AppState.rankingsJson);
            // Teams sit one level shallower than players: the format key names the array directly,
            // for example Team.ODI.
            fragment.rankJson=fragment.ja.getObject("Team").getArray(format);
            // Reads indexes 0 to 9, so a full load gives 11 rows. Each row's six values come from
            // rank, id, name, matches, rating and points, in that order.
            for(fragment.i=0;fragment.i<10;fragment.i++) {
                fragment.currentEntry = new RankEntry(fragment.rankJson.getObject(fragment.i).getString("rank"), fragment.rankJson.getObject(fragment.i).getString("id"), fragment.rankJson.getObject(fragment.i).getString("name"), fragment.rankJson.getObject(fragment.i).getString("matches"),
                        fragment.rankJson.getObject(fragment.i).getString("rating"), fragment.rankJson.getObject(fragment.i).getString("points"));
                rankRows.add(fragment.currentEntry);
            }
        }
        catch (JSONException e) {
            // Rows added before the exception are kept, and the adapter below is still notified.
            e.printStackTrace();
        }
        // The adapter shares rankRows, so this notification is what redraws the list.
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Fills the TEST teams inline using the same JSON path and field order as loadRankings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ranking_bat_ball_allrounder_team, container, false);
        testButton=rootView.findViewById(R.id.test);
        odiButton=rootView.findViewById(R.id.odi);
        t20Button=rootView.findViewById(R.id.tt);
        // TEST is shown as selected at first. The background colours, black for the selected
        // button and #161616 for the others, are applied only by the click listeners.
        testButton.setTypeface(null,Typeface.BOLD);
        odiButton.setTypeface(null,Typeface.ITALIC);
        t20Button.setTypeface(null,Typeface.ITALIC);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        rankRows = new ArrayList<RankEntry>(9);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rank_data);
        // The team adapter and row layout are used here, not the player ones, to match the
        // six-value team rows.
        adapter = new Icc_ranking_team_adpter(R.layout.icc_ranking_team_tuple, rankRows);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The list was created just above, so this clear has nothing to remove.
        rankRows.clear();
        currentEntry = new RankEntry("Rank", "", "Team", "", "Points", "Ratings");
        rankRows.add(0, currentEntry);
        try {
            ja=new JsonObject(AppState.rankingsJson);
            // Reads Team.TEST as the default table.
            rankJson=ja.getObject("Team").getArray("TEST");
            for(i=0;i<10;i++) {
                currentEntry = new RankEntry(rankJson.getObject(i).getString("rank"), rankJson.getObject(i).getString("id"), rankJson.getObject(i).getString("name"), rankJson.getObject(i).getString("matches"),
                    rankJson.getObject(i).getString("rating"), rankJson.getObject(i).getString("points"));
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
                // Buttons are restyled before the reload, and each listener passes its own format
                // key.
                TeamRankFragment.loadRankings(TeamRankFragment.this, "TEST");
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
                TeamRankFragment.loadRankings(TeamRankFragment.this, "ODI");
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
                TeamRankFragment.loadRankings(TeamRankFragment.this, "T20");
            }
        });

        // No data is fetched on refresh; the spinner is simply stopped.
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

        // Sets the superclass field mCalled before the views are released.
        super.onDestroyView();
        swipeLayout.removeAllViews();
        // Emptying the static list also empties the list the adapter holds, since both are the
        // same object.
        rankRows.clear();
        layoutManager.removeAllViews();
        recyclerView.removeAllViews();
        rootView.removeCallbacks(null);

        testButton.setText("");
        odiButton.setText("");
        t20Button.setText("");

        // The buttons stay null until onCreateView looks them up again.
        testButton=null;
        odiButton=null;
        t20Button=null;
    }
}
