/*
 * Robolectric tests for the player page, which opens with a "player_id" extra. Before each test,
 * setUp serves the sample data and turns the network flag off. The open helper builds the page and
 * waits for the pager's adapter. The showTab helper selects a tab and waits until its table shows
 * an exact number of rows. The row helper joins the texts of one shown row with "|", so each row
 * is checked with a single string. Together the tests cover the profile, the stats tabs, a sparse
 * profile, closing, an error answer, an empty stats document, two open pages and the VPN case.
 */
package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;

import java.io.File;
import java.time.Duration;
import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The h1000dp height gives the lists enough room to lay out every row the tests read through
 * getChildAt, up to the nine career rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PlayerPageTest {
    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards; only the empty-stats
     * test writes into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Tests that need other data or a different network state replace these settings after
        // setUp has run: serveNothing, serve(root) or setNetwork(true).
        Device.serveSampleData();
        Device.setNetwork(false);
    }

    /**
     * setup() drives the activity through create, start and resume. The adapter check is the sign
     * that data arrived, because the VPN test shows the adapter stays null when nothing is
     * fetched.
     */
    private static PlayerInformation_main open(String playerId) throws Exception {
        Intent intent = new Intent().putExtra("player_id", playerId);
        PlayerInformation_main page = Robolectric.buildActivity(PlayerInformation_main.class, intent).setup().get();
        assertTrue(Device.waitFor(() -> page.viewPager.getAdapter() != null));
        return page;
    }

    private static String text(View root, int id) {
        // The cast fails if the id names a view that is not a TextView, and the call fails on null
        // if this root has no such id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one shown row, its cells joined by "|". */
    private static String row(RecyclerView list, int position, int... ids) {
        // A header row with an empty first cell yields a leading "|", as in "|Test|ODI|T20I".
        StringJoiner cells = new StringJoiner("|");
        for (int id : ids) {
            // getChildAt counts laid-out children, not adapter positions, so only rows on screen
            // can be read.
            cells.add(text(list.getChildAt(position), id));
        }
        return cells.toString();
    }

    /** Taps a tab and waits for its table (built 140 ms after the page resumes). */
    private static RecyclerView showTab(PlayerInformation_main page, int tab, int listId, int rows) throws Exception {
        page.tabLayout.getTabAt(tab).select();
        // The table is found in the view of the fragment the pager adapter returns for that tab.
        // batting and bowling both use player_details_bat, so the id alone cannot tell them apart.
        RecyclerView shown = ((View) page.pagerAdapter.getItem(tab).getView()).findViewById(listId);
        // The condition is an exact count, so a table with more or fewer rows than expected fails
        // the assertion.
        assertTrue(Device.waitFor(() -> shown.getChildCount() == rows));
        return shown;
    }

    @Test
    public void showsTheProfileAndEveryStatsTab() throws Exception {
        PlayerInformation_main page = open("1001");
        View info = page.infoFragment.getView();
        assertEquals("Arun Kumar", text(info, R.id.name));
        assertEquals("India", text(info, R.id.country));
        RecyclerView details = info.findViewById(R.id.personal_info);
        // Five personal-info rows are expected for player 1001, and row 1 holds the birth place.
        assertEquals(5, details.getAdapter().getItemCount());
        assertEquals("Birth place|Chennai", row(details, 1, R.id.title, R.id.information));
        // trim() drops any whitespace around the profile text before comparing.
        assertEquals("Opening batsman with a steady technique.", text(info, R.id.profile).trim());
        // The teams line is filled in later than the other fields, so the test polls for it
        // instead of reading it once.
        assertTrue(Device.waitFor(() -> text(info, R.id.teams).equals("India, Chennai Lions.")));
        // The profile's view made again lists the teams once.
        page.getSupportFragmentManager().beginTransaction().detach(page.infoFragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(page.infoFragment).commitNow();
        // Idling the main looper for 100 ms runs the tasks posted while the view was rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view is fetched again because attach gave the fragment a new view.
        assertEquals("India, Chennai Lions.", text(page.infoFragment.getView(), R.id.teams));

        // main1 holds a row's label and sub1 to sub3 hold the Test, ODI and T20I columns, which
        // matches header row 0.
        int[] cells = {R.id.main1, R.id.sub1, R.id.sub2, R.id.sub3};
        RecyclerView batting = showTab(page, 1, R.id.player_details_bat, 5);
        assertEquals("|Test|ODI|T20I", row(batting, 0, cells));
        assertEquals("Runs|2950|3400|810", row(batting, 3, cells));
        // AppState.selectedTab is shared static state; after the batting tab is selected it reads
        // 1.
        assertEquals(1, AppState.selectedTab);

        RecyclerView bowling = showTab(page, 2, R.id.player_details_bat, 5);
        assertEquals("Wickets|4|2|0", row(bowling, 3, cells));

        // The career list has nine rows: a "Test" heading in row 0, the debut in row 1 and the
        // last match in row 8.
        RecyclerView career = showTab(page, 3, R.id.player_details_carrier, 9);
        assertEquals("Test", text(career.getChildAt(0), R.id.head));
        assertEquals("Debut|v/s England, at Lord's, Jul 10, 2014. ", row(career, 1, R.id.title, R.id.information));
        assertEquals("Last Played|v/s Ireland, at Dublin, Jun 5, 2024. ", row(career, 8, R.id.title, R.id.information));
    }

    @Test
    public void aShortProfileSkipsWhatIsMissingAndDropsTheBioStylesheet() throws Exception {
        // Player 1003 has a shorter document, so only two detail rows are shown instead of five.
        PlayerInformation_main page = open("1003");
        View info = page.infoFragment.getView();
        RecyclerView details = info.findViewById(R.id.personal_info);
        assertTrue(Device.waitFor(() -> details.getChildCount() == 2));
        assertEquals("Born|Nov 12, 1996", row(details, 0, R.id.title, R.id.information));
        assertEquals("Role|Bowler", row(details, 1, R.id.title, R.id.information));
        assertEquals("Left-arm pace bowler.", text(info, R.id.profile).trim());
        // For this profile the view with id t33 must be GONE.
        assertEquals(View.GONE, info.findViewById(R.id.t33).getVisibility());

        // This bowling table has three rows, and only the label and first value column are
        // compared.
        RecyclerView bowling = showTab(page, 2, R.id.player_details_bat, 3);
        assertEquals("Wickets|19", row(bowling, 2, R.id.main1, R.id.sub1));
    }

    @Test
    public void closingThePageStopsItsQueue() throws Exception {
        // This passes the same intent that open builds, and the test requires
        // Device.closingStopsItsQueues to report true.
        assertTrue(Device.closingStopsItsQueues(PlayerInformation_main.class, new Intent().putExtra("player_id", "1001")));
    }

    @Test
    public void anErrorAnswerShowsTheRetryView() throws Exception {
        // serveNothing is called before the activity is built, so the page's first fetch already
        // gets the error answer.
        Device.serveNothing();
        Intent intent = new Intent().putExtra("player_id", "1001");
        assertTrue(Device.showsRetry(Robolectric.buildActivity(PlayerInformation_main.class, intent).setup().get().getWindow().getDecorView()));
    }

    @Test
    public void aPlayerDocumentWithoutStatsLeavesEveryTabEmpty() throws Exception {
        File root = folder.newFolder();
        // The player's document is the empty JSON object "{}", so the page has no stats section to
        // read.
        Device.write(root, "cbzios/stats/player/1001", "{}");
        Device.serve(root);
        Intent intent = new Intent().putExtra("player_id", "1001");
        ActivityController<PlayerInformation_main> controller = Robolectric.buildActivity(PlayerInformation_main.class, intent).setup();
        PlayerInformation_main page = controller.get();
        assertTrue(Device.waitFor(() -> page.viewPager.getAdapter() != null));
        // Each of tabs 1 to 3 gets 300 ms of idle time, longer than the 140 ms table delay noted
        // at showTab, before the career list is checked.
        for (int tab = 1; tab < 4; tab++) {
            page.tabLayout.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(0, ((RecyclerView) page.carrierFragment.getView().findViewById(R.id.player_details_carrier)).getChildCount());
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondPlayerPageKeepsItsDetailsWhenTheFirstCloses() throws Exception {
        // The first page, for player 1003, stays open while a second page for 1001 loads. Only
        // after that is the first page closed.
        ActivityController<PlayerInformation_main> first = Robolectric.buildActivity(PlayerInformation_main.class, new Intent().putExtra("player_id", "1003")).setup();
        assertTrue(Device.waitFor(() -> first.get().viewPager.getAdapter() != null));
        PlayerInformation_main second = open("1001");
        RecyclerView details = second.infoFragment.getView().findViewById(R.id.personal_info);
        assertTrue(Device.waitFor(() -> details.getChildCount() == 5));
        first.pause().stop().destroy();
        // Destroying the first page must leave the second page's adapter at five items, so one
        // page's close must not empty the rows another page shows.
        assertEquals(5, details.getAdapter().getItemCount());
    }

    @Test
    public void behindAVpnNothingIsFetched() throws Exception {
        // The network flag is set before the build, so the retry view is already visible right
        // after setup.
        Device.setNetwork(true);
        Intent intent = new Intent().putExtra("player_id", "1001");
        PlayerInformation_main page = Robolectric.buildActivity(PlayerInformation_main.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.retryView.getVisibility());
        // The real 300 ms sleep gives any background work time to finish, and idleFor then runs
        // what it posted on the main thread. A still-null adapter shows that no data reached the
        // pager.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, page.viewPager.getAdapter());
    }
}
