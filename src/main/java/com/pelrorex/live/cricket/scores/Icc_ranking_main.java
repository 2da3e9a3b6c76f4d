/*
 * Loads the rankings document with one GET request and shows it in four tabs. onCreate builds a
 * private request queue, one reusable request and the retry handling, then calls load, which shows
 * the progress overlay and queues the request. On success the raw text goes into
 * AppState.rankingsJson and only then does the pager get its adapter; on failure the retry view
 * appears and a tap on it calls load again. onDestroy cancels the tagged request and stops the
 * queue.
 */
package com.pelrorex.live.cricket.scores;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cricket.model.AppState;
import app.cricket.series.BattingRankFragment;
import app.cricket.series.BowlingRankFragment;
import app.cricket.series.RankingAllrounderFragment;
import app.cricket.series.TeamRankFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * ICC rankings: fetches the rankings document once into AppState.rankingsJson, then shows the
 * batting, bowling, all-rounder and team rankings that the four tabs read from it.
 */
public class Icc_ranking_main extends AppCompatActivity {
    public RequestQueue requestQueue;
    public StringRequest request;
    public ViewPager viewPager;
    public View progressOverlay, retryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icc_ranking);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("ICC Rankings");

        progressOverlay = findViewById(R.id.progress_overlay);
        retryView = findViewById(R.id.progress_retry_connection);
        viewPager = findViewById(R.id.ranking_viewpager);
        // A limit of 3 keeps all four tabs alive around whichever one is in view, so moving
        // between tabs never destroys one.
        viewPager.setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.ranking_tab_layout)).setupWithViewPager(viewPager);

        // The queue is backed by a one megabyte disk cache, though this request opts out of
        // caching.
        requestQueue = new RequestQueue(new DiskBasedCache(getApplicationContext().getCacheDir(), 1024 * 1024),
                new BasicNetwork(new HurlStack()));
        // The tabs read the document when they are created, so the pager gets its adapter only
        // once the document is stored.
        request = new StringRequest(Request.Method.GET, "https://mapps.cricbuzz.com/cbzios/stats/rankings",
                response -> {
                    progressOverlay.setVisibility(View.GONE);
                    AppState.rankingsJson = response;
                    viewPager.setAdapter(new RankingPagerAdapter(getSupportFragmentManager()));
                },
                error -> {
                    progressOverlay.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                });
        // Caching is off so that each load, retries included, asks the network instead of
        // returning a stored copy.
        request.setShouldCache(false);
        // The tag lets onDestroy cancel this request by name.
        request.setTag("rankings");
        // The queue is started once here; load then adds the same request object on the first call
        // and on every retry.
        requestQueue.start();

        retryView.setOnClickListener(view -> load());
        load();
    }

    public final void load() {
        // Retry is hidden and progress shown before queuing, so the two views are never visible
        // together.
        retryView.setVisibility(View.GONE);
        progressOverlay.setVisibility(View.VISIBLE);
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling before stopping keeps the response and error listeners from running against a
        // destroyed activity.
        requestQueue.cancelAll("rankings");
        requestQueue.stop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    public static class RankingPagerAdapter extends FragmentPagerAdapter {
        public RankingPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to batting, bowling and all-rounder; 3, and any higher value,
            // gives team rankings.
            switch (position) {
                case 0: return new BattingRankFragment();
                case 1: return new BowlingRankFragment();
                case 2: return new RankingAllrounderFragment();
                default: return new TeamRankFragment();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so position has to be 0 to 3, which the count of 4
            // ensures.
            return new String[]{"BATTING", "BOWLING", "ALL-ROUNDER", "TEAMS"}[position];
        }
    }
}
