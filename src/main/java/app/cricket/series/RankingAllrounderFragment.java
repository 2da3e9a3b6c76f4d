/*
 * Shows a header row and the first ten all-rounder ranking entries, read from
 * AppState.rankingsJson under Player, then the format key, then allrounder. onCreateView builds
 * the list for TEST. Each of the three buttons restyles all three so that the chosen one is bold
 * on black and the others italic on #161616. It then calls loadRankings with TEST, ODI or T20,
 * which rebuilds the static list and notifies the adapter. A pull-to-refresh only stops the
 * spinner, and onDestroyView clears the list, the views and the button texts.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class RankingAllrounderFragment extends Fragment {

    public RankEntry ir;
    public JsonObject rankings;
    public JsonArray allrounders;
    public View v;
    /**
     * Static, so every instance shares one list; onCreateView assigns a new one and hands it to
     * the adapter, and loadRankings clears and refills it in place.
     */
    public static List<RankEntry> model_ranking;
    public SwipeRefreshLayout srl;
    public Icc_ranking_player_adpter k_adapter;
    public RecyclerView rv_main;
    public LinearLayoutManager ll;
    public int i;

    /**
     * Format selectors for TEST, ODI and T20; onDestroyView clears their text and drops the
     * references.
     */
    public Button dB_test, dB_odi, dB_tt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.fragment_ranking_bat_ball_allrounder_team, container, false);
        dB_test = (Button) v.findViewById(R.id.test);
        dB_odi = (Button) v.findViewById(R.id.odi);
        dB_tt = (Button) v.findViewById(R.id.tt);

        // The typefaces start with TEST marked as selected, matching the format loaded below; the
        // backgrounds keep the layout's values until a button is tapped.
        dB_test.setTypeface(null, Typeface.BOLD);
        dB_odi.setTypeface(null, Typeface.ITALIC);
        dB_tt.setTypeface(null, Typeface.ITALIC);
        srl = v.findViewById(R.id.swipeToRefresh);

        // An ArrayList grows past its initial capacity, so the header plus ten entries, eleven
        // rows in all, still fit.
        model_ranking = new ArrayList<RankEntry>(9);

        rv_main = v.findViewById(R.id.rank_data);
        k_adapter = new Icc_ranking_player_adpter(R.layout.icc_ranking_player_tuple, model_ranking);
        ll = new LinearLayoutManager(getContext());

        rv_main.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

        rv_main.setLayoutManager(ll);
        rv_main.setAdapter(k_adapter);
        rv_main.setNestedScrollingEnabled(false);

        model_ranking.clear();

        // The header row is added before the try, so it is shown even if parsing fails.
        ir = new RankEntry("Rank", "", "Player", "", "Points", "");
        model_ranking.add(0, ir);
        try {
            rankings = new JsonObject(AppState.rankingsJson);
            allrounders = rankings.getObject("Player").getObject("TEST").getArray("allrounder");
            // Reads exactly the first ten entries, so the array must hold at least ten for every
            // row to be added.
            for (i = 0; i < 10; i++) {


                ir = new RankEntry(allrounders.getObject(i).getString("rank"), allrounders.getObject(i).getString("id"), allrounders.getObject(i).getString("name"), allrounders.getObject(i).getString("country"), allrounders.getObject(i).getString("rating"), "12");
                model_ranking.add(ir);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Notified even after a parse failure, so whatever rows were added are shown.
        k_adapter.notifyDataSetChanged();


        dB_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each handler restyles all three buttons so that only the tapped one is bold on
                // black.
                dB_test.setTypeface(null, Typeface.BOLD);
                dB_test.setBackgroundColor(Color.BLACK);
                dB_odi.setTypeface(null, Typeface.ITALIC);
                dB_odi.setBackgroundColor(Color.parseColor("#161616"));
                dB_tt.setTypeface(null, Typeface.ITALIC);
                dB_tt.setBackgroundColor(Color.parseColor("#161616"));

                loadRankings("TEST");
            }
        });
        dB_odi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dB_test.setTypeface(null, Typeface.ITALIC);
                dB_test.setBackgroundColor(Color.parseColor("#161616"));
                dB_odi.setTypeface(null, Typeface.BOLD);
                dB_odi.setBackgroundColor(Color.BLACK);
                dB_tt.setTypeface(null, Typeface.ITALIC);

                dB_tt.setBackgroundColor(Color.parseColor("#161616"));

                loadRankings("ODI");
            }
        });
        dB_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dB_test.setTypeface(null, Typeface.ITALIC);

                dB_test.setBackgroundColor(Color.parseColor("#161616"));
                dB_odi.setTypeface(null, Typeface.ITALIC);
                dB_odi.setBackgroundColor(Color.parseColor("#161616"));
                dB_tt.setTypeface(null, Typeface.BOLD);
                dB_tt.setBackgroundColor(Color.BLACK);

                // The T20 button reads the "T20" key.
                loadRankings("T20");
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
            }
        });


        return v;
    }


    /**
     * Parses AppState.rankingsJson again on every call and rebuilds model for the given format
     * key. For format ODI it reads Player.ODI.allrounder entries 0 to 9, which gives eleven rows
     * with the header. Unlike onCreateView, the header is added inside the try, so a failure
     * before it leaves the list empty.
     */
    public void loadRankings(String format) {
        model_ranking.clear();
        try {
            rankings = new JsonObject(AppState.rankingsJson);
            allrounders = rankings.getObject("Player").getObject(format).getArray("allrounder");
            ir = new RankEntry("Rank", "", "Player", "", "Points", "");
            model_ranking.add(0, ir);
            for (i = 0; i < 10; i++) {
                ir = new RankEntry(allrounders.getObject(i).getString("rank"), allrounders.getObject(i).getString("id"), allrounders.getObject(i).getString("name"), allrounders.getObject(i).getString("country"), allrounders.getObject(i).getString("rating"), "12");
                model_ranking.add(ir);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the list shows the cleared or partly rebuilt model either way.
        k_adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        srl.removeAllViews();
        // Clears the shared static list along with the views.
        model_ranking.clear();
        ll.removeAllViews();
        rv_main.removeAllViews();
        v.removeCallbacks(null);
        dB_test.setText("");
        dB_odi.setText("");
        dB_tt.setText("");
        // Nulling the buttons drops this fragment's references to them once the view is gone;
        // onCreateView looks them up again on the next inflate.
        dB_test = null;
        dB_odi = null;
        dB_tt = null;
    }


}
