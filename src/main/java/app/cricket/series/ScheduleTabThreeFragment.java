/*
 * Shows a filtered list of series from the shared schedule response, rebuilt each time the
 * fragment resumes on its tab. onCreateView parses AppState.scheduleResponse into seriesJson and
 * wires the RecyclerView to seriesList. onStart and onResume raise the started and resumed flags,
 * which onStop and onPause lower. When both are up and the tab matches, onResume shows the
 * progress overlay and posts a task 90 ms later. That task rebuilds seriesList, hides the overlay
 * and notifies the adapter, and onDestroyView drops it if still pending before releasing the
 * views.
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

import app.util.HtmlHelper;

import app.cricket.scorecard.SeriesListAdapter;
import app.cricket.model.AppState;
import app.cricket.model.RecentMatch;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Lists series from AppState.scheduleResponse whose second "tabs" entry is "3"; it loads only while
 * schedule tab index 2 is selected.
 */
public class ScheduleTabThreeFragment extends Fragment{

    public View rootView;

    public SwipeRefreshLayout swipeRefresh;

    public View progressOverlay;
    public View retryOverlay;
    public Handler handler;
    /**
     * Holds whether the last animateVisibility call asked for VISIBLE; both overlays write to this
     * one flag.
     */
    public boolean overlayVisible;

    public JsonObject seriesJson;
    public JsonArray seriesArray;
    public int seriesIndex;

    /**
     * Static, so every instance of this class shares one list reference; onCreateView assigns a
     * new list and onDestroyView sets it to null.
     */
    public static List<RecentMatch> seriesList;
    public RecentMatch currentSeries;
    public SeriesListAdapter recentAdapter;
    public RecyclerView recentRecycler;
    public LinearLayoutManager layoutManager;

    /**
     * started spans onStart to onStop and resumed spans onResume to onPause; the delayed load
     * needs both to be true.
     */
    public boolean started = false, resumed = false;

    public ScheduleTabThreeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_schedule_recent_matches, container, false);

        try {
            // Parsed once per view; later changes to AppState.scheduleResponse are not seen until the
            // view is created again. If parsing fails, seriesJson stays as it was.
            seriesJson = new JsonObject(AppState.scheduleResponse);
        } catch (JSONException e) {
            // onResume tests seriesJson for null, so a first view whose parse fails never loads.
            e.printStackTrace();
        }

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeToRefresh);

        handler = new Handler();

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        retryOverlay = rootView.findViewById(R.id.progress_retry_connection);
        retryOverlay.bringToFront();

        seriesList = new ArrayList<>();
        recentRecycler = (RecyclerView) rootView.findViewById(R.id.recent_series_data);
        recentAdapter = new SeriesListAdapter(R.layout.cricket_schedule_recent_matches_tuple, seriesList);
        layoutManager = new LinearLayoutManager(getActivity());
        recentRecycler.setLayoutManager(layoutManager);
        recentRecycler.setAdapter(recentAdapter);

        recentRecycler.setNestedScrollingEnabled(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh does not reload anything; the spinner is turned off at once.
                swipeRefresh.setRefreshing(false);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (handler != null) {
            // Drops the load task still queued from onResume, so it cannot run after the fields
            // below are set to null.
            handler.removeCallbacksAndMessages(null);
        }

        swipeRefresh.removeAllViews();

        seriesList.clear();
        layoutManager.removeAllViews();

        recentRecycler.removeAllViews();
        rootView.removeCallbacks(null);

        // The end listener in animateVisibility holds the view passed in, so GONE is still applied
        // after the field is nulled below.
        animateVisibility(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        animateVisibility(retryOverlay, View.GONE);
        retryOverlay.removeCallbacks(null);
        retryOverlay = null;

        rootView = null;
        swipeRefresh = null;
        layoutManager = null;
        recentRecycler = null;
        recentAdapter = null;
        seriesList = null;

    }

    @Override
    public void onPause(){
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        resumed = true;
        if (!started) {return;}
        // Both tab index 2 and a parsed response are needed; otherwise no overlay is shown and no
        // task is posted.
        if(AppState.scheduleTab == 2 && seriesJson != null) {

            animateVisibility(progressOverlay, View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Checked again because the flags or AppState.scheduleTab can change during
                    // the 90 ms wait; if any check fails, the task does nothing.
                    if (started && resumed && AppState.scheduleTab == 2) {

                        // Cleared first so each resume rebuilds the list instead of appending to
                        // the previous one.
                        seriesList.clear();

                        try {

                            seriesArray = seriesJson.getArray("series");

                            // Example: series whose "tabs" arrays have second entries "3", "1" and
                            // "3" give a list of the first and third.
                            for (seriesIndex = 0; seriesIndex < seriesArray.length(); ++seriesIndex) {

                                // keep only series whose second "tabs" entry is "3"
                                if( seriesArray.getObject(seriesIndex).getArray("tabs").get(1).toString().equals("3")){
                                    // The id and name come from the series object; the last two
                                    // arguments are the same fixed strings for every entry.
                                    currentSeries = new RecentMatch(seriesArray.getObject(seriesIndex).getString("id"), seriesArray.getObject(seriesIndex).getString("name"), "v kohli", "2697");
                                    seriesList.add(currentSeries);
                                }

                            }

                        } catch (JSONException e) {
                            // The catch is outside the loop, so a failing entry ends the scan;
                            // items added before it stay, and the overlay is still hidden and the
                            // adapter notified.
                            e.printStackTrace();
                        }

                        animateVisibility(progressOverlay,View.GONE);

                        // seriesList is the same object handed to the adapter in onCreateView, so
                        // a notify is enough for the list to redraw.
                        recentAdapter.notifyDataSetChanged();

                    }
                }
            }, 90);

        }

    }

    @Override
    public void onStart(){
        super.onStart();
        started = true;
    }

    @Override
    public void onStop(){
        super.onStop();
        started = false;
    }

    /**
     * Animates alpha toward 1 for VISIBLE or toward 0 otherwise, and applies the requested
     * visibility only when the animation ends. When showing, alpha is set to 0 first so the view
     * starts transparent. When hiding, the view stays on screen until the fade ends.
     */
    public final void animateVisibility(final View view, final int visibility) {

        overlayVisible = visibility == View.VISIBLE;

        if (overlayVisible) {
            view.setAlpha(0F);
        }

        HtmlHelper.animate(view, View.VISIBLE, 10L)
                .alpha(overlayVisible ? 1F : 0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });

    }

}
