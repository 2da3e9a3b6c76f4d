/*
 * Lists recent cricket series. The activity fetches one JSON document with a reusable, uncached,
 * high-priority Volley request, and onResponse turns filters.series.options into RecentMatch
 * entries for the RecyclerView. onResume queues the request when the network check passes, and
 * swipe-to-refresh and the retry view re-add it. A banner ad view is placed in onCreate and loaded
 * on each response. This animateOverlay takes a target alpha and a duration. onDestroy cancels
 * requests tagged "recentSeries", stops the queue, destroys the ad and releases the views.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.RecentMatch;
import app.cricket.scorecard.SeriesListAdapter;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.json.JsonArray;
import lib.json.JsonObject;
import org.json.JSONException;

public class RecentmatchesActivity extends AppCompatActivity {

    public View progressOverlay;
    public LinearLayoutManager layoutManager;
    public int seriesIndex;
    public JsonObject jsonResponse;
    public JsonArray optionsArray;
    /**
     * Static and shared with the adapter; onResponse must clear and refill this same list rather
     * than replace it.
     */
    public static List<RecentMatch> seriesList;
    public RecentMatch currentSeries;
    public StringRequest request;
    public RequestQueue requestQueue;
    public Network network;
    public Cache cache;
    /**
     * seriesId keeps only the id parsed last in onResponse.
     */
    public String url, seriesId;
    public Handler handler;
    public RecyclerView recyclerView;
    public SeriesListAdapter seriesAdapter;
    public View retryView;
    public SwipeRefreshLayout swipeRefreshLayout;

    //FACEBOOK ADS
    public AdView adView;
    public LinearLayout adContainer;
//FACEBOOK ADS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentmatches);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Recent Series");

        //FACEBOOK ADS

        AudienceNetworkAds.initialize(this);
        // A 50dp-high banner; it is added to the container here but loadAd is called only in
        // onResponse.
        adView = new AdView(getApplicationContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

        url = "https://mapps.cricbuzz.com/cbzios/stats/series";
        // 1024 * 1024 = 1,048,576 bytes of disk cache; the request opts out of caching.
        cache = new DiskBasedCache(getApplicationContext().getApplicationContext().getCacheDir(), 1024 * 1024);
        network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        handler = new Handler();
        // The overlay fades to alpha 1 over 2 ms.
        animateOverlay(progressOverlay, View.VISIBLE, 1, 2);
        swipeRefreshLayout =  findViewById(R.id.swipeToRefresh);
        seriesList = new ArrayList<>();
        recyclerView =  findViewById(R.id.recent_series_data);
        seriesAdapter = new SeriesListAdapter(R.layout.cricket_schedule_recent_matches_tuple, seriesList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(seriesAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        //FACEBOOK ADS ...
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded
                // To set the Ads background
                adContainer.setBackgroundColor(getResources().getColor(R.color.ad_border));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged
            }
        });
        //FACEBOOK ADS...

        request = new StringRequest(
                Request.Method.GET,
                url,
                this::onResponse,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // An error only hides the overlay and stops the refresh spinner. The retry
                        // view appears only from the network checks in onResume and the refresh
                        // listener.
                        if (getApplicationContext() != null)
                        {
                            animateOverlay(progressOverlay, View.GONE, 1, 2);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        ) {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        request.setShouldCache(false);
        request.setTag("recentSeries");
        requestQueue.start();

        swipeRefreshLayout.setOnRefreshListener(()->{
            // The spinner stops at once; after 45 ms the request is queued or, without a network,
            // the retry view is shown.
            swipeRefreshLayout.setRefreshing(false);
            handler.postDelayed(() -> {
                if(isNetworkAvailable())
                {
                    animateOverlay(progressOverlay, View.VISIBLE, 1, 2);
                    requestQueue.add(request);
                }
                else
                    retryView.setVisibility(View.VISIBLE);
            }, 45);
        });

        retryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // checkNetwork just forwards to isNetworkAvailable; a failed check leaves the
                // retry view in place.
                if (checkNetwork(RecentmatchesActivity.this))
                {
                    retryView.setVisibility(View.GONE);
                    // This path fades the overlay in over 10 ms instead of the 2 ms used
                    // elsewhere.
                    animateOverlay(progressOverlay, View.VISIBLE, 1, 10);
                    requestQueue.add(request);
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (requestQueue != null)
        {
            // Cancelling by tag keeps onResponse from running against the views released below.
            requestQueue.cancelAll("recentSeries");
            requestQueue.stop();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adView.getParent() != null)
        {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        cache = null;
        network = null;
        requestQueue = null;
        request = null;
        swipeRefreshLayout.removeAllViews();
        recyclerView.removeAllViews();
        layoutManager.removeAllViews();
        seriesList.clear();
        animateOverlay(progressOverlay, View.GONE, 1, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateOverlay(retryView, View.GONE, 1, 10);
        retryView.removeCallbacks(null);
        retryView = null;
        swipeRefreshLayout = null;
        layoutManager = null;
        recyclerView = null;
        seriesAdapter = null;
        url = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isNetworkAvailable())
        {
            // The retry view is hidden first, so a return with a network clears an earlier offline
            // state.
            retryView.setVisibility(View.GONE);
            animateOverlay(progressOverlay, View.VISIBLE, 1, 2);
            requestQueue.add(request);
        }
        else
        {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static wrapper that lets the anonymous click listener call the instance check.
     */
    public static boolean checkNetwork(RecentmatchesActivity mainActivity)
    {
        return mainActivity.isNetworkAvailable();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    // Connected, but not through a VPN.
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // No active network gives false, and a connected VPN also gives false.
        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }
    public boolean overlayVisible;

    /**
     * alpha applies only when fading in, and hiding always fades to 0. Example: (view, VISIBLE, 1,
     * 2) sets alpha 0, animates to 1 over 2 ms, and then sets VISIBLE.
     */
    public void animateOverlay(View view, int visibility, float alpha, int duration) {
        overlayVisible = visibility == View.VISIBLE;
        if (overlayVisible)
            view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(!overlayVisible ? 0f : alpha)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                }
        );
    }

    public void onResponse(String response) {
        if (getApplicationContext() != null) {

            // A new ad load is requested on every response, including refreshes.
            adView.loadAd();
            animateOverlay(progressOverlay, View.GONE, 1, 2);

            try {

                jsonResponse = new JsonObject(response);
                // If any key along filters.series.options is missing, a JSONException is thrown
                // before the clear below, so the previous list stays shown.
                optionsArray = jsonResponse.getObject("filters").getObject("series").getArray("options");
                // Clearing after the path is resolved means a refresh replaces the list rather
                // than appending to it.
                seriesList.clear();

                for (seriesIndex = 0; seriesIndex < optionsArray.length(); seriesIndex++) {
                    // The id is cut from its first '/' onward, keeping the slash. Example:
                    // "abc/123" becomes "/123".
                    seriesId = optionsArray.getObject(seriesIndex)
                            .getString("id").substring(optionsArray.getObject(seriesIndex).getString("id").indexOf("/"));

                    // The trimmed id is passed as both the first and the fourth argument, and the
                    // third is empty.
                    currentSeries = new RecentMatch(seriesId, optionsArray.getObject(seriesIndex).getString("title"), "", seriesId);
                    seriesList.add(currentSeries);
                }
                // Reached only on a full parse; an exception inside the loop leaves the cleared
                // and partly refilled list without a refresh.
                seriesAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
