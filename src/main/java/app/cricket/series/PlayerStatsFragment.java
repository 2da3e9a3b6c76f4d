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

import b.r.d.l;

import app.cricket.scorecard.ScorecardAdapter;
import com.cricket.live.scores.app.data.PlayerStats;
import com.cricket.live.scores.app.data.AppState;
import com.pelrorex.live.cricket.scores.R;

import g.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class PlayerStatsFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment. Each onCreateView replaces it
     * with a fresh list that the new adapter is built on.
     */
    public static List<PlayerStats> statRows;
    public ScorecardAdapter statsAdapter;
    public RecyclerView statsRecycler;
    public PlayerStats currentRow;
    public LinearLayoutManager layoutManager;
    public int rowIndex;

    public g.a.b_2 playerJson;
    public a_2 titles, orderArray, battingTitles, battingHeaders;

    public View rootView;

    public SwipeRefreshLayout refreshLayout;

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

        statsAdapter = new ScorecardAdapter(R.layout.player_information_bat_ball_tuple, statRows);

        statsRecycler.g(new l(Objects.requireNonNull(i()), 1));

        layoutManager = new LinearLayoutManager(i());

        statsRecycler.setLayoutManager(layoutManager);
        statsRecycler.setAdapter(statsAdapter);
        statsRecycler.setNestedScrollingEnabled(false);
        try {
            if (false) {
                throw (JSONException) null;
            }
            playerJson = new g.a.b_2(AppState.playerData);

            titles = playerJson.e("title");
            orderArray = playerJson.e("order");
            // The no-data view is shown only when both "order" and "title" are empty. A single
            // non-empty array is enough to hide it.
            if (orderArray.f() == 0 && titles.f() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            // If any earlier read throws, these stay null. The rebuild in the resume path then
            // fails inside its own catch and adds no rows.
            battingTitles = playerJson.f("batting").e("title");
            battingHeaders = playerJson.f("batting").e("header");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The refresh gesture only stops the spinner. The table is rebuilt only by the resume
        // path.
        refreshLayout.setOnRefreshListener(
                () -> refreshLayout.setRefreshing(false)
        );
        return rootView;
    }

    @Override
    public void D() {
        E = true;

        if (handler != null) {
            // Pending rebuilds are dropped first so none can run against the views that are torn
            // down below.
            handler.removeCallbacksAndMessages(null);
        }

        refreshLayout.removeAllViews();

        // Clears the shared static list. Any adapter still built on it will then see no rows.
        statRows.clear();
        statsRecycler.removeAllViews();
        layoutManager.C0();

        rootView.removeCallbacks(null);

        // The fade is started before the field is nulled. The listener holds its own reference to
        // the view, so the end callback still works.
        fadeOverlay(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
    }

    @Override
    public void I() {
        E = true;
    }

    @Override
    public void K() {
        E = true;
        // Rebuilds the table only while the resumed flag is set, the other condition holds, and
        // AppState.status is 1. In any other state the previous rows stay as they are.
        if (resumed && y()) {
            if (AppState.status == 1) {
                fadeOverlay(progressOverlay, View.VISIBLE);
                // The table is built 140 ms after the overlay is shown. Both conditions are
                // checked again inside because the fragment may have paused during the delay.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        fadeOverlay(progressOverlay, View.GONE);
                        if (resumed && y()) {
                            if (AppState.status == 1) {
                                // The list is cleared before rebuilding, so repeated resumes do
                                // not duplicate rows. If an exception stops the build partway, the
                                // rows added so far remain.
                                statRows.clear();
                                // Each entry of "order" becomes one value column, up to five. With
                                // 0 or more than 5 entries no case matches, so the list stays
                                // empty and the adapter shows nothing.
                                int columnCount = orderArray.f();
                                try {
                                    // one value column per entry of the order array, up to five
                                    switch (columnCount) {
                                        // The first row is the header, with an empty label cell
                                        // followed by the titles. Every "title" index used must
                                        // exist, so "title" needs at least as many entries as
                                        // "order".
                                        case 1: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.e(0),
                                                    "",
                                                    "",
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            // One row per batting header, labelled from
                                            // "batting.title" at the same index. That array needs
                                            // at least as many entries as "header". For example, 2
                                            // order keys and 3 headers give 1 header row and 3
                                            // stat rows.
                                            for (rowIndex = 0; rowIndex < battingHeaders.f(); rowIndex++) {
                                                // Each value is looked up in "batting.stats" under
                                                // the order key for its column, then under the
                                                // header key. A missing key throws and ends the
                                                // build through the catch below.
                                                currentRow = new PlayerStats(
                                                        battingTitles.e(rowIndex),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(0)).h(battingHeaders.e(rowIndex)),
                                                        "",
                                                        "",
                                                        "",
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        case 2: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.e(0),
                                                    titles.e(1),
                                                    "",
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.f(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.e(rowIndex),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(0)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(1)).h(battingHeaders.e(rowIndex)),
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
                                                    titles.e(0),
                                                    titles.e(1),
                                                    titles.e(2),
                                                    "",
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.f(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.e(rowIndex),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(0)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(1)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(2)).h(battingHeaders.e(rowIndex)),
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
                                                    titles.e(0),
                                                    titles.e(1),
                                                    titles.e(2),
                                                    titles.e(3),
                                                    ""
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.f(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.e(rowIndex),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(0)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(1)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(2)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(3)).h(battingHeaders.e(rowIndex)),
                                                        ""
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                        case 5: {
                                            currentRow = new PlayerStats(
                                                    "",
                                                    titles.e(0),
                                                    titles.e(1),
                                                    titles.e(2),
                                                    titles.e(3),
                                                    titles.e(4)
                                            );
                                            statRows.add(currentRow);
                                            for (rowIndex = 0; rowIndex < battingHeaders.f(); rowIndex++) {
                                                currentRow = new PlayerStats(
                                                        battingTitles.e(rowIndex),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(0)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(1)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(2)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(3)).h(battingHeaders.e(rowIndex)),
                                                        playerJson.f("batting").f("stats").f(orderArray.e(4)).h(battingHeaders.e(rowIndex))
                                                );
                                                statRows.add(currentRow);
                                            }
                                            break;
                                        }
                                    }
                                    // Notifies the adapter only after the whole table is built, so
                                    // the list is redrawn once.
                                    statsAdapter.a.b();
                                    // This repeats the hide issued when the runnable started. It
                                    // has no further effect unless something showed the overlay
                                    // again in the meantime.
                                    fadeOverlay(progressOverlay, View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 140);
            }
        }
    }

    @Override
    public void M() {
        E = true;
        // Allows the rebuild in the resume path. Any later resume while this flag is true rebuilds
        // the table again.
        resumed = true;
    }

    @Override
    public void N() {
        E = true;
        // Cleared here so a rebuild still pending in the handler does nothing after the fragment
        // stops being active.
        resumed = false;
    }

    /**
     * The overlay is made visible for the duration of the fade, and the requested visibility is
     * applied when the 10 ms animation ends. A show always starts from alpha 0.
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
