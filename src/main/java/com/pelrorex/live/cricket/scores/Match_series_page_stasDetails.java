/*
 * Shows one statistics table for a series. The series_id and tuple_id extras form a GET URL, a
 * Volley StringRequest on the activity's own RequestQueue fetches it, and parseStats turns the
 * JSON into rows for a RecyclerView. onCreate only builds the request; it is added to the queue
 * from onResume, so each resume fetches again, and from the retry view's click. Progress, no-data
 * and retry overlays are toggled through setVisibilityAnimated, and onDestroy cancels the request
 * tag, stops the queue and releases the views and list.
 */
package com.pelrorex.live.cricket.scores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import app.cricket.scorecard.PlayerRowAdapter;
import app.cricket.model.PlayerStatRow;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class Match_series_page_stasDetails extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public RequestQueue requestQueue;
    public StringRequest request;

    public View retryView, progressOverlay, noDataView;
    /**
     * Written by each setVisibilityAnimated call and read only within that same call.
     */
    public boolean fadeIn;
    public Handler handler;
    public String url;
    /**
     * headers holds the column titles and feedHeaders holds the JSON keys read for each player.
     * Both come from comma-separated strings, and parseStats reads six entries of each.
     */
    public String[] headers, feedHeaders;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * This screen's own list; onDestroy clears it and sets it to null.
     */
    public List<PlayerStatRow> statsList;
    public PlayerRowAdapter adapter;

    public JsonObject seriesStats;
    /**
     * After a parse, t20Array stays null when the "T20" key is absent, while odiArray and
     * testArray become empty arrays.
     */
    public JsonArray t20Array, odiArray, testArray;
    /**
     * Shared loop counter and scratch row for parseStats; they have no meaning outside it.
     */
    public int currentIndex;
    public PlayerStatRow currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_series_page_stas_details);

        // The title comes from the tuple_name extra; getExtras() must be non-null here and below.
        setTitle(getIntent().getExtras().getString("tuple_name"));

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        swipeRefresh = findViewById(R.id.swipeToRefresh);

        getSupportActionBar().setElevation(2);

        HurlStack hurlStack = new HurlStack();
        BasicNetwork network = new BasicNetwork(hurlStack);
        // The disk cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes. A queue built by hand
        // like this does nothing until start() is called.
        DiskBasedCache cache = new DiskBasedCache(getApplicationContext().getCacheDir(), 2 * 1024 * 1024);
        requestQueue = new RequestQueue(cache, network);

        url = "https://mapps.cricbuzz.com/cbzios/statistics/" + getIntent().getExtras().getString("series_id") + "/" + getIntent().getExtras().getString("tuple_id");

        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        // The overlay is faded in at once and hidden by parseStats or by a non-timeout error.
        setVisibilityAnimated(progressOverlay, View.VISIBLE);

        noDataView = findViewById(R.id.no_over_data);
        noDataView.bringToFront();

        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();

        handler = new Handler();

        statsList = new ArrayList<>();
        recyclerView = findViewById(R.id.stats_details_data);

        // The adapter shares statsList, so parseStats changes that list in place and then calls
        // notifyDataSetChanged instead of replacing it.
        adapter = new PlayerRowAdapter(R.layout.match_series_page_statsdetails_tuple, statsList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Only timeouts are retried, by re-adding the same request with no limit on attempts;
        // other errors hide the progress overlay and show the retry view.
        request = new StringRequest(Request.Method.GET, url, response -> parseStats(response), error -> {
            if (error instanceof TimeoutError) {
                if (requestQueue != null && getApplicationContext() != null) {
                    requestQueue.add(request);
                }
            }
            else if (retryView != null) {
                setVisibilityAnimated(progressOverlay, View.GONE);
                retryView.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        // Starts the queue's dispatcher threads; requests added before this would only wait in the
        // queue.
        requestQueue.start();
        // The tag is what onDestroy's cancelAll uses to find this request.
        request.setTag("StatDetails");
        // With caching off, every add goes to the network, including the re-adds from onResume and
        // the retry view.
        request.setShouldCache(false);

        // Pulling to refresh only stops the spinner; it does not add the request again.
        swipeRefresh.setOnRefreshListener(() -> swipeRefresh.setRefreshing(false));

        // A click while offline does nothing. Otherwise the progress overlay returns before the
        // same request object is queued again.
        retryView.setOnClickListener(v -> {
            if (isNetworkAvailable()) {
                retryView.setVisibility(View.GONE);
                setVisibilityAnimated(progressOverlay, View.VISIBLE);
                requestQueue.add(request);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (requestQueue != null) {
            // Cancelling first means a queued or in-flight request with this tag delivers no
            // response or error to the callbacks after teardown.
            requestQueue.cancelAll("StatDetails");
            requestQueue.stop();
        }
        swipeRefresh.removeAllViews();
        statsList.clear();
        recyclerView.removeAllViews();
        url = "";
        // The end listener holds the view itself, so the final visibility is still applied after
        // the field is nulled.
        setVisibilityAnimated(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        setVisibilityAnimated(noDataView, View.GONE);
        noDataView.removeCallbacks(null);
        noDataView = null;

        setVisibilityAnimated(retryView, View.GONE);
        retryView.removeCallbacks(null);
        retryView = null;

        swipeRefresh = null;
        statsList = null;
        adapter = null;
        request = null;
        requestQueue = null;
        url = null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            // The add is delayed 60 ms on the handler that onDestroy clears, so a pending add is
            // dropped if the activity is destroyed first.
            handler.postDelayed(() -> {
                requestQueue.add(request);
                retryView.setVisibility(View.GONE);
            }, 60);
        } else
            retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    // Fades the view in or out and applies the visibility when the animation ends.
    public final void setVisibilityAnimated(final View view, final int visibility) {
        // The view is made visible in both directions so that a fade-out is actually drawn. The
        // requested value, for example GONE, is applied only when the 10 ms animation ends.
        fadeIn = visibility == View.VISIBLE;
        if (fadeIn) {
            // A fade-in starts from fully transparent; a fade-out starts from the view's current
            // alpha.
            view.setAlpha(0.0f);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(10).alpha(fadeIn ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        });
    }

    // Online only when a connection is active and no VPN is connected.
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    /**
     * Builds the list in this order: a column-title row at index 0, then, for each format with
     * entries, a sub_header row followed by one row per player. For example, two T20 players, no
     * "Odi" key and one Test player give 1 + 1 + 2 + 1 + 1 = 6 rows.
     */
    public void parseStats(String response) {
        try {
            // With no application context, only the adapter is refreshed and the response is
            // ignored.
            if (this.getApplicationContext() == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            seriesStats = new JsonObject(response);

            // The overlay is hidden as soon as the response parses, before any rows are built. A
            // response that fails to parse leaves the overlay showing and the list unchanged.
            setVisibilityAnimated(progressOverlay, View.GONE);

            // Clearing first makes a repeat fetch from onResume replace the rows instead of
            // appending to them.
            statsList.clear();

            t20Array = null;
            odiArray = null;
            testArray = null;

            headers = null;
            feedHeaders = null;

            headers = seriesStats.getObject("series-stats").getString("header").split(",");
            feedHeaders = seriesStats.getObject("series-stats").getString("feedHeader").split(",");

            // A missing "T20" key leaves t20Array null; a missing "Odi" or "Test" key reads as an
            // empty list.
            if (seriesStats.getObject("series-stats").has("T20")) {
                t20Array = seriesStats.getObject("series-stats").getArray("T20");

                /*------------------T20 matches------------------*/
                if (t20Array.length() != 0) {
                    currentItem = new PlayerStatRow("sub_header", "", "T20", "", "", "", "", "");
                    statsList.add(currentItem);
                }
                for (currentIndex = 0; currentIndex < t20Array.length(); currentIndex++) {
                    try {
                        // A player whose row cannot be read, for example because a key is missing
                        // or feedHeaders has fewer than six entries, is caught and skipped here
                        // with a printed trace. The ODI and Test loops skip such rows silently.
                        currentItem = new PlayerStatRow("" + t20Array.getObject(currentIndex).get("Id"), "T20", "" + t20Array.getObject(currentIndex).get(feedHeaders[0]), "" + t20Array.getObject(currentIndex).get(feedHeaders[1]), "" + t20Array.getObject(currentIndex).get(feedHeaders[2]), "" + t20Array.getObject(currentIndex).get(feedHeaders[3]), "" + t20Array.getObject(currentIndex).get(feedHeaders[4]), "" + t20Array.getObject(currentIndex).get(feedHeaders[5]));
                        statsList.add(currentItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            /*-------------------ODI matches-------------------*/
            odiArray = seriesStats.getObject("series-stats").has("Odi") ? seriesStats.getObject("series-stats").getArray("Odi") : new JsonArray("[]");
            if (odiArray.length() != 0) {
                currentItem = new PlayerStatRow("sub_header", "", "ODI", "", "", "", "", "");
                statsList.add(currentItem);
            }

            for (currentIndex = 0; currentIndex < odiArray.length(); currentIndex++) {
                try {
                    currentItem = new PlayerStatRow("" + odiArray.getObject(currentIndex).get("Id"), "ODI", "" + odiArray.getObject(currentIndex).get(feedHeaders[0]), "" + odiArray.getObject(currentIndex).get(feedHeaders[1]), "" + odiArray.getObject(currentIndex).get(feedHeaders[2]), "" + odiArray.getObject(currentIndex).get(feedHeaders[3]), "" + odiArray.getObject(currentIndex).get(feedHeaders[4]), "" + odiArray.getObject(currentIndex).get(feedHeaders[5]));
                    statsList.add(currentItem);
                } catch (Exception e) {

                }
            }

            /*------------------TEST matches-------------------*/

            testArray = seriesStats.getObject("series-stats").has("Test") ? seriesStats.getObject("series-stats").getArray("Test") : new JsonArray("[]");
            if (testArray.length() != 0) {
                currentItem = new PlayerStatRow("sub_header", "", "Test", "", "", "", "", "");
                statsList.add(currentItem);
            }

            for (currentIndex = 0; currentIndex < testArray.length(); currentIndex++) {
                try {
                    currentItem = new PlayerStatRow("" + testArray.getObject(currentIndex).get("Id"), "TEST", "" + testArray.getObject(currentIndex).get(feedHeaders[0]), "" + testArray.getObject(currentIndex).get(feedHeaders[1]), "" + testArray.getObject(currentIndex).get(feedHeaders[2]), "" + testArray.getObject(currentIndex).get(feedHeaders[3]), "" + testArray.getObject(currentIndex).get(feedHeaders[4]), "" + testArray.getObject(currentIndex).get(feedHeaders[5]));
                    statsList.add(currentItem);
                } catch (Exception e) {
                }
            }

            // Shown only when all three formats are empty; the null check covers a missing "T20"
            // key. In that case the list stays empty, so no title row is added.
            if (testArray.length() == 0 && odiArray.length() == 0 && (t20Array == null || t20Array.length() == 0)) {
                setVisibilityAnimated(noDataView, View.VISIBLE);
            }

            // The title row is inserted at index 0, above every sub_header row, and only when at
            // least one row exists.
            if (statsList.size() != 0) {
                currentItem = new PlayerStatRow("", "", headers[0], headers[1], headers[2], headers[3], headers[4], headers[5]);
                statsList.add(0, currentItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a success, a parse failure or an empty result, so the list view always
        // reflects the current contents of statsList.
        adapter.notifyDataSetChanged();
    }

}
