/*
 * Shows a series points table in a list, built from a JSON response fetched with the series id
 * taken from the arguments. onCreateView builds a private Volley queue and one GET request that is
 * reused for every load; onResume (after 100 ms) and pull to refresh add it to the queue. The
 * response listener parses the body into jsonRoot and orderArray, and populateRows turns these
 * into the rows list shared with the adapter. The resumed and visibleToUser flags, set by the
 * lifecycle callbacks, together with AppState.currentTab being 4, decide whether a load starts and
 * whether a response is used; onDestroyView cancels the request and drops the views.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.scorecard.PointsTableAdapter2;
import app.cricket.model.AppState;
import app.cricket.model.PointTableRow;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class PointTableFragment extends Fragment {
    public Handler handler;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Set by animateVisibility: true when the last call asked for View.VISIBLE.
     */
    public boolean visible;
    public View progressOverlay;
    public PointsTableAdapter2 adapter;
    /**
     * This fragment's own list. It is reassigned in onCreateView and set to null in onDestroyView.
     */
    public List<PointTableRow> rows;
    public String url;
    public Cache cache;
    public Network network;
    public RequestQueue requestQueue;
    /**
     * Parsed response; set in onResponse just before populateRows reads it.
     */
    public JsonObject jsonRoot;
    /**
     * orderArray holds the group keys from "order"; groupArray is the team array of the group
     * populateRows is on.
     */
    public JsonArray orderArray, groupArray;
    /**
     * Scratch field: the row populateRows is building; it has no meaning between calls.
     */
    public PointTableRow row;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Loop counters for populateRows, kept as fields rather than locals.
     */
    public int groupIndex, rowIndex;
    public LinearLayoutManager layoutManager;
    public View noDataView;
    /**
     * True between onResume and onPause; checked before a delayed load starts and before a
     * response is used.
     */
    public boolean resumed = false;
    /**
     * True between onStart and onStop.
     */
    public boolean visibleToUser = false;
    /**
     * Built once in onCreateView and added to the queue again for each load.
     */
    public StringRequest request;

    // Adds the header row, then a title row per group followed by the teams of that group.
    public static void populateRows(PointTableFragment fragment) {
        // Id "-1" marks the header row and "-2" marks a group title row; team rows carry the team
        // id. For order ["A","B"] with 2 teams in A and 3 in B, the list becomes header, A, 2
        // teams, B, 3 teams: 8 rows.
        fragment.row = new PointTableRow("-1", "Teams", "P", "W", "L", "NR", "PTS", "NRR");
        // onResponse clears rows just before this call, so index 0 puts the header first in an
        // empty list.
        fragment.rows.add(0, fragment.row);
        try {
            for (fragment.groupIndex = 0; fragment.groupIndex < fragment.orderArray.length(); fragment.groupIndex++) {
                fragment.row = new PointTableRow("-2", "" + fragment.orderArray.get(fragment.groupIndex), "", "", "", "", "", "");
                fragment.rows.add(fragment.row);
                // Each order entry, turned into a string, is the key of that group's team array
                // inside the "group" object.
                fragment.groupArray = fragment.jsonRoot.getObject("group").getArray("" + fragment.orderArray.get(fragment.groupIndex));

                for (fragment.rowIndex = 0; fragment.rowIndex < fragment.groupArray.length(); fragment.rowIndex++) {
                    fragment.row = new PointTableRow(
                            fragment.groupArray.getObject(fragment.rowIndex).getString("id"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("name"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("p"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("w"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("l"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("nr"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("points"),
                            fragment.groupArray.getObject(fragment.rowIndex).getString("nrr"));
                    fragment.rows.add(fragment.row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so rows added before the failure are still shown.
        fragment.adapter.notifyDataSetChanged();
    }

    public final void animateVisibility(final View view, final int visibility) {
        // A fade-in starts from alpha 0, and the view is made visible first so a fade-out can be
        // seen; the requested visibility is applied only when the 10 ms animation ends.
        visible = visibility == View.VISIBLE;
        if (visible)
            view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(10).alpha(visible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(visibility);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);

        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        // Volley queue owned by this fragment, with a 1 MB disk cache in the app cache directory;
        // it is started below and stopped in onDestroyView.
        cache = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024); // 1MB cap
        network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        noDataView = rootView.findViewById(R.id.no_over_data);
        noDataView.bringToFront();

        // getArguments() must hold "series_id"; with no arguments bundle this line throws.
        url = "https://mapps.cricbuzz.com/cbzios/pointtable/" + getArguments().getString("series_id");
        rows = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.matches_data);
        adapter = new PointsTableAdapter2(
                R.layout.match_series_page_point_data_tuple,
                rows);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(getActivity());

        handler = new Handler();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Volley delivers responses and errors on the main thread, so both listeners can touch the
        // views directly.
        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // Only handled while this fragment is active and the point table tab is shown
                if(resumed && visibleToUser && AppState.currentTab == 4) {
                    // Clearing first means each load replaces the table instead of appending to
                    // it.
                    rows.clear();
                    try {
                        jsonRoot = new JsonObject(jsonStr);
                        orderArray = jsonRoot.getArray("order");
                        populateRows(PointTableFragment.this);
                        animateVisibility(progressOverlay, View.GONE);
                    } catch (JSONException e) {
                        animateVisibility(progressOverlay, View.GONE);
                        e.printStackTrace();
                        // An empty array where an object is expected, or a body that is not a JSON
                        // object, is taken as no table for this series and shows noDataView; other
                        // parse errors leave the list cleared with the overlay hidden.
                        if(Objects.requireNonNull(e.getMessage()).contains("Value [] of type org.json.JSONArray cannot be converted to JSONObject") || e.getMessage().contains("text must begin with '{' at 1 "))
                            noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error hides the spinner; pull to refresh sends the request again.
                if (error instanceof TimeoutError) {
                    // The timeout branch also requires the queue to exist, which stops holding
                    // once onDestroyView has run.
                    if(requestQueue!=null) {
                        if (getContext() != null) {
                            if (resumed) {
                                animateVisibility(progressOverlay, View.GONE);
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }
                }
                else if (resumed && getContext() != null) {
                    animateVisibility(progressOverlay, View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        // Caching is off, so each load goes to the network; the tag lets onDestroyView cancel it.
        request.setShouldCache(false);
        request.setTag("pointT");
        // start() launches the queue's dispatchers; nothing is sent until the request is added.
        requestQueue.start();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once and the progress overlay shown instead; the
                // request is added 45 ms later on the handler that onDestroyView clears.
                swipeRefresh.setRefreshing(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestQueue.add(request);
                        animateVisibility(progressOverlay, View.VISIBLE);
                    }
                }, 45L);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending runnables and the tagged request are removed first, so no delayed load or late
        // response reaches the fields set to null below.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        if(requestQueue!=null)
            requestQueue.cancelAll("pointT");
        if(requestQueue!=null)
            requestQueue.stop();
        cache = null;
        network = null;
        requestQueue = null;
        request = null;
        swipeRefresh.removeAllViews();
        layoutManager.removeAllViews();
        rows.clear();
        recyclerView.removeAllViews();
        url = "";
        rootView.removeCallbacks(null);
        animateVisibility(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateVisibility(noDataView, View.GONE);
        noDataView.removeCallbacks(null);
        noDataView = null;
        swipeRefresh = null;
        rows = null;
        adapter = null;
        request = null;
        requestQueue = null;
        url = null;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so a response arriving from now on is ignored.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed =true;
        boolean isConnected = true;
        // Loads only if the points tab is current; the 100 ms runnable checks the same conditions
        // again because they can change while it waits.
        if(isConnected && visibleToUser && AppState.currentTab == 4)
            handler.postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(resumed && visibleToUser && AppState.currentTab == 4) {
                                animateVisibility(progressOverlay, View.VISIBLE);
                                requestQueue.add(request);
                            }
                        }
                    }, 100);
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so visibleToUser is already true when onResume checks it.
        visibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleToUser = false;
    }
}
