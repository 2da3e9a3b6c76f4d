/*
 * Fetches the venues of one series over the network and lists them while the fragment is active on
 * tab 3. onCreateView builds a private Volley queue, the venues URL from the "series_id" argument
 * and one reusable StringRequest, then starts the queue. onResume waits 100 ms, then checks it is
 * still resumed, started and on AppState.currentTab 3 before showing the progress overlay and
 * enqueueing that request. A good response is parsed and passed to populateVenues, which rebuilds
 * venues and notifies the adapter; timeouts re-enqueue, and other errors switch to the retry view,
 * whose click enqueues again. onDestroyView cancels and stops the queue, nulls the views and
 * clears Glide's memory cache.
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

import app.util.HtmlHelper;

import com.bumptech.glide.Glide;

import app.cricket.scorecard.VenueListAdapter;
import app.cricket.model.AppState;
import app.cricket.model.Venue;

import lib.json.JsonArray;
import lib.json.JsonObject;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VenueFragment extends Fragment {

    public View rootView;
    public SwipeRefreshLayout swipeRefresh;

    public View progressOverlay;
    public View retryOverlay;
    public Handler handler;
    public boolean overlayVisible;

    public JsonObject jsonResponse;
    public JsonArray venuesArray;
    public int venueIndex;
    /**
     * This fragment's own list; it is replaced in onCreateView and set to null in onDestroyView.
     */
    public List<Venue> venues;
    public Venue currentVenue;
    public VenueListAdapter venueAdapter;
    public RecyclerView venuesRecycler;
    public LinearLayoutManager layoutManager;

    public Cache diskCache;
    public Network network;
    public RequestQueue requestQueue;
    public StringRequest venueRequest;
    public String venuesUrl ;

    /**
     * Both the delayed enqueue and the response handler require these flags together with
     * AppState.currentTab being 3.
     */
    public boolean resumed = false, started = false;

    public VenueFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeToRefresh);
        // The cache lives in the app cache directory, capped at 1024 * 1024 = 1,048,576 bytes; the
        // queue constructor needs one even though venueRequest opts out of caching below.
        diskCache = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024);
        network = new BasicNetwork(new HurlStack());
        // A queue built by hand dispatches nothing until start() is called near the end of this
        // method.
        requestQueue = new RequestQueue(diskCache, network);

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        retryOverlay = rootView.findViewById(R.id.progress_retry_connection);
        retryOverlay.bringToFront();
        // A retry hides the retry view at once rather than through animateVisibility, shows the
        // progress overlay and enqueues the same request object again.
        retryOverlay.setOnClickListener(v -> {
            retryOverlay.setVisibility(View.GONE);
            animateVisibility(progressOverlay, View.VISIBLE);
            requestQueue.add(venueRequest);
        });

        handler = new Handler();

        // The series id comes from a string stored under "series_id" on getArguments(); the URL is the series
        // path followed by "/venues".
        venuesUrl = HtmlHelper.newBuilder("https://mapps.cricbuzz.com/cbzios/series/").append(getArguments().getString("series_id"))
                .append("/venues").toString();

        venues = new ArrayList<>();
        venuesRecycler = (RecyclerView) rootView.findViewById(R.id.matches_data );
        venueAdapter = new VenueListAdapter(R.layout.match_series_page_venue_tuple, venues);
        layoutManager = new LinearLayoutManager(getActivity());
        venuesRecycler.setLayoutManager(layoutManager);
        venuesRecycler.setAdapter(venueAdapter);
        venuesRecycler.setNestedScrollingEnabled(false);

        // Built once per view and re-added for every load, timeout and retry, so all attempts use
        // the URL above.
        venueRequest = new StringRequest(Request.Method.GET, venuesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A response that arrives after the fragment paused, stopped or left tab 3
                        // is dropped without touching the list.
                        if(resumed && started && AppState.currentTab == 3) {

                            try{

                                jsonResponse = new JsonObject(response);
                                // populateVenues reads the array from this field, so it has to be
                                // set before that call.
                                venuesArray = jsonResponse.getArray("venues");
                                populateVenues();
                                animateVisibility(progressOverlay,View.GONE);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts are retried, by re-adding the same request with no limit on
                // attempts; other errors hide the overlay and show the retry view.
                if (error instanceof TimeoutError) {
                    // requestQueue is null after onDestroyView, and getContext returns null once
                    // the fragment is detached; in either case a late timeout ends the retries.
                    if (requestQueue!=null && getContext()!=null) {

                        requestQueue.add(venueRequest);
                    }
                }
                else if (retryOverlay != null) {
                    animateVisibility(progressOverlay, View.GONE);
                    retryOverlay.setVisibility(View.VISIBLE);
                }
            }
        }
        ) {
            @Override
            public Priority getPriority() {
                // HIGH lets Volley dispatch this request ahead of lower-priority requests waiting
                // in the same queue.
                return Request.Priority.HIGH;
            }
        };
        // Responses are neither read from nor written to the disk cache, so each load goes to the
        // network.
        venueRequest.setShouldCache(false);
        // cancelAll in onDestroyView matches on this exact tag string, so both must change
        // together.
        venueRequest.setTag("Venuee");

        requestQueue.start();


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Cancelling by tag keeps listeners of in-flight requests from being called, then stop()
        // halts the queue's dispatcher threads.
        if (requestQueue != null) { requestQueue.cancelAll("Venuee"); }
        if (requestQueue != null) { requestQueue.stop(); }

        swipeRefresh.removeAllViews();

        layoutManager.removeAllViews();
        venues.clear();

        venuesRecycler.removeAllViews();
        rootView.removeCallbacks(null);
        venuesUrl = "";

        animateVisibility(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        animateVisibility(retryOverlay, View.GONE);
        retryOverlay.removeCallbacks(null);
        retryOverlay = null;

        swipeRefresh = null;
        venues = null;
        venueAdapter = null;
        diskCache = null;
        network = null;
        requestQueue = null;
        venueRequest = null;
        venuesUrl = null;

        // Glide's memory cache is app-wide, so this clears images held for other screens too.
        Glide.get(getActivity()).clearMemory();

    }

    @Override
    public void onPause(){
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        resumed = true;
        if (!started) {return;}
        // resumed was just set to true, so only the tab decides here; the posted task checks
        // everything again after the delay.
        if(resumed && AppState.currentTab == 3) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (resumed && started && AppState.currentTab == 3) {

                        // The overlay appears only once the delayed checks pass, so a quick pause
                        // or tab change shows nothing.
                        animateVisibility(progressOverlay, View.VISIBLE);
                        requestQueue.add(venueRequest);


                    }
                }
            }, 100);

        }

    }

    @Override
    public void onStart(){
        super.onStart();
        started = true;
    }

    @Override
    public void onStop(){
        super.onStop();
        started = false;
    }

    /**
     * Animates alpha toward 1 for VISIBLE or toward 0 otherwise, and applies the requested
     * visibility only in the end listener. When showing, alpha starts at 0. When hiding, the view
     * stays on screen until the fade ends.
     */
    public final void animateVisibility(final View view, final int visibility) {

        overlayVisible = visibility == View.VISIBLE;

        if (overlayVisible) {
            view.setAlpha(0F);
        }

        HtmlHelper.animate(view, View.VISIBLE, 10L)
                .alpha(overlayVisible ? 1F : 0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });

    }

    /**
     * Rebuilds venues from venuesArray, which the response listener must set first. Each entry
     * gives its id, name, location, country and img strings to Venue in that order. The catch is
     * outside the loop, so an entry that throws a JSONException ends the scan, but earlier venues
     * are kept and the adapter is still notified. Example: if the second of three entries throws,
     * the list holds only the first.
     */
    public void populateVenues() {

        venues.clear();

        try {

            for (venueIndex = 0; venueIndex < venuesArray.length(); ++venueIndex) {
                currentVenue = new Venue(venuesArray.getObject(venueIndex).getString("id"),venuesArray.getObject(venueIndex).getString("name"),venuesArray.getObject(venueIndex).getString("location"),venuesArray.getObject(venueIndex).getString("country"),venuesArray.getObject(venueIndex).getString("img"));
                venues.add(currentVenue);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        venueAdapter.notifyDataSetChanged();

    }

}
