/*
 * onCreateView parses AppState.playerData, shows the no-data view only when title and order are
 * both empty, and binds a RecyclerView to a PlayerInfoAdapter over the static model list. For each
 * entry of order it adds three rows: a title row, a Debut row and a Last Played row. The Debut and
 * Last Played rows are read from the debut and last_played objects under the key named by that
 * entry. Rows are built once; a pull-to-refresh only stops the spinner, and onDestroyView clears
 * the list and views.
 */
package app.cricket.series;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.scorecard.PlayerInfoAdapter;
import app.cricket.model.PlayerStats;

import app.cricket.model.AppState;

import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;

import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * Shows debut and last played lines for each entry in "order", built once in onCreateView from
 * AppState.playerData.
 */
public class PlayerCarrierFragment extends Fragment {


    public JsonArray titles,orderArray;
    public JsonObject playerJson;
    public View no_data;
    public PlayerStats u;
    /**
     * Static, so every instance shares one list; each onCreateView that gets past reading order
     * replaces it with a new list.
     */
    public static List<PlayerStats> model;
    public View v;
    public SwipeRefreshLayout srl;
    public PlayerInfoAdapter scorecardAdapter;
    public RecyclerView rv;
    public LinearLayoutManager ll;
    public int i;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.playerinformation_pg4, container, false);


        srl = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);

        no_data = v.findViewById(R.id.no_over_data);
        // Drawn above the list so it stays in view when shown.
        no_data.bringToFront();



        try {
            playerJson = new JsonObject(AppState.playerData);
            titles = playerJson.getArray("title");
            orderArray = playerJson.getArray("order");
            if (orderArray.length() == 0 && titles.length() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }

            // Model and RecyclerView are set up inside the try, so a JSONException from reading
            // "title" or "order" leaves rv, ll and model unset, and onDestroyView then skips
            // them.
            model = new ArrayList<PlayerStats>(2);
            model.clear();
            rv = (RecyclerView) v.findViewById(R.id.player_details_carrier);
            scorecardAdapter = new PlayerInfoAdapter(R.layout.playerinformation_pg4, model);


            rv.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

            ll = new LinearLayoutManager(Objects.requireNonNull(getContext()));

            rv.setLayoutManager(ll);
            rv.setAdapter(scorecardAdapter);
            rv.setNestedScrollingEnabled(false);


            // titles is indexed with the same i as order, so it needs at least as many entries as
            // order.
            for (i = 0; i < orderArray.length(); i++) {

                // Header row for entry i, holding only its title.
                u = new PlayerStats("", titles.getString(i), "", "", "", "");
                model.add(u);
                // The key is "" + orderArray.get(i), which turns the entry into its string form
                // whatever its JSON type. For a debut object with against A, at B and date C, the
                // second field becomes "v/s A, at B, C. ".
                u = new PlayerStats("Debut", "v/s " + playerJson.getObject("debut").getObject("" + orderArray.get(i)).getString("against") + ", at " + playerJson.getObject("debut").getObject("" + orderArray.get(i)).getString("at") + ", " + playerJson.getObject("debut").getObject("" + orderArray.get(i)).getString("date") + ". ", "ddbb", "", "", "");
                model.add(u);
                // Same format as the Debut row, read from last_played under the same key.
                u = new PlayerStats("Last Played", "v/s " + playerJson.getObject("last_played").getObject("" + orderArray.get(i)).getString("against") + ", at " + playerJson.getObject("last_played").getObject("" + orderArray.get(i)).getString("at") + ", " + playerJson.getObject("last_played").getObject("" + orderArray.get(i)).getString("date") + ". ", "ddbb", "", "", "");
                model.add(u);
            }

            orderArray.length();

        } catch (JSONException e) {
            // A JSONException stops the loop; rows added before it stay in model, and srl still
            // gets its listener below.
            e.printStackTrace();
        }

        // Only stops the spinner; no data is reloaded.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
            }
        });


        return v;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // srl and v are assigned before the try in onCreateView, so they are used here without
        // null checks.
        srl.removeAllViews();
        if (model != null) model.clear();
        if (rv != null) rv.removeAllViews();
        if (ll != null) ll.removeAllViews();
        v.removeCallbacks(null);
    }

}
