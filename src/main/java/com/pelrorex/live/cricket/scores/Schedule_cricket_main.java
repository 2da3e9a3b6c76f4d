/*
 * Hosts a four-tab cricket schedule pager. The tab fragments are created once in onCreate, and the
 * pager adapter is attached only after the schedule JSON arrives. A reusable, uncached,
 * high-priority Volley request fetches that JSON, and onResponse stores the raw body in the shared
 * AppState.scheduleResponse before selecting the second tab. Whether that stored body is empty
 * decides whether retryLoad and reloadOnRestart fetch again, and onDestroy resets it to empty. A
 * timeout re-queues the request, while other errors show the retry view. The chosen tab position
 * is written to AppState.scheduleTab.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cricket.model.AppState;
import app.cricket.series.RecentMatchesFragment;
import app.cricket.series.ScheduleTabOneFragment;
import app.cricket.series.ScheduleTabThreeFragment;
import app.cricket.series.ScheduleTabTwoFragment;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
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
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import lib.json.JsonObject;
import org.json.JSONException;

public class Schedule_cricket_main extends AppCompatActivity {

    /**
     * Built once and shown again on each timeout, so repeated timeouts reuse one toast.
     */
    public Toast slowNetworkToast;
    public SchedulePagerAdapter pagerAdapter;
    public TabLayout.Tab selectedTab;
    public JsonObject jsonResponse;
    public RequestQueue requestQueue;
    public Cache cache;
    public String url;
    public View progressOverlay, retryView;
    public Network network;
    public Handler handler;
    public StringRequest request;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The four fragments are created once; getItem hands back these same instances instead of
     * creating new ones.
     */
    public ScheduleTabOneFragment internationalFragment;
    public ScheduleTabTwoFragment leaguesFragment;
    public ScheduleTabThreeFragment domesticFragment;
    public RecentMatchesFragment womenFragment;

    public AdView adView;
    public LinearLayout adContainer;

    /**
     * Refetches only when no response body is stored, and hides the retry view either way.
     */
    public void reloadOnRestart() {
        if (AppState.scheduleResponse.equals("")) {
            requestQueue.add(request);
            animateOverlay(progressOverlay, View.VISIBLE);
        }
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_cricket_main);
// FACEBOOK ADS
        AudienceNetworkAds.initialize(this);
        adView = new AdView(getApplicationContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        handler = new Handler();
        // Uses the application context so the toast does not hold the activity.
        slowNetworkToast = Toast.makeText(getApplicationContext(), R.string.slow_network_toast, Toast.LENGTH_SHORT);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Schedule Matches");
        internationalFragment = new ScheduleTabOneFragment();
        leaguesFragment = new ScheduleTabTwoFragment();
        domesticFragment = new ScheduleTabThreeFragment();
        womenFragment = new RecentMatchesFragment();
        network = new BasicNetwork(new HurlStack());
        cache = new DiskBasedCache(getApplicationContext().getCacheDir(), 1024 * 1024 * 2);
        requestQueue = new RequestQueue(cache, network);
        url = ("https://mapps.cricbuzz.com/cbzios/match/schedule");
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        animateOverlay(progressOverlay, View.VISIBLE);

        tabLayout = findViewById(R.id.schedule_tab_layout);
        viewPager = findViewById(R.id.schedule_viewpager);
        // Created here but set on the ViewPager only in onResponse, so the tabs stay empty until
        // data arrives.
        pagerAdapter = new SchedulePagerAdapter(getSupportFragmentManager());

        // With four pages, a limit of 4 keeps every page alive once the adapter is attached.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records positions 0 to 3 in shared state; reselecting the current tab changes
                // nothing.
                AppState.scheduleTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The library adds the listener only if it is not already registered.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // This activity has no onResume, so the first fetch is queued only from the check further
        // down in onCreate.
        request = new StringRequest(
                Request.Method.GET,
                url,
                this::onResponse,
                error -> {
                    // On timeout, shows a toast and queues the same request again with no limit,
                    // so repeated timeouts keep retrying. Other errors hide the overlay and show
                    // the retry view.
                    if (error instanceof TimeoutError && getApplicationContext() != null) {
                        slowNetworkToast.show();
                        requestQueue.add(request);
                    }
                    else if (retryView != null) {
                        animateOverlay(progressOverlay, View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }

        };
        // Caching is off, so each add, including a timeout re-queue, goes to the network.
        request.setShouldCache(false);
        request.setTag("Schedule");
        requestQueue.start();
//FACEBOOK ADS ...
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Ad error callback
            }
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Ad loaded callback
                adContainer.setBackgroundColor(getResources().getColor(R.color.ad_border));
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
//FACEBOOK ADS...

        if (isNetworkAvailable()) {
            // The first fetch is posted 50 ms later; without a network, the retry view is shown
            // instead.
            handler.postDelayed(() -> requestQueue.add(request), 50);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }

        // An offline click does nothing; an online click runs retryLoad after 60 ms.
        retryView.setOnClickListener(view -> {
            if (isNetworkAvailable()) {
                if (isNetworkAvailable())
                    handler.postDelayed(this::retryLoad, 60);
                else
                    retryView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (requestQueue != null)
        {
            // Cancelling by tag keeps a late response or timeout re-queue from reaching the
            // released fields.
            requestQueue.cancelAll("Schedule");
            requestQueue.stop();
        }
        if (handler != null)
        {
            // Drops pending retryLoad, reloadOnRestart and first-fetch runnables.
            handler.removeCallbacksAndMessages(null);
        }

        if (adView.getParent() != null)
        {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // Resetting the shared body means a later instance sees no stored response and fetches
        // again.
        AppState.scheduleResponse = "";
        cache = null;
        network = null;
        requestQueue = null;
        request = null;
        animateOverlay(progressOverlay, View.GONE);
        progressOverlay = null;
        animateOverlay(retryView, View.GONE);
        retryView = null;
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        womenFragment = null;
        domesticFragment = null;
        leaguesFragment = null;
        internationalFragment = null;
        pagerAdapter = null;

        // Cancelling hides a toast still on screen from the last timeout.
        slowNetworkToast.cancel();
        slowNetworkToast = null;
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        if (isNetworkAvailable()) {
            // After 75 ms, reloadOnRestart fetches only if no body is stored; without a network,
            // the retry view is shown instead.
            handler.postDelayed(this::reloadOnRestart, 75);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    // Connected, but not through a VPN.
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This version calls getActiveNetworkInfo directly with no null check on the manager; a
        // null NetworkInfo still yields false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    public boolean overlayVisible;

    // Fades the view in or out, then applies the final visibility.
    public final void animateOverlay(View view, int visibility) {
        overlayVisible = visibility == View.VISIBLE;
        if (overlayVisible) view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(10)
                .alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                }
                );
    }

    public void retryLoad()
    {
        // A stored body means there is nothing to fetch, so only the retry view is hidden.
        if (!AppState.scheduleResponse.equals("")) {
        } else {

            requestQueue.add(request);
            animateOverlay(progressOverlay, View.VISIBLE);
        }
        retryView.setVisibility(View.GONE);
    }

    public void onResponse(String response) {

        if (getApplicationContext() != null)
        {
            adView.loadAd();
            // The body is stored before parsing, so even an unparsable response counts as stored
            // and stops retryLoad and reloadOnRestart from fetching again.
            AppState.scheduleResponse = response;

            try {
                jsonResponse = new JsonObject(response);

                // The result is discarded; the call only throws, and logs, when "series" is
                // missing or not an array.
                jsonResponse.getArray("series");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is attached on every response, and index 1 is selected, which is the
            // "T20 LEAGUES" tab.
            viewPager.setAdapter(pagerAdapter);
            // requireNonNull throws if the tab layout has fewer than two tabs.
            selectedTab = Objects.requireNonNull(tabLayout.getTabAt(1));
            selectedTab.select();
            animateOverlay(progressOverlay, View.GONE);
        }
    }

    /**
     * Serves the activity's four fragment fields by position; getCount and both switches must stay
     * in step.
     */
    public class SchedulePagerAdapter extends FragmentPagerAdapter
    {
        public SchedulePagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed, and the other pages stay
            // started but not resumed.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return internationalFragment;
                case 1:
                    return leaguesFragment;
                case 2:
                    return domesticFragment;
                case 3:
                    return womenFragment;
                default:
                    // getCount is 4, so the pager never asks for a position past 3 and the default
                    // cases are not reached.
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return "INTERNATIONAL";
                case 1: return "T20 LEAGUES";
                case 2: return "DOMESTIC";
                case 3: return "WOMEN";
                default: return "";
            }
        }
    }
}
