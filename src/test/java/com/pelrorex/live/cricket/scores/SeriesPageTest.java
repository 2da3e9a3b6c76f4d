/*
 * Drives the series page under Robolectric against the sample feed with the network reported off.
 * Each test opens the page either from a live match's Series menu item or straight from an intent
 * built by statistics, then selects tabs and reads their lists through the shared list, row and
 * text helpers. Rows are tapped through tap, which idles past their one-second guard, clicks, and
 * takes the started intent from the shadow. AppState.currentTab is static and tab selection writes
 * it, so setUp resets it before every test.
 */
package com.pelrorex.live.cricket.scores;

import static com.pelrorex.live.cricket.scores.LiveMatchTest.list;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.row;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.text;
import static com.pelrorex.live.cricket.scores.TeamPageTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A tall screen lets each list lay out every row the tests count and read by index, since
 * getChildAt only reaches rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SeriesPageTest {
    /**
     * Gives each test its own empty directory, deleted afterwards; only the test that writes its
     * own statistics documents uses it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the sample documents; the two tests that want other answers
        // replace them after this setup.
        Device.serveSampleData();
        Device.setNetwork(false);
        // As in a new process: the series page puts it back only when it is destroyed.
        AppState.currentTab = 2;
    }

    /** Opens the series page from the live match's "Series" menu item. */
    static Match_series_page_main open() {
        // Returns a live match screen already set up, whose Series menu item is the way onto the
        // series page.
        Livescores match = LiveMatchTest.open();
        match.onOptionsItemSelected(new RoboMenuItem(R.id.series));
        // getNextStartedActivity takes the intent off the shadow's queue, and the page is built
        // from that same intent, so its extras arrive as the menu sent them.
        Intent intent = shadowOf(match).getNextStartedActivity();
        assertEquals("3001", intent.getStringExtra("series_id"));
        return Robolectric.buildActivity(Match_series_page_main.class, intent).setup().get();
    }

    /**
     * Selecting the tab is what makes its fragment load; the fragment is then found by class and
     * its matches_data list read with the expected row count.
     */
    static RecyclerView tab(Match_series_page_main series, int position, Class<?> type, int rows) throws Exception {
        series.tabLayout.getTabAt(position).select();
        return list(fragmentView(series, type), R.id.matches_data, rows);
    }

    /** Taps a row past the rows' one-second guard and returns the screen it started. */
    static Intent tap(android.app.Activity host, RecyclerView list, int position) {
        // Idling a full second moves the clock past the guard so the click counts; without it a
        // tap right after opening would start nothing and the result would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(position).performClick();
        // getNextStartedActivity removes the intent it returns, so two taps in a row each get
        // their own.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void opensOnStatsWhoseRowsOpenEachStatisticsScreen() throws Exception {
        Match_series_page_main series = open();
        // Item 2 is the stats tab, which follows from the currentTab value setUp leaves.
        assertEquals(2, series.viewPager.getCurrentItem());
        RecyclerView stats = list(fragmentView(series, StatsListFragment.class), R.id.matches_data, 2);
        assertEquals("Most Runs", text(stats.getChildAt(0), R.id.textView2));

        // Row 0 and row 1 open different classes; both intents carry series 3001 and a tuple id
        // naming the statistic, joined here with a slash for one comparison.
        Intent mostRuns = tap(series, stats, 0);
        assertEquals(Match_series_page_stasDetails.class.getName(), mostRuns.getComponent().getClassName());
        assertEquals("3001/mostRuns", mostRuns.getStringExtra("series_id") + "/" + mostRuns.getStringExtra("tuple_id"));
        Intent bestBowling = tap(series, stats, 1);
        assertEquals(Match_series_page_statsDetails_BB.class.getName(), bestBowling.getComponent().getClassName());
        assertEquals("3001/bestBowling", bestBowling.getStringExtra("series_id") + "/" + bestBowling.getStringExtra("tuple_id"));

        // The statistics screens are built from the intents the taps produced, so their extras are
        // exactly what the list sends.
        View runs = Robolectric.buildActivity(Match_series_page_stasDetails.class, mostRuns).setup().get().getWindow().getDecorView();
        RecyclerView runRows = list(runs, R.id.stats_details_data, 4);
        int[] cells = {R.id.h1, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
        // Row 0 is the column header, row 1 the ODI heading with only h1 set, row 2 the first
        // player; row joins the cells with a bar.
        assertEquals("Player|M|Inns|Runs|Avg|SR", row(runRows, 0, cells));
        assertEquals("ODI", text(runRows.getChildAt(1), R.id.h1));
        assertEquals("Arun Kumar|2|2|140|140.0|120.6", row(runRows, 2, cells));
        View wickets = Robolectric.buildActivity(Match_series_page_statsDetails_BB.class, bestBowling).setup().get().getWindow().getDecorView();
        assertEquals("Dev Patel|ENG|10|45|3|4.5", row(list(wickets, R.id.stats_details_data, 3), 2, cells));
    }

    /** The statistics screens as the stats list opens them. */
    static Intent statistics(String tupleId) {
        // tuple_name simply repeats the tuple id, and the test that opens the main page with
        // statistics("") relies only on its series_id.
        return new Intent().putExtra("series_id", "3001").putExtra("tuple_id", tupleId).putExtra("tuple_name", tupleId);
    }

    @Test
    public void closingTheSeriesPageOrAStatisticsScreenStopsItsQueues() throws Exception {
        // The main page is checked with a statistics intent too, since series_id 3001 is the extra
        // it is opened with.
        assertTrue(Device.closingStopsItsQueues(Match_series_page_main.class, statistics("mostRuns")));
        assertTrue(Device.closingStopsItsQueues(Match_series_page_stasDetails.class, statistics("mostRuns")));
        assertTrue(Device.closingStopsItsQueues(Match_series_page_statsDetails_BB.class, statistics("bestBowling")));
    }

    @Test
    public void anErrorAnswerEndsTheLoadingOfEachTabAndStatisticsScreen() throws Exception {
        // Set before open, so the live match and every tab of the series page load against a feed
        // that answers with errors.
        Device.serveNothing();
        Match_series_page_main series = open();
        // The stats and points tabs are only checked for their progress overlay going away, while
        // the squad and venue tabs must also show a retry view.
        assertTrue(Device.waitFor(() -> fragmentView(series, StatsListFragment.class).findViewById(R.id.progress_overlay).getVisibility() == View.GONE));
        // Tabs 1, 3 and 4 are selected in turn, because a tab loads only once it is shown.
        series.tabLayout.getTabAt(1).select();
        assertTrue(Device.showsRetry(fragmentView(series, SquadListFragment.class)));
        series.tabLayout.getTabAt(3).select();
        assertTrue(Device.showsRetry(fragmentView(series, VenueFragment.class)));
        series.tabLayout.getTabAt(4).select();
        assertTrue(Device.waitFor(() -> fragmentView(series, PointTableFragment.class).findViewById(R.id.progress_overlay).getVisibility() == View.GONE));
        assertTrue(Device.showsRetry(Robolectric.buildActivity(Match_series_page_stasDetails.class, statistics("mostRuns")).setup().get().getWindow().getDecorView()));
        assertTrue(Device.showsRetry(Robolectric.buildActivity(Match_series_page_statsDetails_BB.class, statistics("bestBowling")).setup().get().getWindow().getDecorView()));
    }

    @Test
    public void statisticsOfASeriesWithoutOdisShowTheirTestRows() throws Exception {
        // Every document goes under the statistics path of series 3001 with the tuple id the
        // screen asks for, and serve then answers from this folder.
        File root = folder.newFolder();
        // header names the six columns shown, while feedHeader names the row fields in the order
        // they fill those columns, so Name fills Player.
        String header = "\"header\":\"Player,M,Inns,Runs,Avg,SR\",";
        String row = "{\"Id\":\"1001\",\"Name\":\"Arun Kumar\",\"M\":\"1\",\"Inns\":\"2\",\"Runs\":\"90\",\"Avg\":\"45.0\",\"SR\":\"60.0\"}";
        write(root, "mostRuns", "{\"series-stats\":{" + header + "\"feedHeader\":\"Name,M,Inns,Runs,Avg,SR\",\"Test\":[" + row + "]}}");
        // A feed header one name short makes each row fail, leaving only the Test heading.
        write(root, "mostFifties", "{\"series-stats\":{" + header + "\"feedHeader\":\"Name,M,Inns,Runs,Avg\",\"Test\":[" + row + "]}}");
        // The empty T20 array adds no heading: the three rows expected are the header, the Test
        // heading and the one bowler.
        write(root, "bestBowling", "{\"series-stats\":{" + header + "\"feedHeader\":\"Name,Against,Overs,Runs,Wickets,Econ\",\"T20\":[],\"Test\":["
                + "{\"Id\":\"1005\",\"Name\":\"Dev Patel\",\"Against\":\"England\",\"Overs\":\"10\",\"Runs\":\"45\",\"Wickets\":\"3\",\"Econ\":\"4.5\"}]}}");
        write(root, "bestEconomy", "<html>Service unavailable</html>");
        Device.serve(root);
        int[] cells = {R.id.h1, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
        View runs = Robolectric.buildActivity(Match_series_page_stasDetails.class, statistics("mostRuns")).setup().get().getWindow().getDecorView();
        // With no ODI rows, row 2 is the first Test player, after the header at 0 and the Test
        // heading at 1.
        assertEquals("Arun Kumar|1|2|90|45.0|60.0", row(list(runs, R.id.stats_details_data, 3), 2, cells));
        View fifties = Robolectric.buildActivity(Match_series_page_stasDetails.class, statistics("mostFifties")).setup().get().getWindow().getDecorView();
        assertEquals("Test", text(list(fifties, R.id.stats_details_data, 2).getChildAt(1), R.id.h1));
        View wickets = Robolectric.buildActivity(Match_series_page_statsDetails_BB.class, statistics("bestBowling")).setup().get().getWindow().getDecorView();
        // Against holds England in the document, and the row shows ENG.
        assertEquals("Dev Patel|ENG|10|45|3|4.5", row(list(wickets, R.id.stats_details_data, 3), 2, cells));
        // A document that is not JSON ends the loading with the retry view.
        assertTrue(Device.showsRetry(Robolectric.buildActivity(Match_series_page_statsDetails_BB.class, statistics("bestEconomy")).setup().get().getWindow().getDecorView()));
    }

    /**
     * Places a document where a request for that statistic's directory finds it, since the feed
     * server answers a directory with its index.json.
     */
    static void write(File root, String tupleId, String document) throws Exception {
        Device.write(root, "cbzios/statistics/3001/" + tupleId + "/index.json", document);
    }

    @Test
    public void aSecondSeriesPageLoadsItsTabsAfterTheFirstIsClosed() throws Exception {
        // The first page is kept running while the second opens and is only then destroyed; the
        // second must still fill every tab, so closing one page must not stop work the other
        // queued.
        ActivityController<Match_series_page_main> first = Robolectric.buildActivity(Match_series_page_main.class, statistics("")).setup();
        Match_series_page_main series = open();
        first.pause().stop().destroy();
        // The stats tab is the one shown first, so it is read without selecting; the other four
        // are then selected one by one, skipping position 2.
        list(fragmentView(series, StatsListFragment.class), R.id.matches_data, 2);
        tab(series, 0, SeriesMatchesFragment2.class, 3);
        tab(series, 1, SquadListFragment.class, 2);
        tab(series, 3, VenueFragment.class, 2);
        tab(series, 4, PointTableFragment.class, 6);

        // The same holds for the statistics screen.
        ActivityController<Match_series_page_stasDetails> runs = Robolectric.buildActivity(Match_series_page_stasDetails.class, statistics("mostRuns")).setup();
        View second = Robolectric.buildActivity(Match_series_page_stasDetails.class, statistics("mostRuns")).setup().get().getWindow().getDecorView();
        runs.pause().stop().destroy();
        list(second, R.id.stats_details_data, 4);
    }

    @Test
    public void eachTabLoadsWhenShown() throws Exception {
        Match_series_page_main series = open();
        // The venue fragment already has a view here, but after a second of idling its list is
        // still empty because its tab has not been shown.
        RecyclerView venues = fragmentView(series, VenueFragment.class).findViewById(R.id.matches_data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, venues.getChildCount());

        RecyclerView matches = tab(series, 0, SeriesMatchesFragment2.class, 3);
        // Selecting a tab stores its position in AppState.currentTab.
        assertEquals(0, AppState.currentTab);
        // Row 2 is the third match; locationn joins its description and city with a bullet.
        assertEquals("3rd ODI • Mumbai", text(matches.getChildAt(2), R.id.locationn));
        RecyclerView squads = tab(series, 1, SquadListFragment.class, 2);
        assertEquals("England|(c) Ben Carter", row(squads, 1, R.id.t_name, R.id.t_captain));
        // Tapping the second squad row opens that team's page with its name, team id and the
        // series id.
        Intent team = tap(series, squads, 1);
        assertEquals(Cricket_squad_details.class.getName(), team.getComponent().getClassName());
        assertEquals("England|9|3001", team.getStringExtra("team_name") + "|" + team.getStringExtra("team_id") + "|" + team.getStringExtra("series_id"));
        venues = tab(series, 3, VenueFragment.class, 2);
        assertEquals("Mumbai|India", row(venues, 1, R.id.loaction, R.id.venue_country));
        RecyclerView table = tab(series, 4, PointTableFragment.class, 6);
        // Seven cells; a group heading fills only ptteams, so it joins to Group A followed by six
        // empty fields.
        int[] cells = {R.id.ptteams, R.id.ptmatches, R.id.ptwin, R.id.ptloss, R.id.ptinterrupt, R.id.ptpoints, R.id.ptnrr};
        assertEquals("Teams|P|W|L|NR|PTS|NRR", row(table, 0, cells));
        assertEquals("Group A||||||", row(table, 1, cells));
        assertEquals("India|2|2|0|0|4|+1.20", row(table, 2, cells));
        // Six rows: the header, the Group A heading, its two teams, the Group B heading at index 4
        // and one team after it.
        assertEquals("Group B", text(table.getChildAt(4), R.id.ptteams));
    }
}
