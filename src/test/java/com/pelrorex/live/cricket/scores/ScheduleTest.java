/*
 * Robolectric tests for the schedule screen and the recent-series screen, run against the sample
 * data. The list and text helpers are borrowed from LiveMatchTest, tap from SeriesPageTest and
 * fragmentView from TeamPageTest. fromHome starts a screen from a home menu item, names reads the
 * shown series names, and tab selects a tab and waits for its list. The tests check that each of
 * the four tabs holds its own series, that the stored schedule is reused and then cleared, and how
 * closing, error answers and non-JSON documents are handled. They also check that recent series
 * open the series page.
 */
package com.pelrorex.live.cricket.scores;

import static com.pelrorex.live.cricket.scores.LiveMatchTest.list;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.text;
import static com.pelrorex.live.cricket.scores.SeriesPageTest.tap;
import static com.pelrorex.live.cricket.scores.TeamPageTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.series.RecentMatchesFragment;
import app.cricket.series.ScheduleTabOneFragment;
import app.cricket.series.ScheduleTabThreeFragment;
import app.cricket.series.ScheduleTabTwoFragment;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScheduleTest {
    /**
     * The folder supplies an empty served root in the reuse test and the non-JSON schedule in
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
    }

    /** Starts the home screen's menu entry and returns the screen it opens. */
    static Intent fromHome(int menuItem) {
        // A RoboMenuItem carries only the item id, so the menu does not need to be inflated. The
        // result is null if selecting the item starts nothing.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(menuItem));
        return shadowOf(home).getNextStartedActivity();
    }

    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Each name is followed by ";", so one row gives "Name;" and an empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) names.append(text(list.getChildAt(i), R.id.series_namee)).append(';');
        return names.toString();
    }

    static RecyclerView tab(Schedule_cricket_main schedule, int position, Class<?> type, int rows) throws Exception {
        schedule.tabLayout.getTabAt(position).select();
        // The tab's list must show exactly the given number of rows before it is returned.
        return list(fragmentView(schedule, type), R.id.recent_series_data, rows);
    }

    @Test
    public void eachTabListsOnlyItsOwnSeriesAndARowOpensTheSeriesPage() throws Exception {
        ActivityController<Schedule_cricket_main> controller = Robolectric.buildActivity(Schedule_cricket_main.class, fromHome(R.id.schedule)).setup();
        Schedule_cricket_main schedule = controller.get();
        assertTrue(Device.waitFor(() -> schedule.viewPager.getAdapter() != null));
        // The schedule opens on tab 1, so the leagues list is read without selecting a tab.
        assertEquals(1, schedule.viewPager.getCurrentItem());
        RecyclerView leagues = list(fragmentView(schedule, ScheduleTabTwoFragment.class), R.id.recent_series_data, 2);
        assertEquals("Premier T20 League;Island T20 Cup;", names(leagues));
        assertEquals("England tour of India;", names(tab(schedule, 0, ScheduleTabOneFragment.class, 1)));
        assertEquals("National One-Day Cup;", names(tab(schedule, 2, ScheduleTabThreeFragment.class, 1)));
        RecyclerView women = tab(schedule, 3, RecentMatchesFragment.class, 1);
        assertEquals("Women's Tri-Series;", names(women));
        Intent series = tap(schedule, women, 0);
        assertEquals(Match_series_page_main.class.getName(), series.getComponent().getClassName());
        assertEquals("3004", series.getStringExtra("series_id"));

        // Back on the schedule, the stored document is shown again without a new fetch.
        Device.serve(folder.newFolder());
        // Serving an empty folder first means a new fetch would find nothing. The rows read below
        // must therefore come from the stored document.
        controller.pause().stop().restart().start().resume();
        assertEquals("Women's Tri-Series;", names(tab(schedule, 3, RecentMatchesFragment.class, 1)));
        assertEquals("England tour of India;", names(tab(schedule, 0, ScheduleTabOneFragment.class, 1)));
        controller.destroy();
        // After destroy, AppState.scheduleResponse must be the empty string.
        assertEquals("", AppState.scheduleResponse);
    }

    @Test
    public void closingTheScheduleOrRecentSeriesStopsTheirQueues() throws Exception {
        // Both screens are started with empty intents and must report that closing stops their
        // queues.
        assertTrue(Device.closingStopsItsQueues(Schedule_cricket_main.class, new Intent()));
        assertTrue(Device.closingStopsItsQueues(RecentmatchesActivity.class, new Intent()));
    }

    @Test
    public void anErrorAnswerShowsTheRetryView() throws Exception {
        Device.serveNothing();
        assertTrue(Device.showsRetry(Robolectric.buildActivity(Schedule_cricket_main.class, new Intent()).setup().get().getWindow().getDecorView()));
    }

    @Test
    public void aScheduleThatIsNotJsonLeavesEveryTabEmpty() throws Exception {
        File root = folder.newFolder();
        // An HTML body served at the schedule path means the answer is not JSON.
        Device.write(root, "cbzios/match/schedule", "<html>Service unavailable</html>");
        Device.serve(root);
        Schedule_cricket_main screen = Robolectric.buildActivity(Schedule_cricket_main.class, new Intent()).setup().get();
        assertTrue(Device.waitFor(() -> screen.viewPager.getAdapter() != null));
        Class<?>[] tabs = {ScheduleTabOneFragment.class, ScheduleTabTwoFragment.class, ScheduleTabThreeFragment.class, RecentMatchesFragment.class};
        for (int position = 0; position < tabs.length; position++) {
            screen.tabLayout.getTabAt(position).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Each tab gets 300 ms of idle time and must still show zero rows.
            assertEquals(0, ((RecyclerView) fragmentView(screen, tabs[position]).findViewById(R.id.recent_series_data)).getChildCount());
        }
    }

    @Test
    public void recentSeriesOpenTheirSeriesPage() throws Exception {
        RecentmatchesActivity recent = Robolectric.buildActivity(RecentmatchesActivity.class, fromHome(R.id.recent_series)).setup().get();
        RecyclerView list = list(recent.getWindow().getDecorView(), R.id.recent_series_data, 2);
        assertEquals("England tour of India;Premier T20 League;", names(list));
        Intent series = tap(recent, list, 1);
        assertEquals(Match_series_page_main.class.getName(), series.getComponent().getClassName());
        // The id expected from this screen carries a leading "/", unlike the "3004" expected from
        // the schedule tab.
        assertEquals("/3002", series.getStringExtra("series_id"));
    }
}
