/*
 * Shows one team within one series as two swipeable tabs. onCreate reads the team name, series id
 * and team id from the launching intent and puts the two ids into one Bundle. TeamPagerAdapter
 * hands that same Bundle to both pages, the squad page first and the matches page second, and the
 * up arrow closes the screen.
 */
package com.pelrorex.live.cricket.scores;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cricket.series.SeriesMatchesFragment;
import app.cricket.series.SquadFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * One team in one series: its SQUAD and its MATCHES.
 */
public class Cricket_squad_details extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricket_squad_details);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("team_name"));

        Bundle arguments = new Bundle();
        arguments.putString("series_id", getIntent().getStringExtra("series_id"));
        // A missing extra puts a null value under its key, and the pages receive it as it is.
        arguments.putString("team_id", getIntent().getStringExtra("team_id"));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TeamPagerAdapter(getSupportFragmentManager(), arguments));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    public static class TeamPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same Bundle object is set on every fragment this adapter creates, so both pages see
         * identical series and team ids.
         */
        public final Bundle arguments;

        public TeamPagerAdapter(FragmentManager fm, Bundle arguments) {
            // With this behavior only the page in view is resumed; the other page is created but
            // held at the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.arguments = arguments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the squad page; every other position, which with a count of two can
            // only be 1, gives the matches page.
            Fragment fragment = position == 0 ? new SquadFragment() : new SeriesMatchesFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same split as getItem, so each tab label stays paired with its page.
            return position == 0 ? "SQUAD" : "MATCHES";
        }
    }
}
