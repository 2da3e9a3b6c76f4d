/*
 * Shows a cricket series' points table. onCreate builds a private Volley queue and one reusable,
 * uncached, high-priority GET request for the series id passed in the launching intent, and
 * onResume queues it whenever the network check passes. onResponse flattens the JSON into one
 * list: a column header row, then for each group a label row followed by that group's teams. The
 * RecyclerView adapter renders this list. A progress overlay, a retry view and a no-data view sit
 * stacked above the list and are toggled through animateOverlay, while swipe-to-refresh and the
 * retry view re-add the same request. onDestroy cancels requests tagged "pointT", stops the queue
 * and drops the views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.PointTableRow;
import app.cricket.scorecard.PointsTableAdapter;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.json.JsonArray;
import lib.json.JsonObject;
import org.json.JSONException;

public class PointTable extends AppCompatActivity {

    public View progressOverlay;
    public View retryView;
    public PointsTableAdapter pointTableAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Loop counters for onResponse, kept as fields rather than locals; nothing else reads them.
     */
    public int groupIndex;
    public int teamIndex;
    /**
     * Static, so every instance shares it. onCreate assigns a fresh list and hands that same list
     * to the adapter, so rows must be changed in place with clear and add; reassigning the field
     * would leave the adapter showing the old list.
     */
    public static List<PointTableRow> tableRows;
    public JsonObject jsonResponse;
    public JsonArray groupOrder;
    public JsonArray teamsArray;
    /**
     * Scratch slot for the row being built in onResponse; it holds only the last row added.
     */
    public PointTableRow currentRow;
    public StringRequest request;
    public RequestQueue requestQueue;
    public Network network;
    public Cache cache;
    public String url;
    public Handler handler;
    public RecyclerView recyclerView;

    //FACEBOOK ADS
    public NativeAd nativeAd;
    public NativeAdLayout adLayout;

    public View noDataView;
    public SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_table);
        Objects.requireNonNull(getSupportActionBar()).setElevation(3.0f);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Point Table");

//FACEBOOK ADS
        AudienceNetworkAds.initialize(this);
        LinearLayout banner_ad =(LinearLayout) findViewById(R.id.ads);
        TextView ad_label =(TextView) findViewById(R.id.user_ad_label);
//FACEBOOK ADS

        network = new BasicNetwork(new HurlStack());
        // 1024 * 1024 * 2 = 2,097,152 bytes of disk cache, though the request below opts out of
        // caching.
        cache = new DiskBasedCache(getApplicationContext().getCacheDir(), 1024 * 1024 * 2);
        requestQueue = new RequestQueue(cache, network);
        handler = new Handler();
        // getExtras() must be non-null and carry "series_id"; its value is appended as the last
        // path segment.
        url = "https://mapps.cricbuzz.com/cbzios/pointtable/" + getIntent().getExtras().getString("series_id");
        progressOverlay = findViewById(R.id.progress_overlay);
        // bringToFront on each of the three status views keeps them drawn above the list that
        // shares their parent.
        progressOverlay.bringToFront();
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        noDataView = findViewById(R.id.no_over_data);
        noDataView.bringToFront();
        // The overlay is shown before any request is queued; onResume queues the first one.
        animateOverlay(progressOverlay, View.VISIBLE);
        swipeLayout = findViewById(R.id.swipeToRefresh);
        tableRows = new ArrayList<>();
        recyclerView = findViewById(R.id.pointdata);
        // The adapter receives the same list object that onResponse clears and refills.
        pointTableAdapter = new PointsTableAdapter(R.layout.match_series_page_point_data_tuple, tableRows);
        recyclerView.addItemDecoration(new DividerItemDecoration(PointTable.this, DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pointTableAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Built once and reused: refresh, retry and onResume all add this same instance to the
        // queue.
        request = new StringRequest(
                Request.Method.GET,
                url,
                this::onResponse,
                error ->
                {
                    // A timeout takes no action of its own; every error hides the overlay and
                    // shows the retry view.
                    if (error instanceof TimeoutError)
                    {
                    }
                    if (retryView != null) {
                        animateOverlay(progressOverlay, View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
        )
        {
            // HIGH priority lets the queue dispatch this request ahead of normal-priority ones.
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        // With caching off, every add goes to the network and no stale table is served from the
        // disk cache.
        request.setShouldCache(false);
        request.setTag("pointT");
        // The queue must be started before added requests are dispatched.
        requestQueue.start();

        // When the network check fails, the click does nothing and the retry view stays visible.
        retryView.setOnClickListener(v -> {
            if (isNetworkAvailable())
            {
                retryView.setVisibility(View.GONE);
                animateOverlay(progressOverlay, View.VISIBLE);
                requestQueue.add(request);
            }
        });

        swipeLayout.setColorSchemeResources(R.color.black_overlay);
        swipeLayout.setOnRefreshListener(()->{
            // The built-in spinner is stopped at once; after a 45 ms delay, progress is shown
            // through the overlay instead.
            swipeLayout.setRefreshing(false);
            handler.postDelayed(() -> {
                if(isNetworkAvailable())
                {
                    requestQueue.add(request);
                    animateOverlay(progressOverlay, View.VISIBLE);
                }
                else
                    retryView.setVisibility(View.VISIBLE);
            }, 45);
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (requestQueue != null)
        {
            // Cancelling by tag keeps queued or in-flight responses from reaching onResponse after
            // the views below are released.
            requestQueue.cancelAll("pointT");
            requestQueue.stop();
        }
        if (handler != null)
        {
            // Passing null removes every pending runnable, including a delayed refresh.
            handler.removeCallbacksAndMessages(null);
        }
//FACEBOOK ADS
        if (adLayout!=null && adLayout.getParent() != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
//FACEBOOK ADS

        cache = null;
        network = null;
        request = null;
        requestQueue = null;
        // The list is static, so it is cleared here rather than left holding rows after the
        // activity is gone.
        tableRows.clear();
        swipeLayout.removeAllViews();
        layoutManager.removeAllViews();
        recyclerView.removeAllViews();
        animateOverlay(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateOverlay(noDataView, View.GONE);
        noDataView.removeCallbacks(null);
        noDataView = null;
        layoutManager = null;
        recyclerView = null;
        pointTableAdapter = null;
        swipeLayout = null;
    }

    /**
     * Holds the last state asked of whichever view was animated most recently, not only the
     * progress overlay.
     */
    public boolean overlayVisible;

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, so the first load starts here.
        if (isNetworkAvailable())
        {
            requestQueue.add(request);
            animateOverlay(progressOverlay, View.VISIBLE);
        }
        else
        {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    // Connected, but not through a VPN.
    public final boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
        {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // No active network makes networkInfo null and the result false; a connected VPN also
        // yields false even when the active network is up.
        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    // Fades the view in or out, then applies the final visibility.
    public final void animateOverlay(View view, int visibility)
    {
        // For VISIBLE the view starts at alpha 0 and fades to 1. For GONE it stays VISIBLE during
        // the 10 ms fade to 0, and the end listener then sets GONE.
        overlayVisible = visibility == View.VISIBLE;

        if (overlayVisible) {
            view.setAlpha(0f);
        }

        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(10)
                .alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });

    }


    public void onResponse(String response) {

        if (getApplicationContext() != null)
        {
            animateOverlay(progressOverlay, View.GONE);
                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy.
                tableRows.clear();
                try
                {
                    jsonResponse = new JsonObject(response);
                    setTitle(jsonResponse.getString("series_name"));
                    groupOrder = jsonResponse.getArray("order");

                    // Ids "-1" and "-2" set the header and group label rows apart from team rows,
                    // whose id comes from each team's "id" field.
                    currentRow = new PointTableRow("-1", "Teams", "P", "W", "L", "NR", "PTS", "NRR");
                    tableRows.add(0, currentRow);

                    // Example: an "order" of ["A","B"] with four teams in each group gives 1
                    // header + 2 labels + 8 teams = 11 rows.
                    for (groupIndex = 0; groupIndex < groupOrder.length(); groupIndex++)
                    {
                        currentRow = new PointTableRow("-2", groupOrder.get(groupIndex)+"", "", "", "", "", "", "");
                        tableRows.add(currentRow);

                        // Each group name from "order" is turned into a string and used as the key
                        // into the "group" object.
                        teamsArray = jsonResponse.getObject("group").getArray(groupOrder.get(groupIndex) + "");

                        for (teamIndex = 0; teamIndex < teamsArray.length(); teamIndex++)
                        {
                            currentRow = new PointTableRow(teamsArray.getObject(teamIndex).getString("id"), teamsArray.getObject(teamIndex).getString("name"), teamsArray.getObject(teamIndex).getString("p"), teamsArray.getObject(teamIndex).getString("w"), teamsArray.getObject(teamIndex).getString("l"), teamsArray.getObject(teamIndex).getString("nr"), teamsArray.getObject(teamIndex).getString("points"), teamsArray.getObject(teamIndex).getString("nrr"));
                            tableRows.add(currentRow);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // The two messages match a "group" value that is an empty array and a body
                    // that does not start with '{', and both show the no-data view. Rows added
                    // before any exception stay in the list.
                    if (Objects.requireNonNull(e.getMessage()).contains("Value [] of type org.json.JSONArray cannot be converted to JSONObject") || e.getMessage().contains("text must begin with '{' at 1 "))
                    {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs whether or not parsing succeeded, so a partial list is still shown.
                pointTableAdapter.notifyDataSetChanged();
        }
    }
}
