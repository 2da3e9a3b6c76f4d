/*
 * Opens one match from an intent that carries its id, its two teams and its description. onCreate
 * fills the team names, copies five extras into one Bundle shared by all five pages and resets
 * AppState.currentPage before the pager is attached. MatchPagerAdapter writes the page in view
 * into AppState.currentPage whenever the primary page is set, and onDestroy sets it to -1. The
 * public team getters, header setters and maybeLoadAd are how other code reads the team ids,
 * updates the header and counts responses, and the options menu is stored in AppState.menu.
 */
package com.pelrorex.live.cricket.scores;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cricket.model.AppState;
import app.cricket.series.InningsHighlightsFragment;
import app.cricket.series.LiveCommentaryFragment;
import app.cricket.series.MatchInfoFragment;
import app.cricket.series.OverHighlightsFragment;
import app.cricket.series.ScorecardFragment;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * One match: the two team lines and the status on top, then the INFO, LIVE, SCORECARD, OVERS and
 * HIGHLIGHTS pages. The page in view is kept in AppState.currentPage, which each page checks
 * before it loads.
 */
public class Livescores extends AppCompatActivity {
    public String team1Id, team2Id;
    public TextView team1Text, team2Text, statusText;
    public ViewPager viewPager;
    public InterstitialAd interstitialAd;
    /**
     * Counts maybeLoadAd calls for the life of this screen; it is never reset.
     */
    public int responseCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livescores);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        team1Id = intent.getStringExtra("t1id");
        team2Id = intent.getStringExtra("t2id");
        setTitle(intent.getStringExtra("match_desc"));

        team1Text = findViewById(R.id.team1);
        team2Text = findViewById(R.id.team2);
        statusText = findViewById(R.id.match_status);
        team1Text.setText(intent.getStringExtra("t1name"));
        team2Text.setText(intent.getStringExtra("t2name"));

        Bundle arguments = new Bundle();
        // Only these five keys reach the pages; series_id stays in the intent and is read again
        // when the series item is chosen.
        for (String key : new String[]{"match_id", "t1id", "t1name", "t2id", "t2name"})
            arguments.putString(key, intent.getStringExtra(key));

        // Set to 0 before the adapter exists, so a value left by an earlier match screen is gone
        // before the first page is set up.
        AppState.currentPage = 0;
        viewPager = findViewById(R.id.viewpager);
        // A limit of 4 keeps all five pages attached around the one in view, so none is destroyed
        // while this screen is open.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager(), arguments));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /** Every tenth page response loads an interstitial ad, shown once it arrives. */
    public void maybeLoadAd() {
        // Pre-increment means the first call makes the count 1; only calls 10, 20, 30 and so on
        // get past this line.
        if (++responseCount % 10 != 0) return;
        // Any earlier ad is destroyed before the field is replaced, so at most one ad object is
        // held at a time.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads; since only onAdLoaded is overridden, a failed
                // load simply shows nothing.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public void setTeam1Text(String html) {
        // The text is parsed as HTML, so callers can pass markup such as bold tags as well as
        // plain text.
        team1Text.setText(Html.fromHtml(html));
    }

    public void setTeam2Text(String html) {
        team2Text.setText(Html.fromHtml(html));
    }

    public void setStatusText(String status) {
        // Set as plain text, unlike the two team lines.
        statusText.setText(status);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The pages add "Drive Mode" with order 0 when item 0 is not already that item, so this
        // screen's own item comes after it.
        menu.add(Menu.NONE, R.id.series, 1, R.string.series);
        // Stored in AppState so that code outside this activity can add items to this live menu.
        AppState.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Opens the series page with this match's id and the series id, both taken from the
        // launching intent rather than the page Bundle.
        if (item.getItemId() == R.id.series) {
            startActivity(new Intent(this, Match_series_page_main.class).putExtra("match_id", getIntent().getStringExtra("match_id"))
                    .putExtra("series_id", getIntent().getStringExtra("series_id")));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) interstitialAd.destroy();
        // -1 matches no page position, so any check of currentPage against a page index fails once
        // this screen is gone.
        AppState.currentPage = -1;
    }

    public static class MatchPagerAdapter extends FragmentPagerAdapter {
        public final Bundle arguments;

        public MatchPagerAdapter(FragmentManager fm, Bundle arguments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.arguments = arguments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0: fragment = new MatchInfoFragment(); break;
                case 1: fragment = new LiveCommentaryFragment(); break;
                case 2: fragment = new ScorecardFragment(); break;
                case 3: fragment = new OverHighlightsFragment(); break;
                // Position 4, and any higher value, gives the innings highlights page.
                default: fragment = new InningsHighlightsFragment(); break;
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        /** Written before the page is resumed, whether it was tapped or swiped to. */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Runs on every change of primary page, whether by tap or swipe, and before the super
            // call, so the value is current when that page is resumed.
            AppState.currentPage = position;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Direct array lookup; the count of 5 keeps position in range.
            return new String[]{"INFO", "LIVE", "SCORECARD", "OVERS", "HIGHLIGHTS"}[position];
        }
    }
}
