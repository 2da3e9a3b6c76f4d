/*
 * Fetches a team's matches in a series from a remote JSON endpoint whose path is built from the
 * "series_id" and "team_id" arguments, using this fragment's own Volley RequestQueue. One
 * StringRequest is built in onCreateView. It is added to the queue again on each resume, after 90
 * ms, and on each swipe, after 80 ms. Its response listener rebuilds the matches list and notifies
 * MatchListAdapter2. isStarted and isResumed, set by the lifecycle callbacks, gate the resume post
 * and the response handling. onDestroy cancels tagged requests, stops the queue and drops pending
 * posts.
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

import app.cricket.scorecard.MatchListAdapter2;
import app.cricket.model.Match;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SeriesMatchesFragment extends Fragment {

    public View rootView;
    /**
     * Loop index for the response parser, kept as a field.
     */
    public int i;
    /**
     * True only when the last setOverlayVisible call asked for View.VISIBLE.
     */
    public boolean overlayVisible;
    public View progressOverlay;

    public RequestQueue RQ_Matches;
    public Cache C;
    public Network N;
    public String url;
    /**
     * The one request object reused for every load; its listeners are fixed when it is built.
     */
    public StringRequest SR;

    public boolean isResumed = false;
    public boolean isStarted = false;


    public Match match;
    /**
     * This fragment's own list. The adapter gets it through a cast to ArrayList, which holds
     * because it is always created as an ArrayList here.
     */
    public List<Match> matches;
    public MatchListAdapter2 matchesAdapter;

    public LinearLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;

    public JsonObject matchesData;
    public JsonArray matchesDataArray;

    /**
     * Working strings for the current entry's two score texts, reset to empty at the start of each
     * entry that has both sides.
     */
    public String home_bat_score;
    public String away_bow_score;

    public SwipeRefreshLayout swipeToRefresh;
    public Handler refreshHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_series_cricket_comman, container, false);
        // getArguments() must be set; a missing key is concatenated as the text null.
        url = "https://mapps.cricbuzz.com/cbzios/series/" + getArguments().getString("series_id") + "/teams/" + getArguments().getString("team_id") + "/matches";
        // 1024 * 1024 bytes is 1,048,576; the request turns caching off below, so its responses
        // are not stored here.
        C = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024); // 1MB cap
        N = new BasicNetwork(new HurlStack());
        // A new queue dispatches nothing until start() is called at the end of this method.
        RQ_Matches = new RequestQueue( C, N);

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        refreshHandler = new Handler();

        recyclerView = rootView.findViewById(R.id.matches_data);
        matches = new ArrayList<>();
        matchesAdapter = new MatchListAdapter2(R.layout.match_series_page_matches_tuple, (ArrayList<Match>) matches);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(matchesAdapter);
        recyclerView.setNestedScrollingEnabled(false);


       // Volley delivers both listeners on the main thread, so they may update views directly.
       SR = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                  // A response that arrives while paused or stopped is dropped: the list, overlay
                  // and adapter stay as they were.
                  if (isStarted && isResumed) {
                       if (getActivity().getApplicationContext() != null) {

                           setOverlayVisible(progressOverlay, View.GONE);
                           // Cleared so each load replaces the list instead of appending to it.
                           matches.clear();
                           try {
                               matchesData = new JsonObject(response);
                               matchesDataArray = matchesData.getArray("matches");

                               for (i = 0; i < matchesDataArray.length(); i++) {
                                   // Entries that have both bat_team and bow_team get scores and
                                   // side ids; the rest get empty strings for those four slots.
                                   if (matchesDataArray.getObject(i).has("bat_team") && matchesDataArray.getObject(i).has("bow_team")) {
                                       home_bat_score = "";    away_bow_score = "";

                                       // One score gives that string; two are joined with ", ", so
                                       // ["120", "85/4"] gives "120, 85/4". Any other length
                                       // leaves the empty string.
                                       switch (matchesDataArray.getObject(i).getObject("bat_team").getArray("score").length()) {
                                           case 1:
                                               home_bat_score = matchesDataArray.getObject(i).getObject("bat_team").getArray("score").getString(0);
                                               break;
                                           case 2:
                                               home_bat_score = matchesDataArray.getObject(i).getObject("bat_team").getArray("score").getString(0) + ", " + matchesDataArray.getObject(i).getObject("bat_team").getArray("score").getString(1);
                                               break;
                                       }

                                       // Same rule for the bow_team score array.
                                       switch (matchesDataArray.getObject(i).getObject("bow_team").getArray("score").length()) {
                                           case 1:
                                               away_bow_score = matchesDataArray.getObject(i).getObject("bow_team").getArray("score").getString(0);
                                               break;
                                           case 2:
                                               away_bow_score = matchesDataArray.getObject(i).getObject("bow_team").getArray("score").getString(0) + ", " + matchesDataArray.getObject(i).getObject("bow_team").getArray("score").getString(1);
                                               break;
                                       }

                                       // Arguments follow the constructor's order: ids, header
                                       // text, venue location, both teams' id, s_name and name,
                                       // the two scores, the bat_team and bow_team ids, then type
                                       // and the start and end times read as longs.
                                       match = new Match(
                                               matchesDataArray.getObject(i).getString("match_id"),
                                               matchesDataArray.getObject(i).getString("series_id"),
                                               matchesDataArray.getObject(i).getObject("header").getString("match_desc"),
                                               matchesDataArray.getObject(i).getObject("header").getString("state"),
                                               matchesDataArray.getObject(i).getObject("header").getString("status"),
                                               matchesDataArray.getObject(i).getObject("venue").getString("location"),

                                               matchesDataArray.getObject(i).getObject("team1").getString("id"),
                                               matchesDataArray.getObject(i).getObject("team1").getString("s_name"),
                                               matchesDataArray.getObject(i).getObject("team1").getString("name"),

                                               matchesDataArray.getObject(i).getObject("team2").getString("id"),
                                               matchesDataArray.getObject(i).getObject("team2").getString("s_name"),
                                               matchesDataArray.getObject(i).getObject("team2").getString("name"),

                                               home_bat_score,
                                               away_bow_score,
                                               matchesDataArray.getObject(i).getObject("bat_team").getString("id"),
                                               matchesDataArray.getObject(i).getObject("bow_team").getString("id"),

                                               matchesDataArray.getObject(i).getObject("header").getString("type"),
                                               matchesDataArray.getObject(i).getObject("header").getLong("start_time"),
                                               matchesDataArray.getObject(i).getObject("header").getLong("end_time")

                                       );
                                       matches.add(match);
                                   } else {
                                       // Same fields as above, with the two score strings and the
                                       // two side ids passed as empty strings.
                                       match = new Match(
                                               matchesDataArray.getObject(i).getString("match_id"),
                                               matchesDataArray.getObject(i).getString("series_id"),
                                               matchesDataArray.getObject(i).getObject("header").getString("match_desc"),
                                               matchesDataArray.getObject(i).getObject("header").getString("state"),
                                               matchesDataArray.getObject(i).getObject("header").getString("status"),
                                               matchesDataArray.getObject(i).getObject("venue").getString("location"),

                                               matchesDataArray.getObject(i).getObject("team1").getString("id"),
                                               matchesDataArray.getObject(i).getObject("team1").getString("s_name"),
                                               matchesDataArray.getObject(i).getObject("team1").getString("name"),
                                               matchesDataArray.getObject(i).getObject("team2").getString("id"),
                                               matchesDataArray.getObject(i).getObject("team2").getString("s_name"),
                                               matchesDataArray.getObject(i).getObject("team2").getString("name"),
                                               "",
                                               "",
                                               "",
                                               "",
                                               matchesDataArray.getObject(i).getObject("header").getString("type"),
                                               matchesDataArray.getObject(i).getObject("header").getLong("start_time"),
                                               matchesDataArray.getObject(i).getObject("header").getLong("end_time")
                                       );
                                       matches.add(match);
                                   }
                               }

                           } catch (JSONException e) {
                               e.printStackTrace();
                           }

                           matchesAdapter.notifyDataSetChanged();
                       }
                   }

            }
        }, error -> {
            if (getActivity().getApplicationContext() != null) {
                if (isResumed) {
                    swipeToRefresh.setRefreshing(false);
                    setOverlayVisible(progressOverlay, View.GONE);
                }
            }
        }) {
           @Override
           public Priority getPriority() {
               return Priority.HIGH;
           }
       };

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // The spinner stops at once; the overlay shown after the delay marks the reload
                 // instead.
                 swipeToRefresh.setRefreshing(false);
                 // Unlike the resume path, this post checks neither isStarted nor isResumed before
                 // adding the request.
                 refreshHandler.postDelayed( new Runnable() {
                 @Override
                           public void run() {
                     RQ_Matches.add(SR);
                     setOverlayVisible(progressOverlay, View.VISIBLE);
                           }
                      },80);
            }
        });
        // With caching off, Volley neither reads nor writes the disk cache for this request, so
        // every add goes to the network.
        SR.setShouldCache(Boolean.FALSE);
        // The tag lets onDestroy cancel this request with cancelAll.
        SR.setTag("player_matches");
        // Starts the cache and network dispatcher threads.
        RQ_Matches.start();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (RQ_Matches != null) {
            // Cancelled requests do not call their listeners, so no response lands after
            // destruction; stop then ends the dispatcher threads.
            RQ_Matches.cancelAll("player_matches");
            RQ_Matches.stop();
        }

        if (refreshHandler != null) {
            // Drops any delayed resume or swipe post still waiting.
            refreshHandler.removeCallbacksAndMessages(null);
        }
        // removeAllViews runs here, before the callbacks are cleared, in a different order from the other two
        // screens.
        linearLayoutManager.removeAllViews();
        rootView.removeCallbacks(null);
        swipeToRefresh.removeAllViews();
        // Only the list is cleared. The reference stays set, unlike in the recent-matches
        // screen.
        matches.clear();
        setOverlayVisible(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        // A resume post still pending sees this and skips the load.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
        // The outer condition is always true, so only isStarted decides whether the load is
        // posted.
        if (1 == 1) {
           if (isStarted) {
              refreshHandler.postDelayed( new Runnable() {
               @Override
               public void run() {
                   // Re-checked because the fragment may be paused or stopped within the 90 ms
                   // delay.
                   if (isResumed && isStarted) {
                       // The overlay is shown before the request goes out; the response listener
                       // hides it, and the error listener does so only while resumed.
                       setOverlayVisible(progressOverlay, View.VISIBLE);
                       RQ_Matches.add(SR);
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
     * Fades the overlay over 10 ms and sets the visibility only when the animation ends; showing
     * first resets alpha to 0 so it fades from transparent to opaque.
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
