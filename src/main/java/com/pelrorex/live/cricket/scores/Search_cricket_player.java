/*
 * Searches for players by the name passed in the launching intent and lists the matches. onCreate
 * builds a private Volley queue and one GET request. That request's response handler clears the
 * static playerList, fills it with one Player per element of the "responseResults" array and tells
 * the adapter to redraw. onResume and the retry view each enqueue that same request object,
 * showing the progress overlay first, but only when isNetworkAvailable reports a connection;
 * otherwise the retry view is shown. onDestroy cancels requests by the "searchplayer" tag and
 * stops the queue before it releases views, so no callback runs against them afterwards.
 */
package com.pelrorex.live.cricket.scores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import app.cricket.scorecard.PlayerListAdapter;
import app.cricket.model.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.json.JsonArray;
import lib.json.JsonObject;

import org.json.JSONException;

public class Search_cricket_player extends AppCompatActivity {
    public ActionBar actionBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Network networkQueue;
    public RequestQueue requestQueue;
    public Cache diskCache;
    public View progressOverlay, retryView;
    public PlayerListAdapter adapter;
    public RecyclerView resultsList;
    /**
     * Static, so every instance shares this field; each onCreate points it at a new list, and that
     * instance's adapter holds that list.
     */
    public static List<Player> playerList;
    public LinearLayoutManager layoutManager;
    public JsonObject response;
    public JsonArray resultsArray;
    public Player currentPlayer;
    public int resultIndex;
    public StringRequest playerRequest;
    public String searchUrl;
    public boolean overlayVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cricket_player);
        // The name is encoded into the query string, so spaces or '&' in it stay part of the name.
        // Throws if the intent has no extras.
        searchUrl = "https://mapps.cricbuzz.com/android/profiles/search?json=0&ipstrng=" + Uri.encode(getIntent().getExtras().getString("p_name"));
        // The title shows the raw name in quotes, not the encoded form used in the URL.
        setTitle("'" + getIntent().getExtras().getString("p_name") + "'");

        actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        // The disk cache is capped at 1024 * 1024 = 1,048,576 bytes, but the search request turns
        // caching off.
        diskCache = new DiskBasedCache(this.getApplicationContext().getCacheDir(), 1024 * 1024);
        networkQueue = new BasicNetwork(new HurlStack());
        // Nothing is dispatched from this queue until start() is called further down.
        requestQueue = new RequestQueue(diskCache, networkQueue);
        progressOverlay = findViewById(R.id.progress_overlay);
        // Raised above the list so the overlay covers results while a request is running.
        progressOverlay.bringToFront();

        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        playerList = new ArrayList<>();
        resultsList = findViewById(R.id.browse_data_search);

        adapter = new PlayerListAdapter(R.layout.player_basic_data_tuple, playerList);
        layoutManager = new LinearLayoutManager(getApplicationContext());

        resultsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        resultsList.setLayoutManager(layoutManager);
        resultsList.setAdapter(adapter);
        resultsList.setNestedScrollingEnabled(false);
        playerRequest = new StringRequest(
                Request.Method.GET,
                searchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Skips the update entirely when no application context is available.
                        if (getApplicationContext() != null) {
                            // A 2 ms fade, so the overlay disappears almost at once when data
                            // arrives.
                            fadeView(progressOverlay, View.GONE, 2);
                            // Cleared before parsing, so a parse failure leaves the list empty or
                            // filled only up to the entry that failed.
                            playerList.clear();
                            try {
                                response = new JsonObject(result);
                                resultsArray = response.getArray("responseResults");

                                for (resultIndex = 0; resultIndex < resultsArray.length(); resultIndex++) {
                                    // Each result element is fetched three times, once for each of
                                    // "id", "fullName" and "teamName"; the fourth Player argument
                                    // is always an empty string.
                                    currentPlayer = new Player(resultsArray.getObject(resultIndex).getString("id"), resultsArray.getObject(resultIndex).getString("fullName"), resultsArray.getObject(resultIndex).getString("teamName"), "");
                                    playerList.add(currentPlayer);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Outside the try, so the list redraws even after a JSONException,
                            // showing whatever was added before it.
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // requestQueue is null once onDestroy has run, so a late error does not
                        // touch released views.
                        if (getApplicationContext() != null && requestQueue != null) {
                            fadeView(progressOverlay, View.GONE, 2);
                            // Also stops the pull-to-refresh spinner, which the success path
                            // leaves alone.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }) {
            @NonNull
            @Override
            public Priority getPriority() {
                // HIGH priority lets this request go ahead of lower-priority requests waiting in
                // the same queue.
                return Priority.HIGH;
            }
        };
        // Every search goes to the network; the disk cache is never consulted for it.
        playerRequest.setShouldCache(false);
        requestQueue.start();
        // onDestroy cancels by this tag, so the tag must match the string used there.
        playerRequest.setTag("searchplayer");

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while offline does nothing: the retry view stays visible and no request is
                // queued.
                if (isNetworkAvailable()) {
                    retryView.setVisibility(View.GONE);
                    fadeView(progressOverlay, View.VISIBLE, 10);
                    // The same request object is queued again rather than built anew.
                    requestQueue.add(playerRequest);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only hides the spinner; it does not queue a new search.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prevent callback from executing during or after activity destructor
        if (requestQueue != null) {
            // Cancelling by tag before stopping keeps queued or in-flight search callbacks from
            // being delivered.
            requestQueue.cancelAll("searchplayer");
            requestQueue.stop();
        }

        diskCache = null;
        networkQueue = null;
        requestQueue = null;
        playerRequest = null;

        // These calls run after the queue has been stopped, so no response handler can refill the
        // list or views while they are torn down.
        layoutManager.removeAllViews();
        playerList.clear();
        swipeRefreshLayout.removeAllViews();
        resultsList.removeAllViews();

        // fadeView briefly makes the view visible, animates its alpha to 0 over 10 ms and then
        // sets it GONE.
        fadeView(progressOverlay, View.GONE, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        fadeView(retryView, View.GONE, 10);
        retryView.removeCallbacks(null);
        retryView = null;

        searchUrl = null;
        actionBar = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends the search again, so returning to this screen refreshes the results.
        if (isNetworkAvailable()) {
            retryView.setVisibility(View.GONE);
            fadeView(progressOverlay, View.VISIBLE, 2);
            this.requestQueue.add(playerRequest);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network. It
     * returns true only for an active network that is connected or connecting, while the VPN entry
     * is absent or not connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = null;

        if (connectivityManager != null) {
            //noinspection deprecation
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        // connected, but not through a VPN
        //noinspection ConstantConditions
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    /**
     * Fades a view in or out. For VISIBLE the alpha starts at 0 and animates to 1. For any other
     * visibility the current alpha animates to 0, and the requested visibility is applied when the
     * animation ends. Example: fadeView(v, View.GONE, 2) makes v visible, fades it to alpha 0 in 2
     * ms, then sets it GONE. overlayVisible is overwritten on every call, whichever view is
     * passed.
     */
    public final void fadeView(final View view, final int visibility, int duration) {
        overlayVisible = (visibility == View.VISIBLE);
        if (overlayVisible) {
            view.setAlpha(0f);
        }

        // The view must be visible for the fade to be seen, even when it is being hidden.
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void
                    onAnimationEnd(Animator animation) {
                        // The final visibility is applied only after the animation finishes, so a
                        // GONE view keeps its layout space until the fade ends.
                        view.setVisibility(visibility);
                    }
                });
    }
}
