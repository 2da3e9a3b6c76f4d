/*
 * Fills a RecyclerView with series entries taken from a JSON string in shared app state, parsed
 * once when the view is created. onStart/onStop and onResume/onPause keep isStarted and isResumed
 * in step with the lifecycle. When onResume finds the fragment started, it shows the progress
 * overlay and posts a rebuild 90 ms later on refreshHandler. That rebuild checks both flags and
 * the tab again, filters the series array, hides the overlay and notifies the adapter. onDestroy
 * drops pending posts and clears the view references.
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

import app.cricket.scorecard.SeriesListAdapter;
import app.cricket.model.AppState;
import app.cricket.model.RecentMatch;

import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows the recent-match list built from the series JSON held in AppState.scheduleResponse. Nothing is fetched
 * here: the list is only rebuilt in onResume, and only while AppState.scheduleTab is 3.
 */
public class RecentMatchesFragment extends Fragment {

    public View rootView;
    /**
     * Set by setOverlayVisible: true only when the last request was View.VISIBLE; every other
     * visibility value counts as hidden.
     */
    public boolean overlayVisible;
    public int i;

    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;

    public View progressOverlay;
    public View progressRetryData;

    public SwipeRefreshLayout swipeToRefresh;
    public SeriesListAdapter seriesListAdapter;
    public RecentMatch recentMatch;
    /**
     * Static, so one reference is shared by every instance; each onCreateView points it at a new
     * list and onDestroy sets it to null.
     */
    public static List<RecentMatch> recentMatchesData;

    public JsonObject seriesData;
    public JsonArray seriesDataArray;

    public Handler refreshHandler;

    /**
     * Both flags are read again by the delayed rebuild, so a pause or stop during the 90 ms wait
     * makes it do nothing.
     */
    public boolean isStarted = false;
    public boolean isResumed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cricket_schedule_recent_matches, container, false);

        // If AppState.scheduleResponse does not parse, seriesData stays null, and onResume then
        // skips the rebuild.
        try {
            seriesData = new JsonObject(AppState.scheduleResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so posted runnables may touch views.
        refreshHandler = new Handler();

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        // bringToFront raises the overlay above its siblings in the drawing order.
        progressOverlay.bringToFront();

        progressRetryData = rootView.findViewById(R.id.progress_retry_connection);
        progressRetryData.bringToFront();

        recentMatchesData = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recent_series_data);
        seriesListAdapter = new SeriesListAdapter(R.layout.cricket_schedule_recent_matches_tuple, recentMatchesData);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(seriesListAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping only stops the spinner; the list is not rebuilt.
                swipeToRefresh.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (refreshHandler != null) {
            // Passing null removes every pending post, including a rebuild still waiting out its
            // 90 ms, so it cannot run after the fields below are nulled.
            refreshHandler.removeCallbacksAndMessages(null);
        }

        swipeToRefresh.removeAllViews();
        recentMatchesData.clear();

        // removeAllViews is called on the layout manager exactly as named. It runs before the views are
        // dropped.
        linearLayoutManager.removeAllViews();
        recyclerView.removeAllViews();

        rootView.removeCallbacks(null);

        // The fade's end listener keeps its own reference to the view, so nulling the field just
        // after does not stop it setting GONE.
        setOverlayVisible(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        setOverlayVisible(progressRetryData, View.GONE);
        progressRetryData.removeCallbacks(null);
        progressRetryData = null;

        rootView = null;

        swipeToRefresh = null;
        linearLayoutManager = null;
        recyclerView = null;
        seriesListAdapter = null;
        recentMatchesData = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A rebuild already posted but not yet run sees this and does nothing.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        if (isStarted) {
            // The overlay and the rebuild only happen while AppState.scheduleTab is 3. Any other state
            // leaves the list as it was.
            if (AppState.scheduleTab == 3 && seriesData != null) {
                // The overlay is hidden again only inside the posted runnable, after the list is
                // rebuilt.
                setOverlayVisible(progressOverlay, View.VISIBLE);

                refreshHandler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked because the fragment may be paused, stopped or moved off tab
                        // 3 during the 90 ms delay.
                        if (isStarted && isResumed) {
                            if (AppState.scheduleTab == 3) {
                                // Cleared first, so each resume replaces the list rather than
                                // appending duplicates.
                                recentMatchesData.clear();
                                try {
                                    seriesDataArray = seriesData.getArray("series");
                                    for (i = 0; i < seriesDataArray.length(); i++) {
                                        // Only the second element of each entry's "tabs" array is
                                        // compared as text: an entry with tabs ["1","4"] is kept,
                                        // one with ["4","1"] is skipped.
                                        if ( seriesDataArray.getObject(i).getArray("tabs").get(1).toString().equals("4") ) {
                                            // Only id and name come from the entry; the last two
                                            // arguments are the same constants for every row.
                                            recentMatch = new RecentMatch (
                                                    seriesDataArray.getObject(i).getString("id"),
                                                    seriesDataArray.getObject(i).getString("name"),
                                                    "v kohli",
                                                    "2697"
                                                    );
                                            recentMatchesData.add(recentMatch);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                setOverlayVisible(progressOverlay, View.GONE);
                                seriesListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                },90 );
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Fades the overlay over 10 ms and applies the visibility only when the animation ends.
     * Showing resets alpha to 0 and animates to 1, then sets VISIBLE; any other value animates to
     * 0, then sets that value.
     */
    public final void setOverlayVisible(View overlay, int visibility) {

        overlayVisible = visibility == View.VISIBLE;

        if (overlayVisible) {
            overlay.setAlpha(0f);
        }

        overlay.animate()
                .setDuration(10)
                .setStartDelay(0)
                .alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlay.setVisibility(visibility);
                    }
                });
    }
}
