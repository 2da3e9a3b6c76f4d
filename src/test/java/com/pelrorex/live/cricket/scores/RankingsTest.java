/*
 * Robolectric tests for the rankings screen, run against a rankings document that setUp writes
 * into a temporary folder and serves. The open helper reaches the screen the way a user does,
 * through the home screen's options menu. The tab helper finds the shown fragment by class and
 * waits for its header plus ten rows. The tapFormat helper presses a format button in the layout
 * around the list. The tests check player lists per format, the team table and its captions, and
 * that a player row opens the player page.
 */
package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cricket.series.BattingRankFragment;
import app.cricket.series.BowlingRankFragment;
import app.cricket.series.RankingAllrounderFragment;
import app.cricket.series.TeamRankFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h1500dp height lets all eleven rows of a list, the header plus ten entries, be laid out at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RankingsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Serves a rankings document of ten players per list and ten teams per format. */
    @Before
    public void setUp() throws Exception {
        // The document has this shape: Player, then format, then list name, then rows; and Team,
        // then format, then rows. Every value is a string.
        JSONObject players = new JSONObject();
        JSONObject teams = new JSONObject();
        for (String format : new String[]{"TEST", "ODI", "T20"}) {
            JSONObject lists = new JSONObject();
            for (String list : new String[]{"batting", "bowling", "allrounder"}) {
                JSONArray rows = new JSONArray();
                for (int rank = 1; rank <= 10; rank++) {
                    // A player's id joins list, format and rank, so rank 2 in the TEST batting
                    // list gets "battingTEST2". Its rating is 900 minus rank, so rank 1 gets 899.
                    rows.put(new JSONObject().put("rank", "" + rank).put("id", list + format + rank)
                            .put("name", list + " " + format + " " + rank).put("country", "C" + rank)
                            .put("rating", "" + (900 - rank)));
                }
                lists.put(list, rows);
            }
            players.put(format, lists);
            JSONArray rows = new JSONArray();
            for (int rank = 1; rank <= 10; rank++) {
                // For teams, matches is 40 minus rank, rating 130 minus rank and points 5000 minus
                // rank, so rank 1 gets 39, 129 and 4999.
                rows.put(new JSONObject().put("rank", "" + rank).put("id", "" + rank).put("name", "Team " + format + " " + rank)
                        .put("matches", "" + (40 - rank)).put("rating", "" + (130 - rank)).put("points", "" + (5000 - rank)));
            }
            teams.put(format, rows);
        }
        // newFolder with several names creates the nested path under the root, and index.json is
        // written into the innermost folder.
        File folder = data.newFolder("mapps.cricbuzz.com", "cbzios", "stats", "rankings");
        Files.write(new File(folder, "index.json").toPath(),
                new JSONObject().put("Player", players).put("Team", teams).toString().getBytes("UTF-8"));
        Device.serve(data.getRoot());
        Device.setNetwork(false);
    }

    /** Opens the rankings from the home screen's menu and waits for the tabs. */
    private static Icc_ranking_main open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(home);
        // The real options menu is inflated into a MenuBuilder, so selecting icc_rankings uses the
        // item exactly as the home screen defines it.
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.icc_rankings));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The rankings screen is built from the intent the menu actually started.
        Icc_ranking_main screen = Robolectric.buildActivity(Icc_ranking_main.class, intent).setup().get();
        assertTrue(Device.waitFor(() -> screen.viewPager.getAdapter() != null));
        return screen;
    }

    /** Shows a tab and returns its list once the header and ten rows are on screen. */
    private static RecyclerView tab(Icc_ranking_main screen, int position, Class<? extends Fragment> page) throws Exception {
        screen.viewPager.setCurrentItem(position);
        // The first attached fragment of the requested class is used, and its list must reach 11
        // children: the header plus ten rows.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.rank_data);
                assertTrue(Device.waitFor(() -> list.getChildCount() == 11));
                return list;
            }
        }
        // This is reached when no attached fragment has the requested class.
        throw new AssertionError(page + " not shown");
    }

    private static String row(RecyclerView list, int position, int... ids) {
        StringJoiner cells = new StringJoiner("|");
        for (int id : ids) {
            // getText() returns a CharSequence, which StringJoiner accepts without conversion.
            cells.add(((TextView) list.getChildAt(position).findViewById(id)).getText());
        }
        return cells.toString();
    }

    private static void tapFormat(RecyclerView list, int buttonId) {
        ((View) list.getParent().getParent()).findViewById(buttonId).performClick();
        // Idling the main looper applies the format change to the list before the test reads it
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerRankingsForEachListAndFormat() throws Exception {
        Icc_ranking_main screen = open();
        RecyclerView batting = tab(screen, 0, BattingRankFragment.class);
        assertEquals("Rank|Player|Points", row(batting, 0, R.id.header_rank_no, R.id.header_r_name, R.id.header_r_point));
        assertEquals("1|batting TEST 1|C1|899", row(batting, 1, R.id.r_ano, R.id.r_name, R.id.r_country, R.id.r_rate_pt));
        assertEquals("10|batting TEST 10", row(batting, 10, R.id.r_ano, R.id.r_name));
        // After ODI is tapped, the same RecyclerView shows the ODI rows in place of the TEST rows.
        tapFormat(batting, R.id.odi);
        assertEquals("batting ODI 1", row(batting, 1, R.id.r_name));

        RecyclerView bowling = tab(screen, 1, BowlingRankFragment.class);
        tapFormat(bowling, R.id.tt);
        assertEquals("bowling T20 2", row(bowling, 2, R.id.r_name));
        tapFormat(bowling, R.id.test);
        assertEquals("bowling TEST 2", row(bowling, 2, R.id.r_name));

        // The all-rounder tab starts on TEST even though the batting tab was left on ODI, so a
        // format choice does not carry over between tabs.
        RecyclerView allrounders = tab(screen, 2, RankingAllrounderFragment.class);
        assertEquals("allrounder TEST 3", row(allrounders, 3, R.id.r_name));
        tapFormat(allrounders, R.id.odi);
        assertEquals("allrounder ODI 3", row(allrounders, 3, R.id.r_name));
    }

    @Test
    public void teamRankingsWithTheirCaptions() throws Exception {
        RecyclerView teams = tab(open(), 3, TeamRankFragment.class);
        int[] cells = {R.id.r_ano, R.id.r_name, R.id.r_rate_pt, R.id.r_pt};
        assertEquals("Rank|Team|Ratings|Points", row(teams, 0, cells));
        assertEquals("1|Team TEST 1|129|4999", row(teams, 1, cells));
        // In the team table the r_country cell holds the matches caption, built from the matches
        // value of 39.
        assertEquals("Matches : 39", row(teams, 1, R.id.r_country));
        tapFormat(teams, R.id.tt);
        assertEquals("Team T20 4", row(teams, 4, R.id.r_name));
    }

    @Test
    public void aPlayerRowOpensThePlayerPage() throws Exception {
        Icc_ranking_main screen = open();
        // Child 0 is the header, so child 2 is the rank-2 player, whose id is "battingTEST2".
        tab(screen, 0, BattingRankFragment.class).getChildAt(2).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerInformation_main.class.getName(), player.getComponent().getClassName());
        assertEquals("battingTEST2", player.getStringExtra("player_id"));
    }
}
