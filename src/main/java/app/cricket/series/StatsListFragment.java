/*
 * Lists the statistic categories of a series, read from the category options of a JSON response
 * fetched with the series id taken from the arguments. onCreateView builds a private Volley queue
 * and one high-priority GET request and sends it at once; onResume sends it again after 100 ms
 * when the stats tab (AppState.currentTab == 2) is current. The response listener refills
 * statLists, the list shared with the adapter, only while started and visibleToUser are both true
 * and the tab matches. Timeouts re-add the request, other errors hide the progress overlay, and
 * onDestroyView cancels the request and drops the views.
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

import app.cricket.scorecard.SeriesStatsAdapter;
import app.cricket.model.AppState;
import app.cricket.model.StatsTuple;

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

/**
 * Lists the stat categories offered for a series. Each entry becomes a StatsTuple built from
 * the series id, a stat id and a title.
 */
public class StatsListFragment extends Fragment {
    public Handler handler;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Set by animateVisibility: true when the last call asked for View.VISIBLE.
     */
    public boolean visible;
    public View progressOverlay;
    public SeriesStatsAdapter adapter;
    /**
     * Handed to the adapter in onCreateView and filled in place; null after onDestroyView.
     */
    public List<StatsTuple> statLists;
    public String url;
    public Cache cache;
    public Network network;
    public RequestQueue requestQueue;
    public JsonObject jsonRoot;
    public JsonArray filtersArray;
    /**
     * row and index are scratch fields for the parse loop in onResponse.
     */
    public StatsTuple row;
    public SwipeRefreshLayout swipeRefresh;
    public int index;
    public LinearLayoutManager layoutManager;
    /**
     * True between onResume and onPause; gates onResponse and the delayed load.
     */
    public boolean started = false;
    public StringRequest request;
    /**
     * True between onStart and onStop.
     */
    public boolean visibleToUser = false;
    /**
     * alpha is the opacity a fade-in ends at and duration the length in ms; a fade-out always ends
     * at 0. The view is made visible first so a fade-out shows, and the requested visibility is
     * applied when the animation ends.
     */
    public void animateVisibility(final View view, final int visibility, float alpha, int duration) {
        visible = visibility == View.VISIBLE;
        if (visible)
            view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(duration).alpha(visible ? alpha : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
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
        rootView = inflater.inflate(R.layout.fragment_series_cricket_statslist, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);

        handler = new Handler();

        // requireNonNull makes a detached fragment fail here at once; the 1 MB disk cache in the
        // app cache directory belongs to this fragment's own queue.
        cache = new DiskBasedCache(Objects.requireNonNull(getActivity()).getApplicationContext().getCacheDir(), 1024 * 1024); // 1MB cap
        network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        // getArguments() must hold "series_id"; with no arguments bundle this line throws.
        url = "https://mapps.cricbuzz.com/cbzios/stats/series/" + getArguments().getString("series_id");
        // The capacity of 8 only sizes the backing array; the list grows as needed.
        statLists = new ArrayList<>(8);

        recyclerView = rootView.findViewById(R.id.matches_data);
        adapter = new SeriesStatsAdapter(
                R.layout.match_series_page_statslist_tuple,
               statLists);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // Only handled while this fragment is active and the stats tab is shown
                if(started && visibleToUser && AppState.currentTab == 2) {
                    // The overlay is hidden before parsing, so it goes away even if parsing
                    // throws.
                    animateVisibility(progressOverlay, View.GONE, 1f, 10);
                    statLists.clear();
                    try {
                        jsonRoot = new JsonObject(jsonStr);
                        // The options are read from the path filters, then category, then options.
                        filtersArray = jsonRoot.getObject("filters").getObject("category").getArray("options");

                        // For options with ids "mostRuns" and "bestBowlingInnings", two tuples are
                        // added with ids "mostRuns" and "bestBowling", each keeping its own title.
                        for (index = 0; index < filtersArray.length(); index++) {
                            // The innings best bowling option is listed under the "bestBowling" id
                            if(filtersArray.getObject(index).getString("id").equals("bestBowlingInnings")){
                                row = new StatsTuple(getArguments().getString("series_id"), "bestBowling",
                                        filtersArray.getObject(index).getString("title"));
                                statLists.add(row);
                            } else {
                                row = new StatsTuple(getArguments().getString("series_id"),
                                        filtersArray.getObject(index).getString("id"),
                                        filtersArray.getObject(index).getString("title"));
                                statLists.add(row);
                            }
                        }
                        // An exception skips this notify; the catch notifies instead.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Notifying here too shows any tuples added before the failure.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout re-queues the request with no limit while the queue exists and getContext() is
                // non-null.
                if (error instanceof TimeoutError) {
                    if(requestQueue!=null) {
                        if (getContext() != null) {
                            requestQueue.add(request);
                        }
                    }
                }
                else if (progressOverlay != null) {
                    animateVisibility(progressOverlay, View.GONE, 1f, 10);
                }
            }
        }
        ) {
            @Override
            public Priority getPriority() {
                // HIGH lets this request be taken ahead of lower-priority requests in the same
                // queue.
                return Priority.HIGH;
            }
        };
        // Caching is off, so each load goes to the network; the tag lets onDestroyView cancel it.
        request.setShouldCache(false);
        request.setTag("statSList");
        requestQueue.start();
        // Sent right away, without the tab check used in onResume; the response listener still
        // drops the result unless the fragment is started, visible and on the stats tab.
        requestQueue.add(request);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops its spinner; reloading goes through onResume.
                swipeRefresh.setRefreshing(false);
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
           requestQueue.cancelAll("statSList");
        if(requestQueue!=null)
           requestQueue.stop();
        swipeRefresh.removeAllViews();
        layoutManager.removeAllViews();
        statLists.clear();
        recyclerView.removeAllViews();
        url = "";
        rootView.removeCallbacks(null);
        AppState.currentTab = 2;
        animateVisibility(progressOverlay, View.GONE, 1f, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        swipeRefresh = null;
        statLists = null;
        adapter = null;
        network = null;
        cache = null;
        request = null;
        requestQueue = null;
        url = null;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so a response arriving from now on is ignored.
        started = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        started = true;

        boolean isConnected = true;
        // Loads only if the stats tab is current; the 100 ms runnable checks again because the
        // flags or tab can change while it waits.
        if(isConnected && visibleToUser && AppState.currentTab == 2)
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(started && visibleToUser && AppState.currentTab == 2) {
                                animateVisibility(progressOverlay, View.VISIBLE, 1f, 10);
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
