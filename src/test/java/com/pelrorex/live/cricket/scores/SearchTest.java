/*
 * Robolectric tests for the player search screen, run against the sample data. The search helper
 * inflates the home menu and submits a name in its SearchView. It then checks that the started
 * intent carries the name as "p_name" and builds the search screen from that intent. The tests
 * check the matching rows and that a tap opens the player, that closing stops the queue, and the
 * retry flow behind a VPN.
 */
package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
    }

    /** Types a name into the home screen's search and returns the search screen it opens. */
    private Search_cricket_player search(String name) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search_player).getActionView()).setQuery(name, true);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("p_name"));
        return Robolectric.buildActivity(Search_cricket_player.class, intent).setup().get();
    }

    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.p_name)).getText().toString();
    }

    @Test
    public void listsOnlyMatchingPlayersAndATapOpensThePlayer() throws Exception {
        // The lower-case "kumar" must match "Arun Kumar" and "Ravi Kumar Menon" and nothing else.
        Search_cricket_player screen = search("kumar");
        RecyclerView list = screen.findViewById(R.id.browse_data_search);
        assertTrue(Device.waitFor(() -> list.getChildCount() == 2));
        assertEquals("'kumar'", screen.getTitle().toString());
        assertEquals("Arun Kumar", rowName(list, 0));
        assertEquals("Ravi Kumar Menon", rowName(list, 1));
        // For the first row, the p_role cell shows the country, "India".
        assertEquals("India", ((TextView) list.getChildAt(0).findViewById(R.id.p_role)).getText().toString());

        // The second row is Ravi Kumar Menon, whose player id is "1003".
        list.getChildAt(1).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerInformation_main.class.getName(), player.getComponent().getClassName());
        assertEquals("1003", player.getStringExtra("player_id"));
    }

    @Test
    public void closingTheSearchStopsItsQueue() throws Exception {
        assertTrue(Device.closingStopsItsQueues(Search_cricket_player.class, new Intent().putExtra("p_name", "kumar")));
    }

    @Test
    public void behindAVpnItWaitsForARetry() throws Exception {
        Device.setNetwork(true);
        Search_cricket_player screen = search("carter");
        assertEquals(View.VISIBLE, screen.retryView.getVisibility());
        // While the network flag is still true, a retry tap leaves the retry view showing.
        screen.retryView.performClick();
        assertEquals(View.VISIBLE, screen.retryView.getVisibility());

        Device.setNetwork(false);
        // With the flag cleared, a retry tap hides the view and starts the search. It must then
        // produce one result.
        screen.retryView.performClick();
        assertEquals(View.GONE, screen.retryView.getVisibility());
        assertTrue(Device.waitFor(() -> screen.adapter.getItemCount() == 1));
        // playerList is static, so the result is read from the class rather than from the screen.
        assertEquals("Ben Carter", Search_cricket_player.playerList.get(0).name);
    }
}
