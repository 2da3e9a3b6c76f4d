/*
 * Shows the top ten bowling entries from the cached rankings JSON in a RecyclerView, with TEST,
 * ODI and T20 buttons that switch sections. onCreateView creates the row list and the adapter,
 * loads the TEST bowling rows directly, and attaches listeners that restyle the three buttons and
 * call loadRankings with a format key. loadRankings refills the shared static list and notifies
 * the adapter, so the view redraws. A header entry sits at index 0, ahead of up to ten ranked
 * entries. Pull-to-refresh only ends the spinner, and onDestroyView empties the list and clears
 * the button references.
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

public class BowlingRankFragment extends Fragment {

    public Button testButton,odiButton,t20Button;
    public SwipeRefreshLayout swipeLayout;
    /**
     * Static so the static loadRankings can refill it. Each onCreateView assigns a fresh list, and
     * the adapter created there keeps a reference to that same list object.
     */
    public static List<RankEntry> rankRows;
    public RecyclerView recyclerView;
    public Icc_ranking_player_adpter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * currentEntry, i, rankJson and ja are working fields shared by onCreateView and loadRankings.
     * loadRankings sets them on the fragment passed in.
     */
    public RankEntry currentEntry;
    public int i;
    public JsonArray rankJson;
    public View rootView;
    public JsonObject ja;

    public BowlingRankFragment() {
                // Required empty public constructor
    }

    // Reloads the list for the given format (TEST, ODI or T20) from the cached rankings JSON
    public static void loadRankings(BowlingRankFragment fragment, String format) {
        // Uses the adapter from onCreateView, so it can only run after the view exists. The format
        // chooses the child of "Player": for example, "T20" reads Player.T20.bowling. Clearing
        // first keeps the old format's rows out of the new table.
        rankRows.clear();
        try {
            fragment.ja=new JsonObject(AppState.rankingsJson);
            fragment.rankJson=fragment.ja.getObject("Player").getObject(format).getArray("bowling");
            // This header is added only once the array lookup has succeeded, so a JSONException
            // raised before this point leaves the list with no rows.
            fragment.currentEntry = new RankEntry("Rank", "", "Player", "", "Points", "");
            rankRows.add(0, fragment.currentEntry);
            // A fixed count of ten reads, indexes 0 to 9, so a full load holds 11 rows including
            // the header. Every player row gets the constant "12" as its last field.
            for(fragment.i=0;fragment.i<10;fragment.i++) {
                fragment.currentEntry = new RankEntry(fragment.rankJson.getObject(fragment.i).getString("rank"), fragment.rankJson.getObject(fragment.i).getString("id"), fragment.rankJson.getObject(fragment.i).getString("name"), fragment.rankJson.getObject(fragment.i).getString("country"), fragment.rankJson.getObject(fragment.i).getString("rating"), "12");
                rankRows.add(fragment.currentEntry);
            }
        }
        catch (JSONException e) {
            // Entries read before the exception are kept, and the adapter is still notified after
            // the catch.
            e.printStackTrace();
        }
        // The adapter holds rankRows itself, so this call is what makes the new rows visible.
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Loads the TEST bowling rows inline instead of going through loadRankings. The header is
     * added outside the try, so it stays even if reading the JSON fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ranking_bat_ball_allrounder_team, container, false);
        testButton=rootView.findViewById(R.id.test);
        odiButton=rootView.findViewById(R.id.odi);
        t20Button=rootView.findViewById(R.id.tt);
        // TEST starts out selected, shown in bold, while ODI and T20 are italic. Black and #161616
        // backgrounds are applied only once a button is tapped.
        testButton.setTypeface(null,Typeface.BOLD);
        odiButton.setTypeface(null,Typeface.ITALIC);
        t20Button.setTypeface(null,Typeface.ITALIC);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        rankRows = new ArrayList<RankEntry>(9);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rank_data);
        adapter = new Icc_ranking_player_adpter(R.layout.icc_ranking_player_tuple, rankRows);
        // getActivity() must return a non-null context at this point; the next line enforces that with
        // requireNonNull.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The list is brand new here, so this clear removes nothing.
        rankRows.clear();
        currentEntry = new RankEntry("Rank", "", "Player", "", "Points", "");
        rankRows.add(0, currentEntry);
        try {
            ja=new JsonObject(AppState.rankingsJson);
            rankJson=ja.getObject("Player").getObject("TEST").getArray("bowling");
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
                // Buttons are restyled before the reload, and each listener passes the key of its
                // own format.
                BowlingRankFragment.loadRankings(BowlingRankFragment.this, "TEST");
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
                BowlingRankFragment.loadRankings(BowlingRankFragment.this, "ODI");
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
                BowlingRankFragment.loadRankings(BowlingRankFragment.this, "T20");
            }
        });

        // No reload takes place here; the spinner is stopped at once.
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

        // mCalled is a field inherited from the superclass and is set before teardown starts.
        super.onDestroyView();
        swipeLayout.removeAllViews();
        // This clears the shared static list that the adapter also holds, because both point to
        // one object.
        rankRows.clear();
        // layoutManager.removeAllViews() is called before the RecyclerView's children are removed.
        layoutManager.removeAllViews();
        recyclerView.removeAllViews();
        rootView.removeCallbacks(null);

        testButton.setText("");
        odiButton.setText("");
        t20Button.setText("");

        // After this, the buttons cannot be used until onCreateView looks them up again.
        testButton=null;
        odiButton=null;
        t20Button=null;
    }
}
