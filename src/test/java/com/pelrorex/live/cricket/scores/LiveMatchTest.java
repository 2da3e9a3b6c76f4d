/*
 * Robolectric tests of the match screen, Livescores, and what it leads to: the info, live,
 * scorecard, overs and highlights pages in its pager, the drive mode screen, and the table
 * adapters bound on their own. Each test serves the sample documents with no VPN and opens the
 * match with the extras a match row sends. It then turns the pager to a page, waits on the main
 * looper until a list holds an exact number of rows, and compares view texts joined by '|'. Some
 * tests serve an empty or hand-written document root in place of the samples, to reach the retry
 * view or the preview layout. AppState is static state that the screens write and the tests read
 * or reset.
 */
package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.AppState;
import app.cricket.model.BatsmanEntry;
import app.cricket.model.BatsmanItem;
import app.cricket.model.BowlerEntry;
import app.cricket.model.BowlerItem;
import app.cricket.model.CommentaryEntry;
import app.cricket.model.FallOfWicketRow;
import app.cricket.model.PlayerStatRow;
import app.cricket.model.PlayerStats;
import app.cricket.model.PowerplayRow;
import app.cricket.scorecard.BatsmanAdapter;
import app.cricket.scorecard.BatsmanAdapter2;
import app.cricket.scorecard.BowlerAdapter;
import app.cricket.scorecard.BowlerAdapter2;
import app.cricket.scorecard.PlayerHeaderAdapter;
import app.cricket.scorecard.PlayerRowAdapter;
import app.cricket.scorecard.ScorecardAdapter;
import app.cricket.scorecard.WicketAdapter;
import app.cricket.scorecard.WicketAdapter2;
import app.cricket.series.InningsHighlightsFragment;
import app.cricket.series.LiveCommentaryFragment;
import app.cricket.series.MatchInfoFragment;
import app.cricket.series.OverHighlightsFragment;
import app.cricket.series.ScorecardFragment;

import com.pelrorex.live.cricket.scores.adapters.Livescore_live_commentary_adpter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The very tall screen lets each list lay out every row as a child, so child indexes match adapter
 * positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveMatchTest {
    /**
     * Gives each test that writes its own documents a fresh folder, which the rule deletes after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
    }

    /** The match as a match row opens it. */
    static Intent intent() {
        // These are the extras HomeTest.extras reads from a row's intent: match 30001 of series
        // 3001, with team ids 2 and 9.
        return new Intent().putExtra("match_id", "30001").putExtra("series_id", "3001")
                .putExtra("t1id", "2").putExtra("t1name", "IND").putExtra("t2id", "9").putExtra("t2name", "ENG")
                .putExtra("match_desc", "2nd ODI, India need 41 runs in 90 balls");
    }

    static Livescores open() {
        // setup() drives the screen through create, start and resume, so its requests begin before
        // this returns, and callers still wait for rows.
        return Robolectric.buildActivity(Livescores.class, intent()).setup().get();
    }

    static <T extends Fragment> View page(Livescores match, Class<T> type, int position) {
        // Only a page that the pager has made current loads its data, as
        // aPageLoadsOnlyOnceItIsInView checks, so a page is turned to before it is read.
        match.viewPager.setCurrentItem(position);
        return TeamPageTest.fragmentView(match, type);
    }

    /** The text of a view, its runs of spaces (no-break ones too) made one. */
    static String text(View root, int id) {
        // No-break spaces are replaced before runs are collapsed, so a mix of both kinds becomes
        // one space. For example "64  (50) " reads "64 (50)".
        return ((TextView) root.findViewById(id)).getText().toString().replace('\u00a0', ' ').replaceAll(" +", " ").trim();
    }

    /**
     * Reads the given cells of one child and joins them with '|'; for example, title and
     * information on child 1 give "Series|England tour of India". The index is a child index,
     * which equals the adapter position only while the list shows from row zero.
     */
    static String row(RecyclerView list, int position, int... ids) {
        StringJoiner cells = new StringJoiner("|");
        for (int id : ids) cells.add(text(list.getChildAt(position), id));
        return cells.toString();
    }

    static RecyclerView list(View page, int id, int rows) throws Exception {
        RecyclerView list = page.findViewById(id);
        // Waits for exactly this many children rather than at least, so a list that binds extra
        // rows fails. Device.waitFor gives up after 500 rounds of the looper.
        assertTrue(Device.waitFor(() -> list.getChildCount() == rows));
        return list;
    }

    @Test
    public void infoShowsSquadsAndDetails() throws Exception {
        Livescores match = open();
        View info = page(match, MatchInfoFragment.class, 0);
        RecyclerView details = list(info, R.id.info, 10);
        assertEquals("Series|England tour of India", row(details, 1, R.id.title, R.id.information));
        assertEquals("Umpire 2|P Jones (AUS)", row(details, 6, R.id.title, R.id.information));
        RecyclerView teams = list(info, R.id.teams_data, 2);
        assertEquals("|England", row(teams, 1, R.id.title, R.id.information));
        // Loading the info page fills the shared playerIds list with six squad players. The live,
        // scorecard and overs tests wait for this page's team list before turning to their own
        // page.
        assertEquals(6, AppState.playerIds.size());
    }

    @Test
    public void liveShowsScoresBatsmenBowlersAndCommentary() throws Exception {
        Livescores match = open();
        list(page(match, MatchInfoFragment.class, 0), R.id.teams_data, 2);
        View live = page(match, LiveCommentaryFragment.class, 1);
        RecyclerView commentary = list(live, R.id.recycle, 4);
        // Turning to the live page records it as page 1 in the shared AppState.
        assertEquals(1, AppState.currentPage);
        assertEquals("inprogress", AppState.state);
        // The innings label runs straight on after the overs, because text() only collapses spaces
        // and adds none.
        assertEquals("IND 210/4 (35.0)INN2", text(match.getWindow().getDecorView(), R.id.team1));
        assertEquals("ENG 250/10 (50.0)INN1", text(match.getWindow().getDecorView(), R.id.team2));
        assertEquals("India need 41 runs in 90 balls", text(match.getWindow().getDecorView(), R.id.match_status));
        RecyclerView batsmen = list(live, R.id.news, 3);
        assertEquals("Batsman|R|B|4s|6s|SR", row(batsmen, 0, R.id.batsman, R.id.run, R.id.ball, R.id.four, R.id.six, R.id.sr));
        assertEquals("Arun Kumar*|64|50", row(batsmen, 1, R.id.batsman, R.id.run, R.id.ball));
        assertEquals("Dev Patel|12|10", row(batsmen, 2, R.id.batsman, R.id.run, R.id.ball));
        RecyclerView bowlers = list(live, R.id.liveballing, 3);
        assertEquals("Sam Wilson|7|0|38|2", row(bowlers, 1, R.id.bowler, R.id.over, R.id.maiden, R.id.run, R.id.wicket));
        View keystat = list(live, R.id.keystat, 1).getChildAt(0);
        // The current rate follows from the sample score: 210 runs in 35 overs is 6.00 an over.
        // The first-innings block stays hidden until the arrow is tapped.
        assertEquals("KEYSTAT CRR 6.00RR 2.67 |", text(keystat, R.id.keydata));
        assertEquals(View.GONE, keystat.findViewById(R.id.inn1data).getVisibility());
        keystat.findViewById(R.id.imageView5).performClick();
        // The row is looked up again after the tap rather than taken from keystat, since the list
        // may rebind it into another child.
        assertTrue(Device.waitFor(() -> ((RecyclerView) live.findViewById(R.id.keystat)).getChildAt(0).findViewById(R.id.inn1data).getVisibility() == View.VISIBLE));
        assertEquals("Partnership : 45(30)", text(((RecyclerView) live.findViewById(R.id.keystat)).getChildAt(0), R.id.t2));
        // Child 0 of the commentary is the over summary: the over number, a batter with runs
        // (balls), and the bowler's overs-maidens-runs-wickets.
        View summary = commentary.getChildAt(0);
        assertEquals("OVR 35.0|Arun Kumar|64 (50)|Sam Wilson|7-0-38-2", new StringJoiner("|").add(text(summary, R.id.b_over_no))
                .add(text(summary, R.id.b_sp_name)).add(text(summary, R.id.b_sp_score)).add(text(summary, R.id.b_b_name))
                .add(text(summary, R.id.b_b_score)).toString());
        assertEquals("Wilson to Kumar, FOUR, driven through the covers", text(commentary.getChildAt(1), R.id.conmment));
    }

    @Test
    public void scorecardShowsEachInningsAndTogglesThem() throws Exception {
        Livescores match = open();
        list(page(match, MatchInfoFragment.class, 0), R.id.teams_data, 2);
        View card = page(match, ScorecardFragment.class, 2);
        RecyclerView batting = list(card, R.id.battingcardinn1, 3);
        // The page opens on the first innings, England's, and only that innings' block is bound to
        // the inn1 lists.
        assertEquals("ENG INN1", text(card, R.id.keydata1));
        assertEquals("Ben Carter|c Kumar b Patel|88|95", row(batting, 1, R.id.batsman, R.id.status, R.id.run, R.id.ball));
        assertEquals("Total 250-10 (50.0)", text(card, R.id.total11));
        // The parts add up to the total: 1 + 4 + 6 + 1 + 0 = 12.
        assertEquals("Extras : 12 | b 1 lb 4 wd 6 nb 1 p 0", text(card, R.id.extras11));
        assertEquals("Dev Patel|10|1|45|3", row(list(card, R.id.ballingcardinn1, 3), 1, R.id.bowler, R.id.over, R.id.maiden, R.id.run, R.id.wicket));
        assertEquals("Sam Wilson|80-1|18.2", row(list(card, R.id.fallwinn1, 2), 1, R.id.w_name, R.id.w_score, R.id.w_over));
        // Powerplay rows reuse the wicket row's cell ids but put the overs before the score.
        assertEquals("mandatory|0.1-10.0|48", row(list(card, R.id.power111, 2), 1, R.id.w_name, R.id.w_over, R.id.w_score));
        assertEquals("Tom Hughes,", text(card, R.id.notplay22));
        assertEquals("India need 41 runs in 90 balls", text(match.getWindow().getDecorView(), R.id.match_status));

        View second = card.findViewById(R.id.inn2dataLayout);
        // The second innings starts hidden. Its header toggles it and hides the first innings
        // while it is open.
        assertEquals(View.GONE, second.getVisibility());
        card.findViewById(R.id.inn22mainlayout).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.inn1dataLayout).getVisibility());
        // A second tap on the same header hides the second innings again.
        card.findViewById(R.id.inn22mainlayout).performClick();
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void oversShowEachOverWithItsBalls() throws Exception {
        Livescores match = open();
        list(page(match, MatchInfoFragment.class, 0), R.id.teams_data, 2);
        View overs = page(match, OverHighlightsFragment.class, 3);
        RecyclerView list = list(overs, R.id.recycler, 2);
        // Row 0 is over 35, bowled by Sam Wilson, in which 9 runs took the score to 210/4.
        assertEquals("Ov 35|9 Runs|210/4|Bowler : Sam Wilson", row(list, 0, R.id.overss, R.id.runss, R.id.scoree, R.id.bowlerss));
        // Row 1's ball strip lays out six child views.
        assertEquals(6, ((ViewGroup) list.getChildAt(1).findViewById(R.id.over)).getChildCount());
        assertEquals("Tom Hughes|8|1|41|1", row(list(overs, R.id.liveballing, 3), 2, R.id.bowler, R.id.over, R.id.maiden, R.id.run, R.id.wicket));
    }

    @Test
    public void highlightsListTheChosenInningsAndEvent() throws Exception {
        Livescores match = open();
        // The highlights page needs nothing from the info page, so it is read without loading that
        // page first.
        View highlights = page(match, InningsHighlightsFragment.class, 4);
        RecyclerView list = list(highlights, R.id.recycler_high, 1);
        assertEquals("45.3|Carter hits a SIX|230", row(list, 0, R.id.over, R.id.conmment, R.id.ov_score));
        ((Spinner) highlights.findViewById(R.id.spinner1)).setSelection(1);
        // A new spinner choice refills the list on other threads, so the test waits for the new
        // row count before it reads the rows.
        assertTrue(Device.waitFor(() -> list.getChildCount() == 3));
        assertEquals("34.2|Kumar drives for FOUR|205", row(list, 0, R.id.over, R.id.conmment, R.id.ov_score));
        ((Spinner) highlights.findViewById(R.id.spinner2)).setSelection(3);
        // The second spinner narrows the first innings' highlights from three rows to one.
        assertTrue(Device.waitFor(() -> list.getChildCount() == 1));
        assertEquals("28.1|Menon bowled by Wilson", row(list, 0, R.id.over, R.id.conmment));
    }

    @Test
    public void driveModeIsAddedOnceAndShowsTheLiveScore() throws Exception {
        // AppState.menu is static, so it is cleared here so that the wait below sees this screen's
        // menu and not one left by an earlier test.
        AppState.menu = null;
        Livescores match = open();
        assertTrue(Device.waitFor(() -> AppState.menu != null));
        View live = page(match, LiveCommentaryFragment.class, 1);
        list(live, R.id.recycle, 4);
        // The listener is read from SwipeRefreshLayout's private field so that a refresh runs
        // without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(live.findViewById(R.id.swipeToRefresh), "mListener");
        refresh.onRefresh();
        // The first refresh of a match with scores adds the drive mode item, so the menu holds two
        // items.
        assertTrue(Device.waitFor(() -> AppState.menu.size() == 2));
        refresh.onRefresh();
        // A second refresh is given 200 ms of looper time to add another item. The count must stay
        // at 2, so drive mode is added only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, AppState.menu.size());
        MenuItem driveMode = AppState.menu.getItem(0);
        assertEquals("Drive Mode", driveMode.getTitle().toString());

        ((MenuBuilder) AppState.menu).performItemAction(driveMode, 0);
        // Performing the menu item starts the Darkmode screen from the match screen.
        Intent started = shadowOf(match).getNextStartedActivity();
        assertEquals(Darkmode.class.getName(), started.getComponent().getClassName());
        Darkmode darkmode = Robolectric.buildActivity(Darkmode.class, started).setup().get();
        View screen = darkmode.getWindow().getDecorView();
        // Drive mode fetches its own data, so the test waits for the first team's score before
        // reading the rest.
        assertTrue(Device.waitFor(() -> text(screen, R.id.team1).equals("IND 210/4 (35.0)INN2")));
        assertEquals("ENG 250/10 (50.0)INN1", text(screen, R.id.team2));
        // The target is England's 250 plus one, so TAR shows 251.
        assertEquals("CRR 6.00 | RR 2.67 | TAR 251", text(screen, R.id.keystat));
        assertEquals("Arun Kumar*|64 (50)", row(list(screen, R.id.bat, 3), 1, R.id.back_batsman, R.id.run_ball));
        // The balls of two overs, six apiece, are joined by " | ".
        assertEquals("1 4 0 1 2 1 | 0 0 W 1 1 6", text(screen, R.id.rballs));
    }

    @Test
    public void closingTheMatchOrItsDriveModeStopsTheirQueues() throws Exception {
        // Each screen must start dispatcher threads when opened and stop every one it started when
        // destroyed.
        assertTrue(Device.closingStopsItsQueues(Livescores.class, intent()));
        assertTrue(Device.closingStopsItsQueues(Darkmode.class, intent()));
    }

    @Test
    public void anErrorAnswerShowsTheRetryViewInPlaceOfTheOverlay() throws Exception {
        // With every request answered 404, each page that loads data and the drive mode screen
        // must swap their loading overlay for the retry view.
        Device.serveNothing();
        Livescores match = open();
        assertTrue(Device.showsRetry(page(match, MatchInfoFragment.class, 0)));
        assertTrue(Device.showsRetry(page(match, ScorecardFragment.class, 2)));
        assertTrue(Device.showsRetry(Robolectric.buildActivity(Darkmode.class, intent()).setup().get().getWindow().getDecorView()));
    }

    @Test
    public void aMatchInfoThatIsNotJsonShowsTheRetryView() throws Exception {
        File root = folder.newFolder();
        // An HTML body where JSON is expected must end in the retry view, as an error answer does.
        Device.write(root, "cbzios/match/30001/index.json", "<html>Service unavailable</html>");
        Device.serve(root);
        assertTrue(Device.showsRetry(page(open(), MatchInfoFragment.class, 0)));
    }

    @Test
    public void aSecondMatchLoadsItsPagesAfterTheFirstIsClosed() throws Exception {
        ActivityController<Livescores> first = Robolectric.buildActivity(Livescores.class, intent()).setup();
        Livescores second = open();
        // The first match is destroyed only after the second is open. Closing it must not stop the
        // second match's requests, so each of the second's five pages must still fill its list.
        first.pause().stop().destroy();
        list(page(second, MatchInfoFragment.class, 0), R.id.teams_data, 2);
        list(page(second, LiveCommentaryFragment.class, 1), R.id.news, 3);
        list(page(second, ScorecardFragment.class, 2), R.id.battingcardinn1, 3);
        list(page(second, OverHighlightsFragment.class, 3), R.id.recycler, 2);
        list(page(second, InningsHighlightsFragment.class, 4), R.id.recycler_high, 1);
    }

    /**
     * Scrolls sixty rows through a short list; no row after the header may wear the header's
     * colour, as a header holder rebound to a player row would.
     */
    static void scrollKeepsTheHeaderToRowZero(RecyclerView.Adapter<?> adapter) {
        // A bare Activity hosts the list, so each adapter is checked apart from any screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        int row = host.getColor(R.color.tableRow);
        for (int step = 0; step < 60; step++) {
            // At 480 by 150 pixels only a few rows fit. Sixty steps of 25 pixels scroll 1500
            // pixels, so holders are recycled and rebound many times.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 150);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Position 0 is the header, and only it may wear its own colour. Every later row
                // must have the row colour and be clickable, except in ScorecardAdapter.
                if (list.getChildAdapterPosition(child) > 0) {
                    assertEquals(row, ((ColorDrawable) child.getBackground()).getColor());
                    assertTrue(child.isClickable() || adapter instanceof ScorecardAdapter);
                }
            }
            list.scrollBy(0, 25);
        }
    }

    @Test
    public void scrolledTablesBindTheHeaderOnlyToRowZero() {
        // Every item below uses player id 1, the one id in these shared lists.
        AppState.playerIds = new ArrayList<>(List.of("1"));
        AppState.playerNames = new ArrayList<>(List.of("Arun Kumar"));
        List<BatsmanItem> batting = new ArrayList<>();
        List<BowlerItem> bowling = new ArrayList<>();
        List<FallOfWicketRow> wickets = new ArrayList<>();
        List<PowerplayRow> powerplays = new ArrayList<>();
        List<BatsmanEntry> batsmen = new ArrayList<>();
        List<BowlerEntry> bowlers = new ArrayList<>();
        List<PlayerStats> stats = new ArrayList<>();
        List<PlayerStatRow> statRows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // One batter has runs but no balls yet.
            batting.add(new BatsmanItem("1", "c Patel b Wilson", "5", i == 30 ? "" : "10", "0", "0", "50", "", "", ""));
            bowling.add(new BowlerItem("1", "4.0", "0", "20", "1", "0", "0", "5", "", "", ""));
            wickets.add(new FallOfWicketRow("1", "80-1", "18.2"));
            powerplays.add(new PowerplayRow("mandatory", "0.1-10.0", "48"));
            // Entry 1 has zero balls. It is bound on its own at the end to check the strike rate.
            batsmen.add(new BatsmanEntry("1", "Arun Kumar", "6", i == 1 ? "0" : "10", "0", "0", "0", "60"));
            bowlers.add(new BowlerEntry("1", "Sam Wilson", "38", "7", "0", "2", "1", "5.4"));
            stats.add(new PlayerStats("Runs", "2950", "3400", "810", "", ""));
            statRows.add(new PlayerStatRow("1001", "ODI", "Arun Kumar", "batsman", "2", "140", "140.0", "120.6"));
        }
        scrollKeepsTheHeaderToRowZero(new BatsmanAdapter2(R.layout.livescore_scorecard_batting_tuple, batting));
        scrollKeepsTheHeaderToRowZero(new BowlerAdapter2(R.layout.livescore_scorecard_balling_tuple, bowling));
        scrollKeepsTheHeaderToRowZero(new WicketAdapter(wickets));
        scrollKeepsTheHeaderToRowZero(new WicketAdapter2(powerplays));
        BatsmanAdapter live = new BatsmanAdapter(R.layout.livescore_livebatting_tuple, batsmen);
        scrollKeepsTheHeaderToRowZero(live);
        scrollKeepsTheHeaderToRowZero(new BowlerAdapter(R.layout.livescore_liveballing_tuple, bowlers));
        scrollKeepsTheHeaderToRowZero(new ScorecardAdapter(R.layout.player_information_bat_ball_tuple, stats));
        scrollKeepsTheHeaderToRowZero(new PlayerRowAdapter(R.layout.match_series_page_statsdetails_tuple, statRows));
        scrollKeepsTheHeaderToRowZero(new PlayerHeaderAdapter(R.layout.match_series_page_statsdetails_tuple, statRows));

        // A batter at the crease who has faced no ball has no strike rate.
        BatsmanAdapter.BatsmanHolder holder = live.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 1 is the entry with 6 runs from 0 balls, so the strike rate shows '-' in place
        // of a quotient.
        live.onBindViewHolder(holder, 1);
        assertEquals("-", holder.strikeRateText.getText().toString());
    }

    @Test
    public void anOverBreakBindsAsTheRowItWasMadeFor() {
        AppState.playerIds = new ArrayList<>();
        AppState.playerNames = new ArrayList<>();
        // Entry 0 is an over break and entry 1 an ordinary ball, so the two ask for different view
        // types.
        Livescore_live_commentary_adpter adapter = new Livescore_live_commentary_adpter(0, List.of(
                new CommentaryEntry("2", "35.0", "", "over-break", "210", "4", "1 4 0 1 2 1", "9", "1", "2", "3", "64 (50)", "12 (10)", "7-0-38-2"),
                new CommentaryEntry("1", "34.6", "FOUR", "four", "", "", "", "", "", "", "", "", "", "")));
        // The holder is made for entry 0's type.
        RecyclerView.ViewHolder blank = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        // The list asks the next row's type (to prefetch it) before it binds the first.
        adapter.getItemViewType(1);
        // Binding must follow the position it is given, not the type asked for last, so bbb stays
        // empty on the over-break row.
        adapter.onBindViewHolder(blank, 0);
        assertEquals("", ((TextView) blank.itemView.findViewById(R.id.bbb)).getText().toString());
    }

    @Test
    public void aPageLoadsOnlyOnceItIsInView() throws Exception {
        Livescores match = open();
        list(page(match, MatchInfoFragment.class, 0), R.id.teams_data, 2);
        // Fragment 2 is the scorecard page. It exists already even though page 0 is the one shown.
        View card = match.getSupportFragmentManager().getFragments().get(2).getView();
        // A second of looper time gives any request a chance to finish. An empty batting list and
        // a hidden first-innings header show that the page has not loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) card.findViewById(R.id.battingcardinn1)).getChildCount());
        assertEquals(View.GONE, card.findViewById(R.id.inn11mainlayout).getVisibility());
        page(match, ScorecardFragment.class, 2);
        // Turning to the page starts its load, and the same view then fills with three batting
        // rows.
        list(card, R.id.battingcardinn1, 3);
    }

    @Test
    public void aPreviewWithoutScoresShowsOnlyItsCommentaryAndNoDriveMode() throws Exception {
        File root = folder.newFolder();
        // This is the path layout that Device.write uses, built by hand here.
        File match = new File(root, "mapps.cricbuzz.com/cbzios/match/30001/commentary.json");
        match.getParentFile().mkdirs();
        // A preview: a header with a state and a status, and one commentary line, with no score
        // fields.
        Files.writeString(match.toPath(), "{\"header\":{\"state\":\"preview\",\"status\":\"Starts at 10:00\"},"
                + "\"comm_lines\":[{\"comm\":\"Welcome to the match\",\"timestamp\":\"1\"}]}");
        Device.serve(root);
        AppState.menu = null;
        Livescores screen = open();
        View live = page(screen, LiveCommentaryFragment.class, 1);
        RecyclerView commentary = list(live, R.id.recycle, 1);
        assertEquals("Welcome to the match", text(commentary.getChildAt(0), R.id.conmment));
        // A commentary line with no over hides its over column.
        assertEquals(View.GONE, commentary.getChildAt(0).findViewById(R.id.over).getVisibility());
        assertEquals("Starts at 10:00", text(screen.getWindow().getDecorView(), R.id.match_status));
        // With no scores, the key stat list is hidden and the batting list binds no rows.
        assertEquals(View.GONE, live.findViewById(R.id.keystat).getVisibility());
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.news)).getChildCount());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(live.findViewById(R.id.swipeToRefresh), "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Refreshing a preview leaves a single menu item, so drive mode is not added.
        assertEquals(1, AppState.menu.size());
    }
}
