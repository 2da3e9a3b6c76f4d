/*
 * Lists the teams of a series, each with its captain, from a JSON response fetched with the series
 * id taken from the arguments. onCreateView builds a private Volley queue and one high-priority
 * GET request, which onResume adds after 100 ms when the squads tab (AppState.currentTab == 1) is
 * current, and which the retry view adds again on tap. The response listener refills squads, the
 * list shared with the adapter. Timeouts re-add the request and other errors show the retry view.
 * The started and visibleToUser flags follow the lifecycle and gate both loading and response
 * handling.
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

import app.cricket.scorecard.SquadAdapter;
import app.cricket.model.AppState;
import app.cricket.model.SquadTeam;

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

public class SquadListFragment extends Fragment {
    public Handler handler;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Set by animateVisibility: true when the last call asked for View.VISIBLE.
     */
    public boolean visible;
    public View progressOverlay;
    public SquadAdapter adapter;
    /**
     * Created in onCreateView and handed to the adapter; filled in place so the adapter sees the
     * same list, and set to null in onDestroyView.
     */
    public List<SquadTeam> squads;
    public String url;
    public JsonObject jsonRoot;
    public JsonArray teamsArray;
    /**
     * squad and index are scratch fields for the parse loop in onResponse.
     */
    public SquadTeam squad;
    public SwipeRefreshLayout swipeRefresh;
    public int index;
    public LinearLayoutManager layoutManager;
    public View retryView;
    /**
     * True between onResume and onPause; gates onResponse and the delayed load.
     */
    public boolean started = false;
    public Cache cache;
    public Network network;
    public RequestQueue requestQueue;
    public StringRequest request;
    /**
     * True between onStart and onStop.
     */
    public boolean visibleToUser = false;

    /**
     * time is the fade length in ms: 2 for quick hides after a response or error, 10 elsewhere. A
     * fade-in starts from alpha 0, the view is made visible so a fade-out shows, and the requested
     * visibility is set when the animation ends.
     */
    public final void animateVisibility(final View view, final int visibility, int time) {
        visible = visibility == View.VISIBLE;
        if (visible)
            view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(time).alpha(visible ? 1f : 0f)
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
        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        // The series id from the arguments is used both in the URL and in each SquadTeam built
        // from the response.
        url = "https://mapps.cricbuzz.com/cbzios/series/" + getArguments().getString("series_id") + "/teams";
        // requireNonNull makes a detached fragment fail here at once; the 1 MB disk cache in the
        // app cache directory belongs to this fragment's own queue.
        cache = new DiskBasedCache(Objects.requireNonNull(getActivity()).getApplicationContext().getCacheDir(), 1024 * 1024); // 1MB cap
        network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        retryView = rootView.findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        // A tap hides the retry view, shows the progress overlay and sends the same request object
        // again.
        retryView.setOnClickListener(v -> {
            retryView.setVisibility(View.GONE);
            animateVisibility(progressOverlay, View.VISIBLE, 10);
            requestQueue.add(request);
        });

        squads = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.matches_data);
        adapter = new SquadAdapter(
                R.layout.match_series_page_squad_tuple,
                squads);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Used only for the delayed load in onResume; onDestroyView clears its pending runnables.
        handler = new Handler();

        request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                // Only handled while this fragment is active and the squads tab is shown
                if(started && visibleToUser && AppState.currentTab == 1) {
                    // The overlay is hidden before parsing, so it goes away even if parsing
                    // throws.
                    animateVisibility(progressOverlay, View.GONE, 2);
                    // Cleared first so each load replaces the list rather than appending to it.
                    squads.clear();
                    try {
                        jsonRoot = new JsonObject(jsonStr);
                        teamsArray = jsonRoot.getArray("teams");
                        // A "teams" array of 3 objects yields 3 SquadTeam entries, in array order.
                        for (index = 0; index < teamsArray.length(); index++) {
                            // Each team is stored as a SquadTeam made from its id, name and
                            // captain plus the series id.
                            squad = new SquadTeam(
                                    teamsArray.getObject(index).getString("id"),
                                    teamsArray.getObject(index).getString("name"),
                                    teamsArray.getObject(index).getString("captain"),
                                    getArguments().getString("series_id"));

                            squads.add(squad);
                        }
                        // Inside the try, so a JSONException mid-loop leaves the entries added so
                        // far without a notify.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout re-adds the same request with no retry limit, for as long as the queue
                // exists and getContext() is non-null. Other errors show the retry view.
                if (error instanceof TimeoutError) {
                    if(requestQueue!=null) {
                        if (getContext() != null) {
                            requestQueue.add(request);
                        }
                    }
                }
                else if (retryView != null) {
                    animateVisibility(progressOverlay, View.GONE, 2);
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            public Priority getPriority() {
                // HIGH lets this request be taken ahead of lower-priority requests in the same
                // queue.
                return Priority.HIGH;
            }
        };
        // Caching is off, so each load goes to the network; the tag lets onDestroyView cancel it.
        request.setShouldCache(false);
        request.setTag("teamList");
        // start() launches the dispatchers; the request is only sent once it is added.
        requestQueue.start();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops its spinner; reloading goes through the retry view or
                // onResume.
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
           requestQueue.cancelAll("teamList");
        if(requestQueue!=null)
           requestQueue.stop();
        cache = null;
        network = null;
        request = null;
        requestQueue = null;
        swipeRefresh.removeAllViews();
        layoutManager.removeAllViews();
        squads.clear();
        recyclerView.removeAllViews();
        url = "";
        rootView.removeCallbacks(null);
        animateVisibility(progressOverlay, View.GONE, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateVisibility(retryView, View.GONE, 10);
        retryView.removeCallbacks(null);
        retryView = null;
        swipeRefresh = null;
        squads = null;
        adapter = null;
        request = null;
        requestQueue = null;
        url = null;
        // Also clears Glide's in-memory image cache, using the activity, which is still attached
        // during onDestroyView.
        com.bumptech.glide.Glide.get(getActivity()).clearMemory();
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
        // Loads only if the squads tab is current; the 100 ms runnable checks again because the
        // flags or tab can change while it waits.
        if(isConnected && visibleToUser && AppState.currentTab == 1)
            handler.postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(started && visibleToUser && AppState.currentTab == 1) {
                                animateVisibility(progressOverlay, View.VISIBLE, 10);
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
