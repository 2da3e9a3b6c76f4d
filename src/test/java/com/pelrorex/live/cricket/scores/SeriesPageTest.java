package com.pelrorex.live.cricket.scores;

import static com.pelrorex.live.cricket.scores.LiveMatchTest.list;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.row;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.text;
import static com.pelrorex.live.cricket.scores.TeamPageTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.series.PointTableFragment;
import app.cricket.series.SeriesMatchesFragment2;
import app.cricket.series.SquadListFragment;
import app.cricket.series.StatsListFragment;
import app.cricket.series.VenueFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SeriesPageTest {
    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
        // As in a new process: the series page puts it back only when it is destroyed.
        AppState.currentTab = 2;
    }

    /** Opens the series page from the live match's "Series" menu item. */
    static Match_series_page_main open() {
        Livescores match = LiveMatchTest.open();
        match.onOptionsItemSelected(new RoboMenuItem(R.id.series));
        Intent intent = shadowOf(match).getNextStartedActivity();
        assertEquals("3001", intent.getStringExtra("series_id"));
        return Robolectric.buildActivity(Match_series_page_main.class, intent).setup().get();
    }

    static RecyclerView tab(Match_series_page_main series, int position, Class<?> type, int rows) throws Exception {
        series.tabLayout.getTabAt(position).select();
        return list(fragmentView(series, type), R.id.matches_data, rows);
    }

    /** Taps a row past the rows' one-second guard and returns the screen it started. */
    static Intent tap(android.app.Activity host, RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(position).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void opensOnStatsWhoseRowsOpenEachStatisticsScreen() throws Exception {
        Match_series_page_main series = open();
        assertEquals(2, series.viewPager.getCurrentItem());
        RecyclerView stats = list(fragmentView(series, StatsListFragment.class), R.id.matches_data, 2);
        assertEquals("Most Runs", text(stats.getChildAt(0), R.id.textView2));

        Intent mostRuns = tap(series, stats, 0);
        assertEquals(Match_series_page_stasDetails.class.getName(), mostRuns.getComponent().getClassName());
        assertEquals("3001/mostRuns", mostRuns.getStringExtra("series_id") + "/" + mostRuns.getStringExtra("tuple_id"));
        Intent bestBowling = tap(series, stats, 1);
        assertEquals(Match_series_page_statsDetails_BB.class.getName(), bestBowling.getComponent().getClassName());
        assertEquals("3001/bestBowling", bestBowling.getStringExtra("series_id") + "/" + bestBowling.getStringExtra("tuple_id"));

        View runs = Robolectric.buildActivity(Match_series_page_stasDetails.class, mostRuns).setup().get().getWindow().getDecorView();
        RecyclerView runRows = list(runs, R.id.stats_details_data, 4);
        int[] cells = {R.id.h1, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
        assertEquals("Player|M|Inns|Runs|Avg|SR", row(runRows, 0, cells));
        assertEquals("ODI", text(runRows.getChildAt(1), R.id.h1));
        assertEquals("Arun Kumar|2|2|140|140.0|120.6", row(runRows, 2, cells));
        View wickets = Robolectric.buildActivity(Match_series_page_statsDetails_BB.class, bestBowling).setup().get().getWindow().getDecorView();
        assertEquals("Dev Patel|ENG|10|45|3|4.5", row(list(wickets, R.id.stats_details_data, 3), 2, cells));
    }

    @Test
    public void eachTabLoadsWhenShown() throws Exception {
        Match_series_page_main series = open();
        RecyclerView venues = fragmentView(series, VenueFragment.class).findViewById(R.id.matches_data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, venues.getChildCount());

        RecyclerView matches = tab(series, 0, SeriesMatchesFragment2.class, 3);
        assertEquals(0, AppState.currentTab);
        assertEquals("3rd ODI • Mumbai", text(matches.getChildAt(2), R.id.locationn));
        RecyclerView squads = tab(series, 1, SquadListFragment.class, 2);
        assertEquals("England|(c) Ben Carter", row(squads, 1, R.id.t_name, R.id.t_captain));
        Intent team = tap(series, squads, 1);
        assertEquals(Cricket_squad_details.class.getName(), team.getComponent().getClassName());
        assertEquals("England|9|3001", team.getStringExtra("team_name") + "|" + team.getStringExtra("team_id") + "|" + team.getStringExtra("series_id"));
        venues = tab(series, 3, VenueFragment.class, 2);
        assertEquals("Mumbai|India", row(venues, 1, R.id.loaction, R.id.venue_country));
        RecyclerView table = tab(series, 4, PointTableFragment.class, 6);
        int[] cells = {R.id.ptteams, R.id.ptmatches, R.id.ptwin, R.id.ptloss, R.id.ptinterrupt, R.id.ptpoints, R.id.ptnrr};
        assertEquals("Teams|P|W|L|NR|PTS|NRR", row(table, 0, cells));
        assertEquals("Group A||||||", row(table, 1, cells));
        assertEquals("India|2|2|0|0|4|+1.20", row(table, 2, cells));
        assertEquals("Group B", text(table.getChildAt(4), R.id.ptteams));
    }
}
