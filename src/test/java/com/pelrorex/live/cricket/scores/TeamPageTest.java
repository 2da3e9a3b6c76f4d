/*
 * Opens the team page from an intent carrying a team name, team id and series id, against the
 * sample feed, and follows its two tabs: the squad list opens a player's page and the matches list
 * opens a live match. fragmentView, shared with the series page test, finds a tab's fragment by
 * class among the host's fragments so that its list can be read.
 */
package com.pelrorex.live.cricket.scores;

import static com.pelrorex.live.cricket.scores.LiveMatchTest.list;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.series.SeriesMatchesFragment;
import app.cricket.series.SquadFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TeamPageTest {
    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
    }

    @Test
    public void showsTheSquadAndTheTeamsMatchesWhichOpenTheirPages() throws Exception {
        Intent intent = new Intent().putExtra("team_name", "India").putExtra("team_id", "2").putExtra("series_id", "3001");
        Cricket_squad_details team = Robolectric.buildActivity(Cricket_squad_details.class, intent).setup().get();
        // The title is taken from team_name.
        assertEquals("India", team.getTitle().toString());
        RecyclerView squad = list(fragmentView(team, SquadFragment.class), R.id.matches_data, 2);
        assertEquals("Arun Kumar|Batsman | Right-hand bat", row(squad, 0, R.id.p_name, R.id.p_role));
        // Squad rows are clicked without idling first and still start the player page.
        squad.getChildAt(0).performClick();
        Intent player = shadowOf(team).getNextStartedActivity();
        assertEquals(PlayerInformation_main.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", player.getStringExtra("player_id"));

        ((com.google.android.material.tabs.TabLayout) team.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView matches = list(fragmentView(team, SeriesMatchesFragment.class), R.id.matches_data, 2);
        // Tabs and runs of spaces in the score cells are folded to single spaces before comparing.
        assertEquals("IND 210/4 (35)|ENG 250/10 (50)|India need 41 runs in 90 balls",
                row(matches, 1, R.id.t1, R.id.t2, R.id.bottom1).replace('\t', ' ').replaceAll(" +", " "));
        // A row ignores taps within a second of the clock's start (taps closer than that).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        matches.getChildAt(1).performClick();
        Intent match = shadowOf(team).getNextStartedActivity();
        assertEquals(Livescores.class.getName(), match.getComponent().getClassName());
        // match_desc joins the match description and its status with a comma, as in 2nd ODI
        // followed by the chase line the row shows.
        assertEquals("30001|3001|2|IND|9|ENG|2nd ODI, India need 41 runs in 90 balls", String.join("|",
                match.getStringExtra("match_id"), match.getStringExtra("series_id"), match.getStringExtra("t1id"),
                match.getStringExtra("t1name"), match.getStringExtra("t2id"), match.getStringExtra("t2name"),
                match.getStringExtra("match_desc")));
        // Opening an in-progress match also sets the static AppState.state.
        assertEquals("inprogress", AppState.state);
    }

    @Test
    public void aSecondTeamPageLoadsAfterTheFirstCloses() throws Exception {
        Intent intent = new Intent().putExtra("team_name", "India").putExtra("team_id", "2").putExtra("series_id", "3001");
        // First checks that closing a team page stops its queues, then that a second page opened
        // while the first is alive keeps loading after the first is destroyed.
        assertTrue(Device.closingStopsItsQueues(Cricket_squad_details.class, intent));
        ActivityController<Cricket_squad_details> first = Robolectric.buildActivity(Cricket_squad_details.class, intent).setup();
        Cricket_squad_details team = Robolectric.buildActivity(Cricket_squad_details.class, intent).setup().get();
        first.pause().stop().destroy();
        list(fragmentView(team, SquadFragment.class), R.id.matches_data, 2);
        ((com.google.android.material.tabs.TabLayout) team.findViewById(R.id.tabs)).getTabAt(1).select();
        list(fragmentView(team, SeriesMatchesFragment.class), R.id.matches_data, 2);
    }

    /**
     * Searches only the fragments added to the activity's own manager, not their children. It
     * returns the view of the first fragment of the class, which is null until that view is
     * created, and fails with the class when none is attached.
     */
    static View fragmentView(androidx.fragment.app.FragmentActivity host, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type);
    }
}
