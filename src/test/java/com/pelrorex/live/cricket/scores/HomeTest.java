/*
 * Robolectric tests of the home screen: its paged match cards, its match list, the match and
 * series screens they open, the point table the menu opens, and the card elevation while paging.
 * Every test first serves the sample documents with no VPN, opens MainActivity and waits until the
 * match list holds three rows, so each one starts from the same loaded screen. Reading texts,
 * reading rows and tapping rows rely on helpers from LiveMatchTest and SeriesPageTest. AppState is
 * static, and the opened match writes its state there.
 */
package com.pelrorex.live.cricket.scores;

import static com.pelrorex.live.cricket.scores.LiveMatchTest.list;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.row;
import static com.pelrorex.live.cricket.scores.LiveMatchTest.text;
import static com.pelrorex.live.cricket.scores.SeriesPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.scorecard.MatchCardAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The tall screen qualifier lets each list lay out all its rows as children, so a child index
 * reaches a row by its position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class HomeTest {
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The answers arrive on other threads. Waiting for exactly three rows makes sure the
        // sample documents are fetched and bound before a test body runs.
        list(home.getWindow().getDecorView(), R.id.match_list, 3);
    }

    /**
     * Joins the seven extras a match screen reads, putting '|' after each one, the last included.
     * A missing extra shows as the text null, because StringBuilder appends a null String that
     * way.
     */
    static String extras(Intent intent) {
        StringBuilder extras = new StringBuilder();
        for (String key : new String[]{"match_id", "series_id", "t1id", "t1name", "t2id", "t2name", "match_desc"}) {
            extras.append(intent.getStringExtra(key)).append('|');
        }
        return extras.toString();
    }

    @Test
    public void showsTheMatchesAsCardsAndRowsThatOpenTheMatchAndItsSeries() throws Exception {
        View card = MatchCardAdapter.cardViews.get(0);
        assertEquals("England tour of India|2nd ODI • Kolkata|IND 210/4 (35)|ENG 250/10 (50)|India need 41 runs in 90 balls",
                String.join("|", text(card, R.id.header1), text(card, R.id.locationn), text(card, R.id.t1), text(card, R.id.t2), text(card, R.id.bottom1)));
        // The card of a team batting again shows its second innings after " ...".
        assertEquals("AUS 320/10, 145/3|NZ 280/10 ...", text(MatchCardAdapter.cardViews.get(1), R.id.t1) + "|" + text(MatchCardAdapter.cardViews.get(1), R.id.t2));
        // Runs a second of the main looper's pending and delayed work before the card is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.details_layout).performClick();
        Intent match = shadowOf(home).getNextStartedActivity();
        assertEquals(Livescores.class.getName(), match.getComponent().getClassName());
        assertEquals("30001|3001|2|India|9|England|England tour of India, 2nd ODI|", extras(match));
        // Opening the first card's match records its state, inprogress, in the shared AppState.
        assertEquals("inprogress", AppState.state);
        card.findViewById(R.id.top_layout_header).performClick();
        Intent series = shadowOf(home).getNextStartedActivity();
        assertEquals(Match_series_page_main.class.getName() + "|3001", series.getComponent().getClassName() + "|" + series.getStringExtra("series_id"));

        RecyclerView rows = home.matchList;
        // Row 1 is the second match, the one whose first team bats again, and the row shows both
        // innings as the card does.
        assertEquals("New Zealand tour of Australia|AUS 320/10, 145/3|NZ 280/10", row(rows, 1, R.id.header1, R.id.t1, R.id.t2));
        // Row 2 opens the 1st ODI of the same series, and that match records complete in place of
        // inprogress.
        Intent fromRow = tap(home, rows, 2);
        assertEquals("30000|3001|2|India|9|England|England tour of India, 1st ODI|", extras(fromRow));
        assertEquals("complete", AppState.state);
        // Row 1's series header opens series 4001, not the 3001 that the other rows carry.
        rows.getChildAt(1).findViewById(R.id.top_layout_header).performClick();
        assertEquals("4001", shadowOf(home).getNextStartedActivity().getStringExtra("series_id"));
    }

    @Test
    public void theMenuOpensThePointTableOfTheCardInView() throws Exception {
        // The menu picks the series of the card now in view. After setUp that is the first card,
        // series 3001.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.point_table));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("3001", intent.getStringExtra("series_id"));
        PointTable table = Robolectric.buildActivity(PointTable.class, intent).setup().get();
        // Six rows: row 0 is the column header and row 1 a group heading, so the team rows follow
        // at 2 and later.
        RecyclerView rows = list(table.getWindow().getDecorView(), R.id.pointdata, 6);
        int[] cells = {R.id.ptteams, R.id.ptmatches, R.id.ptwin, R.id.ptloss, R.id.ptinterrupt, R.id.ptpoints, R.id.ptnrr};
        assertEquals("England tour of India", table.getTitle().toString());
        assertEquals("Teams|P|W|L|NR|PTS|NRR", row(rows, 0, cells));
        assertEquals("Group A", text(rows.getChildAt(1), R.id.ptteams));
        // Net run rate shows two decimals and an explicit sign, as in -1.20 and +0.50.
        assertEquals("England|2|0|2|0|0|-1.20", row(rows, 3, cells));
        assertEquals("Australia|1|1|0|0|2|+0.50", row(rows, 5, cells));
    }

    @Test
    public void thePointTableStopsItsQueueWhenClosedAndOffersRetryOnAnError() throws Exception {
        Intent intent = new Intent().putExtra("series_id", "3001").putExtra("series_name", "England tour of India");
        // While the sample data is still served, opening and closing the table must start
        // dispatcher threads and then stop every one it started. Only after that is each request
        // answered with 404.
        assertTrue(Device.closingStopsItsQueues(PointTable.class, intent));
        Device.serveNothing();
        assertTrue(Device.showsRetry(Robolectric.buildActivity(PointTable.class, intent).setup().get().getWindow().getDecorView()));
    }

    @Test
    public void pagingRaisesTheCardComingIntoView() {
        MatchCardAdapter cards = home.cardAdapter;
        assertTrue(cards.elevation > 0);
        // Moving to card 1 without animation and idling the looper settles the pager, so the base
        // elevation is read at rest.
        home.cardPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        float base = cards.elevation;
        // Half way from the first card to the second, both stand at five times the base.
        home.cardPager.beginFakeDrag();
        // The drag starts from card 1, so half the pager's width leaves it midway between cards 0
        // and 1. The 0.01 tolerance absorbs float rounding of base times 5.
        home.cardPager.fakeDragBy(home.cardPager.getWidth() / 2f);
        assertEquals(base * 5, cards.getCardViewAt(0).getCardElevation(), 0.01f);
        assertEquals(base * 5, cards.getCardViewAt(1).getCardElevation(), 0.01f);
        // Each beginFakeDrag is paired with endFakeDrag, which lets the pager leave its drag
        // state.
        home.cardPager.endFakeDrag();
    }
}
