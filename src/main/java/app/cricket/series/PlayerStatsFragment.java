/*
 * Shows a player's batting figures as a table built from the JSON text in AppState.playerData.
 * onCreateView parses it into playerJson and keeps the title, order and batting title and header
 * arrays. It shows a no-data view when both title and order are empty. The table itself is built
 * in onResume: while started and on tab 1, it shows the overlay, waits 140 ms on the handler, then
 * fills statRows with a header row and one row per batting header, with one value column per order
 * entry. onStart and onStop toggle the resumed flag that gates this, and onDestroyView cancels a
 * pending build before it releases the overlay.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.cricket.scorecard.ScorecardAdapter;
import app.cricket.model.PlayerStats;
import app.cricket.model.AppState;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class PlayerStatsFragment extends Fragment {

    /**
     * Static, so one list is shared by all instances of this class. Each onCreateView assigns a
     * new list and hands it to that instance's adapter; onResume and onDestroyView work on
     * whatever list the field holds at that moment.
     */
    public static List<PlayerStats> statRows;
    public ScorecardAdapter statsAdapter;
    public RecyclerView statsRecycler;
    /**
     * currentRow and rowIndex are scratch state for the build in onResume; each row is added to
     * statRows right after it is assigned.
     */
    public PlayerStats currentRow;
    public LinearLayoutManager layoutManager;
    public int rowIndex;

    public JsonObject playerJson;
    /**
     * titles labels the value columns, and orderArray gives the keys into batting.stats for those
     * columns in the same order. battingTitles labels the rows, and battingHeaders gives the key
     * of each row's value inside one stats entry.
     */
    public JsonArray titles, orderArray, battingTitles, battingHeaders;

    public View rootView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * resumed is true between onStart and onStop; the delayed build checks it before posting and
     * again when it runs.
     */
    public boolean resumed = false, overlayVisible;
    public View progressOverlay, noDataView;

    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playerinformation_p2_p3, container, false);

        statRows = new ArrayList<>();
        statRows.clear();

        handler = new Handler();

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        noDataView = rootView.findViewById(R.id.no_over_data);
        noDataView.bringToFront();

        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);

        statsRecycler = rootView.findViewById(R.id.player_details_bat);

        // The adapter gets the statRows list just created, so rows later added to that list show
        // after notifyDataSetChanged.
        statsAdapter = new ScorecardAdapter(R.layout.player_information_bat_ball_tuple, statRows);

        statsRecycler.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));

        layoutManager = new LinearLayoutManager(getActivity());

        statsRecycler.setLayoutManager(layoutManager);
        statsRecycler.setAdapter(statsAdapter);
        statsRecycler.setNestedScrollingEnabled(false);
        try {
            if (false) {
                throw (JSONException) null;
            }
            // If the parse or a lookup below throws, the fields assigned before it keep their new
            // values and the later ones stay as they were, null on a first creation.
            playerJson = new JsonObject(AppState.playerData);

            titles = playerJson.getArray("title");
            orderArray = playerJson.getArray("order");
            // The no-data view shows only when both arrays are empty; for example, two order
            // entries with no titles still hide it.
            if (orderArray.length() == 0 && titles.length() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            battingTitles = playerJson.getObject("batting").getArray("title");
            battingHeaders = playerJson.getObject("batting").getArray("header");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pull-to-refresh only stops the spinner at once; nothing is reloaded.
        refreshLayout.setOnRefreshListener(
                () -> refreshLayout.setRefreshing(false)
        );
        return rootView;
    }

    /**
     * Queued handler work is removed first, because the delayed build calls fadeOverlay with
     * progressOverlay, which is set to null at the end of this method.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        refreshLayout.removeAllViews();

        // This clears the list the static field holds now, which is this instance's list unless
        // another instance has replaced it since.
        statRows.clear();
        statsRecycler.removeAllViews();
        layoutManager.removeAllViews();

        rootView.removeCallbacks(null);

        fadeOverlay(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the table only while the resumed flag is set, the other condition holds, and
        // AppState.selectedTab is 1. In any other state the previous rows stay as they are.
        if (resumed && isResumed()) {
            if (AppState.selectedTab == 1) {
                // The overlay fades in now, and the build waits 140 ms on the handler before it
                // runs.
                fadeOverlay(progressOverlay, View.VISIBLE);
                // run fades the overlay out first, then checks resumed, isResumed() and the tab
                // again, since the fragment may have stopped or the tab changed during the delay.
                // If a check fails, nothing is rebuilt and the previous rows stay.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        fadeOverlay(progressOverlay, View.GONE);
                        if (resumed && isResumed()) {
                            if (AppState.selectedTab == 1 && orderArray != null) {
                                // Old rows are cleared before the rebuild, so running again does
                                // not duplicate the table.
                                statRows.clear();
                                // Only counts 1 to 5 have a case; for 0 or more than 5 no row is
                                // added, and the cleared list is shown empty after
                                // notifyDataSetChanged.
                                int columnCount = orderArray.length();
                                try {
                                    // one value column per entry of the order array, up to five
                                    switch (columnCount) {
                                        // The first row is the header: an empty cell above the row
                                        // labels, then one title per column, so titles needs as
                                        // many entries as there are columns.
                                        case 1: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.getString(0),
                                                    "",
                                                    "",
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            // One row per batting header: its label comes from
                                            // battingTitles at the same index, and each column c
                                            // holds batting.stats[order[c]][header]. For example,
                                            // order ["a"], headers ["runs", "avg"] and
                                            // battingTitles ["Runs", "Average"] give the header
                                            // row, then ("Runs", stats.a.runs) and ("Average",
                                            // stats.a.avg).
                                            for (rowIndex = 0; rowIndex < battingHeaders.length(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.getString(rowIndex),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(0)).getString(battingHeaders.getString(rowIndex)),
                                                        "",
                                                        "",
                                                        "",
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        // This has the same layout as the one-column case plus a
                                        // second value column from orderArray index 1; cases 3 to
                                        // 5 add columns the same way and pass empty strings for
                                        // the columns they do not fill.
                                        case 2: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.getString(0),
                                                    titles.getString(1),
                                                    "",
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.length(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.getString(rowIndex),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(0)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(1)).getString(battingHeaders.getString(rowIndex)),
                                                        "",
                                                        "",
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        case 3: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.getString(0),
                                                    titles.getString(1),
                                                    titles.getString(2),
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.length(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.getString(rowIndex),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(0)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(1)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(2)).getString(battingHeaders.getString(rowIndex)),
                                                        "",
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        case 4: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.getString(0),
                                                    titles.getString(1),
                                                    titles.getString(2),
                                                    titles.getString(3),
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.length(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.getString(rowIndex),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(0)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(1)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(2)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(3)).getString(battingHeaders.getString(rowIndex)),
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        case 5: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.getString(0),
                                                    titles.getString(1),
                                                    titles.getString(2),
                                                    titles.getString(3),
                                                    titles.getString(4)
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.length(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.getString(rowIndex),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(0)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(1)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(2)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(3)).getString(battingHeaders.getString(rowIndex)),
                                                        playerJson.getObject("batting").getObject("stats").getObject(orderArray.getString(4)).getString(battingHeaders.getString(rowIndex))
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                    }
                                    // The whole list is redrawn, since its rows were cleared and
                                    // added again rather than changed one by one.
                                    statsAdapter.notifyDataSetChanged();
                                    fadeOverlay(progressOverlay, View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    statsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, 140);
            }
        }
    }

    /**
     * resumed turns true here and false in onStop, so a build queued just before onStop does
     * nothing when it runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * With VISIBLE, the overlay starts fully transparent and reaches full alpha over 10 ms.
     * Otherwise it fades from its current alpha to 0 and then takes the requested visibility.
     * overlayVisible records only the latest request.
     */
    public final void fadeOverlay(final View overlay, final int visibility) {
        overlayVisible = (visibility == View.VISIBLE);

        if (overlayVisible) {
            overlay.setAlpha(0);
        }

        // show the overlay while the fade runs, then settle on the requested visibility
        overlay.setVisibility(View.VISIBLE);
        overlay.animate().setDuration(10).alpha(overlayVisible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlay.setVisibility(visibility);
            }
        });
    }
}
