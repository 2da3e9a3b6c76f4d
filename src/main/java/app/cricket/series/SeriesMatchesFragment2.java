/*
 * Loads the match list of one series over Volley, parses the JSON into Match objects, and shows
 * them in a RecyclerView whose adapter shares the same list, with a fading progress overlay and a
 * retry view around the fetch. onCreateView builds a queue owned by this fragment, both requests
 * and every listener. onResume posts a delayed fetch gated by isResumed, isVisibleToUser (set in
 * onStart and onStop) and AppState.currentTab == 0. A timeout on the matches request queues the
 * news request, and a news success queues the matches request again. onDestroyView cancels and
 * stops the queue, drops pending handler posts and nulls the views, requests and list.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.AppState;
import app.cricket.model.Match;
import app.cricket.scorecard.MatchListAdapter2;

import app.util.HtmlHelper;
import com.bumptech.glide.Glide;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.json.JsonArray;
import lib.json.JsonObject;
import org.json.JSONException;

public class SeriesMatchesFragment2 extends Fragment {

    /**
     * Together with AppState.currentTab == 0, these two flags gate both the delayed fetch in
     * onResume and the handling of a matches response.
     */
    public boolean isResumed = false;
    public boolean isVisibleToUser = false;
    /**
     * Holds the state last requested through fadeView, for whichever view it was called on, not
     * the overlay's actual visibility.
     */
    public boolean overlayVisible;
    /**
     * Used as the loop counter in the response parser, as battingScore and bowlingScore are
     * scratch values rebuilt for each match.
     */
    public int matchIndex;
    public Handler handler;
    public String matchesUrl, newsUrl, battingScore, bowlingScore;
    public JsonObject seriesJson;
    public JsonArray matchesJson;
    public Match currentMatch;
    public View rootView, progressOverlay, retryView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MatchListAdapter2 matchesAdapter;
    public RequestQueue requestQueue;
    public Network network;
    public SwipeRefreshLayout swipeRefresh;
    public StringRequest newsRequest, matchesRequest;
    public List<Match> seriesMatches;

    public SeriesMatchesFragment2() {

    }

    /**
     * Returns true for any active network that is connected or connecting, of any type, unless the
     * VPN network info reports connected; returns false with no active network. It reads the
     * system service through getActivity(), so it must run while the fragment is attached.
     */
    public static boolean isOnMobileDataNetwork(SeriesMatchesFragment2 mInstance) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mInstance.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            NetworkInfo vpn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            return vpn == null || !vpn.isConnected();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

        handler = new Handler();
        // The series id comes from the fragment arguments under "series_id", so the fragment must
        // be created with arguments holding that key.
        matchesUrl = "https://mapps.cricbuzz.com/cbzios/series/" + getArguments().getString("series_id") + "/matches";
        newsUrl = "https://m.cricbuzz.com/cricket-news/latest-news/";

        // Disk cache of 1024 * 1024 = 1,048,576 bytes in the app cache directory; both requests
        // below turn caching off, so their responses are not stored in it.
        DiskBasedCache cache = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024);
        network = new BasicNetwork(new HurlStack());
        // The queue belongs to this fragment: it is started below after the matches request is
        // built and stopped and nulled in onDestroyView.
        requestQueue = new RequestQueue(cache, network);

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        // Raised above the list so the overlay draws over the match rows while a fetch is running.
        progressOverlay.bringToFront();

        retryView = rootView.findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();

        recyclerView = rootView.findViewById(R.id.matches_data);

        // The match list is replaced on every view creation; the adapter holds this
        // same list, so clearing or adding to it is what the adapter shows.
        seriesMatches = new ArrayList<>();

        // The adapter is given the seriesMatches reference itself, so notifyDataSetChanged after
        // editing that list is all that is needed to redraw.
        matchesAdapter = new MatchListAdapter2(R.layout.match_series_page_matches_tuple, seriesMatches);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(matchesAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        matchesRequest = new StringRequest(Request.Method.GET, matchesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives while paused, hidden or blocked by AppState.currentTab is
                // dropped without touching the list or the overlay.
                if (isResumed && isVisibleToUser && AppState.currentTab == 0) {
                    // The overlay starts fading out before parsing, so it is hidden whether or not
                    // the JSON parses.
                    fadeView(progressOverlay, View.GONE);
                    // Clearing first makes every response replace the list rather than append to
                    // it; if parsing throws part-way, the matches added before the failure stay in
                    // the list.
                    seriesMatches.clear();
                    try {
                        seriesJson = new JsonObject(response);
                        matchesJson = seriesJson.getArray("matches");
                        for (matchIndex = 0; matchIndex < matchesJson.length(); matchIndex++) {
                            // Only an entry with both bat_team and bow_team gets scores and
                            // batting or bowling team ids; otherwise all four of those Match
                            // fields are passed as empty strings.
                            if (matchesJson.getObject(matchIndex).has("bat_team") && matchesJson.getObject(matchIndex).has("bow_team")) {
                                battingScore = "";
                                bowlingScore = "";
                                // A score array of length 1 gives its single string; length 2
                                // joins both with ", ", so ["150/3", "210"] becomes "150/3, 210";
                                // any other length leaves the empty string set above.
                                switch (matchesJson.getObject(matchIndex).getObject("bat_team").getArray("score").length()) {
                                    case 1:
                                        battingScore = matchesJson.getObject(matchIndex).getObject("bat_team").getArray("score").getString(0);
                                        break;
                                    case 2:
                                        battingScore = matchesJson.getObject(matchIndex).getObject("bat_team").getArray("score").getString(0) + ", " + matchesJson.getObject(matchIndex).getObject("bat_team").getArray("score").getString(1);
                                        break;
                                }
                                switch (matchesJson.getObject(matchIndex).getObject("bow_team").getArray("score").length()) {
                                    case 1:
                                        bowlingScore = matchesJson.getObject(matchIndex).getObject("bow_team").getArray("score").getString(0);
                                        break;
                                    case 2:
                                        bowlingScore = matchesJson.getObject(matchIndex).getObject("bow_team").getArray("score").getString(0) + ", " + matchesJson.getObject(matchIndex).getObject("bow_team").getArray("score").getString(1);
                                        break;
                                }
                                // Arguments go in this order: match id, series id, header
                                // description, state and status, venue location, id, short and
                                // full name of each team, the two scores, the two side ids, match
                                // type, start and end time.
                                currentMatch = new Match(matchesJson.getObject(matchIndex).getString("match_id"),
                                        matchesJson.getObject(matchIndex).getString("series_id"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("match_desc"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("state"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("status"),
                                        matchesJson.getObject(matchIndex).getObject("venue").getString("location"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("s_name"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("name"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("s_name"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("name"),
                                        battingScore,
                                        bowlingScore,
                                        matchesJson.getObject(matchIndex).getObject("bat_team").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("bow_team").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("type"),
                                        matchesJson.getObject(matchIndex).getObject("header").getInt("start_time"),
                                        matchesJson.getObject(matchIndex).getObject("header").getInt("end_time"));
                                seriesMatches.add(currentMatch);

                            } else {
                                currentMatch = new Match(matchesJson.getObject(matchIndex).getString("match_id"),
                                        matchesJson.getObject(matchIndex).getString("series_id"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("match_desc"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("state"),
                                        matchesJson.getObject(matchIndex).getObject("header").getString("status"),
                                        matchesJson.getObject(matchIndex).getObject("venue").getString("location"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("s_name"),
                                        matchesJson.getObject(matchIndex).getObject("team1").getString("name"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("id"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("s_name"),
                                        matchesJson.getObject(matchIndex).getObject("team2").getString("name"),
                                        "",
                                        "",
                                        "",
                                        "",
                                        matchesJson.getObject(matchIndex).getObject("header").getString("type"),
                                        matchesJson.getObject(matchIndex).getObject("header").getInt("start_time"),
                                        matchesJson.getObject(matchIndex).getObject("header").getInt("end_time"));
                                seriesMatches.add(currentMatch);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException ends the loop at the failing entry, but the adapter is
                        // still notified below, so the matches parsed so far are shown.
                        e.printStackTrace();
                    }
                    matchesAdapter.notifyDataSetChanged();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error, timeout or not, hides the overlay and stops the swipe spinner.
                fadeView(progressOverlay, View.GONE);
                swipeRefresh.setRefreshing(false);

                // Only a timeout leads to another attempt, and it goes through the news request,
                // whose success queues the matches request again; other errors leave the list as
                // it was.
                if (error instanceof TimeoutError) {
                    if (requestQueue != null && getContext() != null)
                        requestQueue.add(newsRequest);
                }
            }
        }) {
            @Override
            public Priority getPriority() {
                // HIGH priority lets the queue dispatch this request ahead of normal-priority ones
                // such as the news request.
                return Priority.HIGH;
            }
        };

        matchesRequest.setShouldCache(false);
        // This tag must match the string given to cancelAll in onDestroyView, or that call will
        // not cancel the request.
        matchesRequest.setTag("series_matchess");
        requestQueue.start();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner is stopped at once; progress for the refresh is
                // shown through the overlay instead.
                swipeRefresh.setRefreshing(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 80 ms delay, with a connection the same matchesRequest
                        // instance is queued and the overlay fades in; without one only the retry
                        // view is shown.
                        if (isOnMobileDataNetwork(SeriesMatchesFragment2.this)) {
                            retryView.setVisibility(View.GONE);

                            requestQueue.add(matchesRequest);
                            fadeView(progressOverlay, View.VISIBLE);
                        } else
                            retryView.setVisibility(View.VISIBLE);
                    }
                }, 80);
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() { //  For Click Event
            @Override
            public void onClick(View v) {
                // Without a connection the click does nothing and the retry view stays visible.
                if (isOnMobileDataNetwork(SeriesMatchesFragment2.this)) {
                    retryView.setVisibility(View.GONE);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hidden again inside the delayed run as well as before the 45 ms
                            // post, then the overlay is shown and the matches request queued.
                            retryView.setVisibility(View.GONE);
                            fadeView(progressOverlay, View.VISIBLE);

                            requestQueue.add(matchesRequest);

                        }
                    }, 45);
                }
            }
        });

        newsRequest = new StringRequest(Request.Method.GET, newsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is nulled in onDestroyView and the context is gone once detached, so
                // this check keeps a late news response from queuing work after teardown.
                if (requestQueue != null && getContext() != null) {
                    // The news body itself is not used; a success here only triggers a fresh
                    // matches request.
                    fadeView(progressOverlay, View.VISIBLE);
                    requestQueue.add(matchesRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A news timeout re-queues the news request itself, so repeated timeouts keep
                // retrying it for as long as the queue exists.
                if (error instanceof TimeoutError) {
                    if (requestQueue != null && getActivity().getApplicationContext() != null)
                        requestQueue.add(newsRequest);
                }
            }
        });

        // The news request has no tag, so the tagged cancelAll in onDestroyView does not cancel
        // it; stopping the queue halts its dispatch instead.
        newsRequest.setShouldCache(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before stopping stops delivery to the matches listeners, which would
        // otherwise use fields nulled below.
        if (requestQueue != null)
            requestQueue.cancelAll("series_matchess");
        if (requestQueue != null)
            requestQueue.stop();
        // Removes every pending delayed run from onRefresh, the retry click and onResume, since
        // each one dereferences the queue and views that are nulled next.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        requestQueue = null;
        network = null;
        matchesRequest = null;
        newsRequest = null;

        swipeRefresh.removeAllViews();
        layoutManager.removeAllViews();

        seriesMatches.clear();

        layoutManager.removeAllViews();
        rootView.removeCallbacks(null);

        // The fade listener holds its own reference to the view, so the final setVisibility still
        // runs after the field is set to null below.
        fadeView(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        fadeView(retryView, View.GONE);
        retryView.removeCallbacks(null);

        retryView = null;
        swipeRefresh = null;
        layoutManager = null;
        seriesMatches = null;
        matchesAdapter = null;
        requestQueue = null;
        rootView = null;

        // Frees Glide's memory cache each time this fragment's view is destroyed; getActivity()
        // must still be non-null at this point.
        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With isResumed false, a matches response that arrives while paused is dropped by the
        // check in onResponse.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // isResumed was just set, so the test here depends on isVisibleToUser and the current tab;
        // the same test is repeated after the 100 ms delay because either can change in between.
        if (isResumed && isVisibleToUser && AppState.currentTab == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed && isVisibleToUser && AppState.currentTab == 0) {
                        fadeView(progressOverlay, View.VISIBLE);
                        requestQueue.add(matchesRequest);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so by the time onResume checks, isVisibleToUser is already
        // true.
        isVisibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisibleToUser = false;
    }

    /**
     * To show a view, its alpha is set to 0 and animated up to 1; to hide one, alpha is animated
     * down to 0. The requested visibility is applied only when the animation ends.
     */
    public final void fadeView(final View view, final int visibility) {
        overlayVisible = visibility == View.VISIBLE;
        if (overlayVisible) {
            view.setAlpha(0f);
        }
        // HtmlHelper.animate is given View.VISIBLE and 10; the alpha target and end listener are
        // set on the object it returns.
        HtmlHelper.animate(view, View.VISIBLE, 10).alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The hidden or gone state takes effect only here, so a view being hidden
                        // remains visible in the layout while it fades out.
                        view.setVisibility(visibility);
                    }
                });
    }
}
