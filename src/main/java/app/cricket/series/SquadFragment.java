/*
 * Fetches a team's squad in a series from a remote endpoint built from the "series_id" and
 * "team_id" arguments, through this fragment's own Volley RequestQueue. The progress overlay is
 * shown as the view is created, and the single StringRequest is added to the queue on every
 * onResume. Its response listener hides the overlay, rebuilds the player list from a top-level
 * JSON array and notifies PlayerListAdapter; no lifecycle flags gate it. onDestroy cancels the
 * tagged request, stops the queue and releases view references.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.scorecard.PlayerListAdapter;
import app.cricket.model.Player;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SquadFragment extends Fragment {

    public View rootView;
    /**
     * True only when the last setOverlayVisible call asked for View.VISIBLE.
     */
    public boolean loaded;
    public int i;
    public View progressOverlay;
    public View noDataView;


    public LinearLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;

    public Player squadPL;
    /**
     * This fragment's own list. Each onCreateView replaces it.
     */
    public List<Player> squadPL_data;
    public PlayerListAdapter squadPL_Adapter;
    public JsonArray squad_data;

    public RequestQueue RQ_Squad;
    public Cache C;
    public Network N;
    public String url;
    public StringRequest SR;

    public SwipeRefreshLayout swipeToRefresh;
    public Handler refreshHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);
        N = new BasicNetwork(new HurlStack());
        // 2 * 1024 * 1024 bytes is 2,097,152; caching is turned off for the request below, so
        // responses are not stored here.
        C = new DiskBasedCache(getActivity().getCacheDir(), 2 * 1024 * 1024); // 2MB cap
        RQ_Squad = new RequestQueue(C, N);
        url = "https://mapps.cricbuzz.com/cbzios/series/" + getArguments().getString("series_id") + "/teams/" + getArguments().getString("team_id") + "/squads";

        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        // 9 is only the starting capacity; the list grows with the response.
        squadPL_data = new ArrayList<>(9);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.matches_data);
        squadPL_Adapter = new PlayerListAdapter(R.layout.player_basic_data_tuple, squadPL_data);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(squadPL_Adapter);
        recyclerView.setNestedScrollingEnabled(false);
        refreshHandler = new Handler();
        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        // Shown only when the response array is empty; after that only onDestroy hides it again.
        noDataView = rootView.findViewById(R.id.no_over_data);
        noDataView.bringToFront();
        // Shown here, before onResume adds the request; either listener hides it.
        setOverlayVisible(progressOverlay, View.VISIBLE);
        SR = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity().getApplicationContext() != null) {
                    setOverlayVisible(progressOverlay, View.GONE);
                    squadPL_data.clear();
                    try {
                        // The response is parsed as a top-level JSON array, not an object.
                        squad_data = new JsonArray(response);
                        if (squad_data.length() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        for (i = 0; i < squad_data.length(); i++) {
                            // Each value is turned into text by concatenation, and the role gets "
                            // | " appended, so a role of "Bowler" becomes "Bowler | ".
                            squadPL = new Player(""+ squad_data.getObject(i).get("id"), ""+ squad_data.getObject(i).get("f_name"),
                                    ""+ squad_data.getObject(i).get("style"), squad_data.getObject(i).get("role") + " | ");
                            squadPL_data.add(squadPL);
                        }
                        // Inside the try, so after a JSONException the adapter is not notified
                        // even though rows added before it remain in the list.
                        squadPL_Adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, error -> {
            // On failure the list is left as it was and noDataView is not shown.
            if (getActivity().getApplicationContext() != null) {
                setOverlayVisible(progressOverlay, View.GONE);
                swipeToRefresh.setRefreshing(false);
            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        // The tag and cache flag are set just below, before the request is first added, which
        // happens in onResume.
        RQ_Squad.start();
        SR.setTag("player_squad");
        SR.setShouldCache(false);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping only stops the spinner; no request is made.
                swipeToRefresh.setRefreshing(false);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RQ_Squad != null) {
            // Cancelling by tag stops the listeners from running for a request still in flight;
            // stop then ends the dispatcher threads.
            RQ_Squad.cancelAll("player_squad");
            RQ_Squad.stop();
        }

        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }


        RQ_Squad = null;
        C = null;
        N = null;
        SR = null;

        setOverlayVisible(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        // The fade's end listener keeps its own reference to the view, so nulling the field right
        // after does not affect it.
        setOverlayVisible(noDataView, View.GONE);
        noDataView.removeCallbacks(null);
        noDataView = null;

        swipeToRefresh.removeAllViews();

        recyclerView.removeAllViews();
        // Unlike the recent-matches screen, the views are removed before removeAllViews is called on the
        // layout manager.
        linearLayoutManager.removeAllViews();

        rootView.removeCallbacks(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getApplicationContext() != null) {
            // Added on every resume, so each return to the foreground reloads the squad; the
            // listener clears the list first, so rows are not duplicated.
            RQ_Squad.add(SR);
        }
    }


    /**
     * Fades the overlay over 10 ms, from alpha 0 to 1 when showing or to 0 otherwise, and applies
     * the visibility only when the animation ends.
     */
    public final void setOverlayVisible(View overlay, int visibility) {

        loaded = visibility == View.VISIBLE;

        if (loaded) {
            overlay.setAlpha(0f);
        }

        overlay.animate()
                .setDuration(10)
                .setStartDelay(0)
                .alpha(loaded ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlay.setVisibility(visibility);
                    }
                });
    }
}
