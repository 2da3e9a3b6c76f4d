/*
 * onCreateView inflates the layout, binds a RecyclerView to a ScorecardAdapter over the static
 * model list, and parses AppState.playerData into the title, order, and bowling title and header
 * arrays. onStart/onStop and onResume/onPause set and clear the started and resumed flags. When
 * both flags are set and AppState.selectedTab is 2, onResume shows the progress overlay and posts
 * a task on h that runs 140 ms later. That task checks the flags again, clears model, refills it
 * with one header row plus one row per bowling header, and notifies the adapter. onDestroyView
 * drops any task still pending on h before it tears the views down.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.scorecard.ScorecardAdapter;
import app.cricket.model.PlayerStats;

import app.cricket.model.AppState;
import app.util.HtmlHelper;

import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;

import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * Shows one player's bowling stats on the page whose index is 2, built from
 * AppState.playerData each time the fragment resumes.
 */
public class PlayerBattingFragment extends Fragment {




    /**
     * Created in onCreateView and used to post the delayed row rebuild from onResume;
     * onDestroyView removes anything still queued on it.
     */
    public Handler h;
    public View mProgressOverlayView;
    /**
     * Set by animateVisibility to whether the last requested visibility was VISIBLE.
     */
    public boolean mIsViewVisible;
    /**
     * Set in onStart and cleared in onStop; this flag and resumed must both be true for onResume
     * to post the rebuild and for that task to fill rows.
     */
    public boolean started = false;
    /**
     * Set in onResume and cleared in onPause, so a rebuild still waiting on h when the fragment
     * pauses finds it false and leaves model untouched.
     */
    public boolean resumed = false;



    /**
     * Scratch reference for the row being built; each new PlayerStats is assigned here and then
     * added to model.
     */
    public PlayerStats u;
    public JsonObject playerJson;

    /**
     * Assigned in onCreateView in the order titles, orderArray, bowlingTitles, bowlingHeaders; an
     * exception at any step leaves that array and every later one null.
     */
    public JsonArray titles,orderArray,bowlingTitles,bowlingHeaders;
    /**
     * Static, so every instance of this class shares one list; each onCreateView assigns a new
     * list, and the adapter created right after it holds that list.
     */
    public static List<PlayerStats> model;
    public View v;
    public SwipeRefreshLayout srl;
    public ScorecardAdapter scorecardAdapter;
    public RecyclerView rv;
    public LinearLayoutManager ll;
    /**
     * Loop index shared by the row loops in the posted task.
     */
    public int i;
    public View no_data;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.playerinformation_p2_p3, container, false);
        model = new ArrayList<PlayerStats>();
        model.clear();


        // A Handler built with no arguments uses the looper of the current thread, so the posted
        // rebuild runs on the same thread as the lifecycle callbacks.
        h = new Handler();
        mProgressOverlayView = v.findViewById(R.id.progress_overlay);
        // bringToFront moves the overlay to the end of its parent's child order so it draws over
        // the list; the no-data view gets the same treatment below.
        mProgressOverlayView.bringToFront();

        no_data = v.findViewById(R.id.no_over_data);
        no_data.bringToFront();
        srl = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        rv = (RecyclerView) v.findViewById(R.id.player_details_bat);
        // The adapter is given the same list object that model now refers to, so rows added to
        // model later appear after notifyDataSetChanged.
        scorecardAdapter = new ScorecardAdapter(R.layout.player_information_bat_ball_tuple, model);

        // requireNonNull throws a NullPointerException if the fragment has no context, that is, if
        // it is not attached.
        rv.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

        ll = new LinearLayoutManager(Objects.requireNonNull(getContext()));

        rv.setLayoutManager(ll);
        rv.setAdapter(scorecardAdapter);
        rv.setNestedScrollingEnabled(false);

        try {
            // Parsed once here; the delayed task reads these fields rather than parsing
            // AppState.playerData again, so data that changes after onCreateView is not picked up
            // until the view is recreated.
            playerJson = new JsonObject(AppState.playerData);
            titles = playerJson.getArray("title");
            orderArray = playerJson.getArray("order");

            // The no-data view is shown only when title and order are both empty; if either array
            // has entries, the view is hidden.
            if (orderArray.length() == 0 && titles.length() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
            // bowlingTitles and bowlingHeaders are read separately from the same "bowling" object, so
            // their lengths are expected to match; the row loops use the length of bowlingHeaders.
            bowlingTitles = playerJson.getObject("bowling").getArray("title");
            bowlingHeaders = playerJson.getObject("bowling").getArray("header");

        } catch (JSONException e) {
            // Parsing errors are only printed; fields not yet assigned stay null, and a null
            // orderArray makes the posted task skip row building.
            e.printStackTrace();
        }





        // A pull-to-refresh only stops the spinner; no data is reloaded.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);

            }
        });

        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (h != null) {
            // Passing null removes every pending callback and message on h, so the delayed rebuild
            // cannot run against views that are being destroyed.
            h.removeCallbacksAndMessages(null);
        }
        // The fade starts on the overlay before the field is cleared; animateVisibility keeps its
        // own reference to the view for the end listener.
        animateVisibility(mProgressOverlayView, View.GONE);
        mProgressOverlayView.removeCallbacks(null);
        mProgressOverlayView = null;
        srl.removeAllViews();
        // Clears the shared static list; the next onCreateView replaces it with a new one.
        model.clear();
        rv.removeAllViews();
        ll.removeAllViews();
        v.removeCallbacks(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Rows are rebuilt after a short delay, only while page 2 is the current one
        if (started && resumed && AppState.selectedTab == 2) {
            // The overlay fades in here, and the posted task fades it out again as soon as it
            // runs, whether or not rows are built.
            animateVisibility(mProgressOverlayView, View.VISIBLE);
            // The rebuild runs 140 ms later on h rather than at once.
            h.postDelayed(new Runnable() {


                @Override
                public void run() {
                    animateVisibility(mProgressOverlayView, View.GONE);
                    // The flags and tab are checked again because the fragment may have paused or
                    // stopped, or the tab may have changed, during the delay; orderArray is null
                    // when parsing in onCreateView failed.
                    if (started && resumed && AppState.selectedTab == 2 && orderArray != null) {

                        // Clearing first keeps each resume from appending a second copy of the
                        // rows.
                        model.clear();
                        // The case is the number of entries in order, from 1 to 5, and sets how
                        // many value columns of PlayerStats are filled; the remaining columns get
                        // empty strings. For example, with two order entries and three
                        // bowlingHeaders, case 2 adds a header row with titles 0 and 1 and then
                        // three stat rows, four rows in all, each with a label and two values.
                        switch (orderArray.length()) {
                            case 1:
                                try {
                                    // The first row is a header that holds the titles; each row
                                    // after it pairs one label from bowlingTitles with that
                                    // field's value from each column in "order".
                                    u = new PlayerStats("", titles.getString(0), "", "", "", "");
                                    model.add(u);

                                    // For header i, the value is looked up under bowling.stats,
                                    // then the object named by the first order entry, then the
                                    // field named by bowlingHeaders[i]; bowlingTitles[i] supplies
                                    // the label, so bowlingTitles needs at least as many entries
                                    // as bowlingHeaders.
                                    for (i = 0; i < bowlingHeaders.length(); i++) {
                                        u = new PlayerStats(bowlingTitles.getString(i), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(0)).getString(bowlingHeaders.getString(i)), "", "", "", "");
                                        model.add(u);
                                    }

                                    // Called only after every row is added; if a lookup throws
                                    // midway, the rows already added stay in model and this call
                                    // is skipped.
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {

                                    // Two columns: the header row takes titles 0 and 1, and each
                                    // stat row reads the same field from the objects named by
                                    // order entries 0 and 1.
                                    u = new PlayerStats("", titles.getString(0), titles.getString(1), "", "", "");
                                    model.add(u);
                                    for (i = 0; i < bowlingHeaders.length(); i++) {
                                        u = new PlayerStats(bowlingTitles.getString(i), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(0)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(1)).getString(bowlingHeaders.getString(i)), "", "", "");
                                        model.add(u);
                                    }
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                try {
                                    // Three columns, filled the same way from order entries 0 to 2
                                    // and titles 0 to 2.
                                    u = new PlayerStats("", titles.getString(0), titles.getString(1), titles.getString(2), "", "");
                                    model.add(u);
                                    for (i = 0; i < bowlingHeaders.length(); i++) {
                                        u = new PlayerStats(bowlingTitles.getString(i), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(0)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(1)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(2)).getString(bowlingHeaders.getString(i)), "", "");
                                        model.add(u);
                                    }
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    // Four columns, filled from order entries 0 to 3 and titles 0
                                    // to 3; the sixth PlayerStats argument stays empty.
                                    u = new PlayerStats("", titles.getString(0), titles.getString(1), titles.getString(2), titles.getString(3), "");
                                    model.add(u);
                                    for (i = 0; i < bowlingHeaders.length(); i++) {
                                        u = new PlayerStats(bowlingTitles.getString(i), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(0)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(1)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(2)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(3)).getString(bowlingHeaders.getString(i)), "");
                                        model.add(u);
                                    }
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                try {
                                    // Five columns, the most the switch handles; every value slot
                                    // after the label is filled.
                                    u = new PlayerStats("", titles.getString(0), titles.getString(1), titles.getString(2), titles.getString(3), titles.getString(4));
                                    model.add(u);
                                    for (i = 0; i < bowlingHeaders.length(); i++) {
                                        u = new PlayerStats(bowlingTitles.getString(i), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(0)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(1)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(2)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(3)).getString(bowlingHeaders.getString(i)), playerJson.getObject("bowling").getObject("stats").getObject(orderArray.getString(4)).getString(bowlingHeaders.getString(i)));
                                        model.add(u);
                                    }
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // An empty order, or one with more than five entries, leaves model
                            // empty after the clear; the adapter is still notified, so the list
                            // shows no rows.
                            default:
                                try {
                                    scorecardAdapter.notifyDataSetChanged();
                                    animateVisibility(mProgressOverlayView, View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }


                    }

                }
            }, 140);


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Works together with resumed in onResume; this flag alone starts nothing.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing this flag stops a rebuild still pending on h from filling rows.
        started = false;
    }
    /**
     * Fades view toward the requested state: for VISIBLE it first sets alpha to 0 and then
     * animates it to 1, and for any other value it animates alpha to 0. The visibility value
     * itself is applied only when the animation ends, so the view keeps its current visibility
     * until then.
     */
    public final void animateVisibility(final View view, final int visibility) {

        mIsViewVisible = visibility == View.VISIBLE;
        if (mIsViewVisible) {
            view.setAlpha(0);
        }
        HtmlHelper.animate(view, View.VISIBLE, 10).alpha(mIsViewVisible ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        view.setVisibility(visibility);

                    }
                });

    }
}
