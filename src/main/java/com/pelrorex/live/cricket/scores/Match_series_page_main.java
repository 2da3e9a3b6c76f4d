/*
 * Shows a five-page series screen. The intent's match_id and series_id extras are copied into one
 * argument bundle per fragment. A FragmentPagerAdapter hands those fragments to a ViewPager that
 * is linked to a TabLayout. The adapter is attached, and the STATS page at index 2 selected, only
 * when isNetworkAvailable reports a connection; otherwise a retry view is shown, and its click or
 * a later onRestart attaches it. A banner ad is loaded with the first attach, and tab changes are
 * mirrored into the shared AppState.currentTab, which onDestroy resets to 2.
 */
package com.pelrorex.live.cricket.scores;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.cricket.model.AppState;
import app.cricket.series.PointTableFragment;
import app.cricket.series.SeriesMatchesFragment2;
import app.cricket.series.SquadListFragment;
import app.cricket.series.StatsListFragment;
import app.cricket.series.VenueFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class Match_series_page_main extends AppCompatActivity {
    public Handler handler;
    public LinearLayout bannerContainer;
    public TabLayout tabLayout;
    public PointTableFragment pointTableFragment;
    public ViewPager viewPager;
    public SeriesPagerAdapter pagerAdapter;
    public AdView adView;

    public SeriesMatchesFragment2 matchesFragment;
    public SquadListFragment squadsFragment;
    public VenueFragment venuesFragment;
    public StatsListFragment statsFragment;

    /**
     * Set only by selectTab, which then selects it; onDestroy nulls it.
     */
    public TabLayout.Tab selectedTab;

    /**
     * One bundle per fragment, each holding the same two keys with the same values; onDestroy
     * clears all five.
     */
    public Bundle matchesArgs, squadsArgs, venuesArgs, pointTableArgs, statsArgs;
    public View retryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_series_page_main);

        // requireNonNull throws here when the theme supplies no action bar. The up arrow it
        // enables is handled by onSupportNavigateUp.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Series Page");

        // The ad SDK is initialised before the AdView below is created and loaded. The analytics
        // instance is obtained but not kept.
        AudienceNetworkAds.initialize(this);
        FirebaseAnalytics.getInstance(this);

        /*------------------Facebook banner ads------------------*/
        adView = new AdView(getApplicationContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bannerContainer = findViewById(R.id.banner_container);

        // The ad view sits in the container from the start. The container's background changes
        // only when the listener below reports a loaded ad.
        bannerContainer.addView(adView);

        tabLayout = findViewById(R.id.match_tab_layout);
        viewPager = findViewById(R.id.match_viewpager);

        // The adapter is built now but attached to the pager only after a connection check passes,
        // so no page fragment is shown while offline.
        pagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager());

        // With five pages, a limit of 4 keeps every page attached from any position; for example,
        // from page 0, pages 1 to 4 are all within the limit.
        viewPager.setOffscreenPageLimit(4);
        // The tabs are rebuilt from the adapter's page titles whenever an adapter is set, so the
        // strip has no tabs until setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);

        handler = new Handler();

        retryView = findViewById(R.id.progress_retry_connection);
        // Keeps the retry view drawn above the pager it overlaps.
        retryView.bringToFront();

        /*------------------Tab 1.Matches fragment------------------*/
        matchesArgs = new Bundle();
        // String concatenation turns a missing extra into the text "null" rather than a null
        // value. getExtras() must be non-null here, or this line throws.
        matchesArgs.putString("match_id", "" + getIntent().getExtras().getString("match_id"));
        matchesArgs.putString("series_id", "" + getIntent().getExtras().getString("series_id"));
        matchesFragment = new SeriesMatchesFragment2();
        matchesFragment.setArguments(matchesArgs);

        /*------------------Tab 2.Squads fragment------------------*/
        squadsArgs = new Bundle();
        squadsArgs.putString("match_id", "" + getIntent().getExtras().getString("match_id"));
        squadsArgs.putString("series_id", "" + getIntent().getExtras().getString("series_id"));
        squadsFragment = new SquadListFragment();
        squadsFragment.setArguments(squadsArgs);

        /*------------------Tab 3.Venues fragment------------------*/
        venuesArgs = new Bundle();
        venuesArgs.putString("match_id", "" + getIntent().getExtras().getString("match_id"));
        venuesArgs.putString("series_id", "" + getIntent().getExtras().getString("series_id"));
        venuesFragment = new VenueFragment();
        venuesFragment.setArguments(venuesArgs);

        /*------------------Tab 4.Point Table fragment------------------*/
        pointTableArgs = new Bundle();
        pointTableArgs.putString("match_id", "" + getIntent().getExtras().getString("match_id"));
        pointTableArgs.putString("series_id", "" + getIntent().getExtras().getString("series_id"));
        pointTableFragment = new PointTableFragment();
        pointTableFragment.setArguments(pointTableArgs);

        /*------------------Tab 5.Stats fragment------------------*/
        statsArgs = new Bundle();
        statsArgs.putString("match_id", "" + getIntent().getExtras().getString("match_id"));
        statsArgs.putString("series_id", "" + getIntent().getExtras().getString("series_id"));
        statsFragment = new StatsListFragment();
        statsFragment.setArguments(statsArgs);

        /*------------------Facebook ad loader listener-----------*/
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a successful load changes the container's background; onError leaves it as
                // laid out.
                bannerContainer.setBackgroundColor(getResources().getColor(R.color.ad_border));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        if (isNetworkAvailable()) {
            viewPager.setAdapter(pagerAdapter);
            adView.loadAd();
            // Index 2 is the STATS page in the adapter's order.
            selectTab(2);
        } else
            retryView.setVisibility(View.VISIBLE);

        // A click while still offline does nothing and leaves the retry view visible. This path
        // attaches the pager but does not call loadAd.
        retryView.setOnClickListener(v1 -> {
            if (isNetworkAvailable()) {
                retryView.setVisibility(View.GONE);
                viewPager.setAdapter(pagerAdapter);
                selectTab(2);
            }
        });

        // The listener is registered after the initial selectTab(2), so that first selection is
        // not written to AppState; later selections and swipes are.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppState.currentTab = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The ad is removed from its container before it is destroyed below.
        if (adView.getParent() != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // Restores the default, so the next reader of AppState.currentTab starts at index 2, the
        // STATS position here.
        AppState.currentTab = 2;

        tabLayout.removeAllTabs();
        viewPager.removeAllViews();

        tabLayout = null;
        pagerAdapter = null;
        viewPager = null;
        selectedTab = null;

        matchesArgs.clear();
        squadsArgs.clear();
        statsArgs.clear();
        venuesArgs.clear();
        pointTableArgs.clear();

        matchesFragment = null;
        squadsFragment = null;
        statsFragment = null;
        pointTableFragment = null;
        venuesFragment = null;
        selectedTab = null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isNetworkAvailable()) {
            // The attach is posted with a 30 ms delay on the handler that onDestroy clears, so a
            // pending attach is dropped if the activity is destroyed first.
            handler.postDelayed(() -> {
                viewPager.setAdapter(pagerAdapter);
                selectTab(2);
                retryView.setVisibility(View.GONE);
            }, 30);
        } else retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    public class SeriesPagerAdapter extends FragmentPagerAdapter {
        public SeriesPagerAdapter(FragmentManager manager) {
            // With this behaviour only the fragment of the current page is moved to the resumed
            // state; the other attached pages stay started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Returns the same instances built in onCreate; FragmentPagerAdapter asks for a position
         * only when its fragment is not already in the fragment manager. Positions outside 0 to 4
         * give null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return matchesFragment;
                case 1:
                    return squadsFragment;
                case 2:
                    return statsFragment;
                case 3:
                    return venuesFragment;
                case 4:
                    return pointTableFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle, and the highest tab that
            // selectTab can reach.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "MATCHES";
                case 1:
                    return "SQUADS";
                case 2:
                    return "STATS";
                case 3:
                    return "VENUES";
                case 4:
                    return "POINT TABLE";
            }
            return "";
        }
    }

    // Online only when a connection is active and no VPN is connected.
    public final boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getNetworkInfo(TYPE_VPN) returns null where the device has no VPN network: no VPN is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    /**
     * Call only after an adapter is set: before that the TabLayout has no tabs, so getTabAt
     * returns null and select() throws.
     */
    public final void selectTab(int tab) {
        switch (tab) {
            case 0:
                selectedTab = tabLayout.getTabAt(0);
                break;
            case 1:
                selectedTab = tabLayout.getTabAt(1);
                break;
            case 2:
                selectedTab = tabLayout.getTabAt(2);
                break;
            case 3:
                selectedTab = tabLayout.getTabAt(3);
                break;
            case 4:
                selectedTab = tabLayout.getTabAt(4);
                break;
            // Any value outside 0 to 4, such as -1 or 7, falls back to the first tab, MATCHES.
            default:
                selectedTab = tabLayout.getTabAt(0);
                break;
        }
        selectedTab.select();
    }
}
