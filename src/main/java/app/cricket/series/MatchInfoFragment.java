/*
 * Shows a match's information tab: it fetches one match's JSON with Volley, records the player ids
 * and first names in AppState, and fills two RecyclerViews, one with the two teams and one with
 * label/value rows. onCreateView builds the views, adapters and a private RequestQueue, then
 * issues the request. The response listener rebuilds teamList and infoList and notifies the
 * adapters. The error listener and the retry view either send the same request again or show the
 * retry view. Lifecycle flags gate the UI updates and the delayed reload in onResume, and
 * onDestroyView cancels the request and releases the views.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cricket.scorecard.PlayerListAdapter2;
import app.cricket.scorecard.SquadListAdapter;
import app.cricket.model.AppState;
import app.cricket.model.MatchDetailItem;
import lib.json.JsonArray;
import lib.json.JsonObject;
import app.util.HtmlHelper;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class MatchInfoFragment extends Fragment {
    public Network network;
    public JsonObject matchJson;
    public JsonArray playersJson;
    public StringRequest request;
    /**
     * Scratch reference reused for every row built in the response listener; only the list entries
     * it is added to matter afterwards.
     */
    public MatchDetailItem currentItem;
    public PlayerListAdapter2 infoAdapter;
    public SquadListAdapter squadAdapter;
    public SimpleDateFormat dateFormat, timeFormat;
    public Handler handler;
    public View rootView, progressOverlay, retryView;
    public TextView squadLabel, infoLabel;
    /**
     * isResumed and isStarted mirror the lifecycle callbacks below and gate both the response
     * handling and the delayed reload; isOverlayShown is rewritten by every fadeToVisibility call,
     * whichever view it animates.
     */
    public boolean isResumed = false, isStarted = false, isOverlayShown;
    public String matchUrl;
    /**
     * Loop counter for the players array, kept as a field so the anonymous listener can assign it.
     */
    public int itemIndex;
    public Calendar calendar;
    public LinearLayoutManager infoLayoutManager, teamsLayoutManager;
    public RecyclerView infoRecycler, teamsRecycler;
    public RequestQueue requestQueue;
    public Cache cache;
    /**
     * Backing lists handed to the adapters, which hold the same list objects, so they are cleared
     * and refilled in place rather than replaced.
     */
    public List<MatchDetailItem> teamList, infoList;
    /**
     * Filled from the "players" array in matching order, so index i of playerIds and index i of
     * playerNames describe the same player.
     */
    public ArrayList<String> playerIds, playerNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_livescore_match_information, container, false);
        handler = new Handler();
        
        // The request URL is a fixed prefix followed by the "match_id" argument; the arguments
        // Bundle must be set, because getArguments() is dereferenced directly.
        matchUrl = HtmlHelper.newBuilder("https://mapps.cricbuzz.com/cbzios/match/")
                .append(getArguments().getString("match_id")).toString();

        playerIds = new ArrayList<>(2);
        playerNames = new ArrayList<>(5);
        squadLabel = rootView.findViewById(R.id.sqd_label);
        infoLabel = rootView.findViewById(R.id.info_label);

        calendar = Calendar.getInstance();
        // The formatters use the Calendar's zone, which is the device default, so the "Your Time"
        // row shows local time; "yyy" still prints the full year, because only exactly two y
        // letters truncate it.
        dateFormat = new SimpleDateFormat("E, dd MMM yyy");
        dateFormat.setTimeZone(calendar.getTimeZone());
        timeFormat = new SimpleDateFormat("hh:mm a ");
        timeFormat.setTimeZone(calendar.getTimeZone());

        teamsRecycler = rootView.findViewById(R.id.teams_data);
        infoRecycler = rootView.findViewById(R.id.info);

        // A 1 MiB disk cache in the app cache directory backs this fragment's own queue;
        // requireNonNull throws if the fragment has no activity yet.
        cache = new DiskBasedCache(Objects.requireNonNull(getActivity()).getApplicationContext().getCacheDir(), 1024 * 1024);
        network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);

        teamsRecycler = rootView.findViewById(R.id.teams_data);
        infoRecycler = rootView.findViewById(R.id.info);
        RecyclerView venueRecycler = rootView.findViewById(R.id.venue);

        // The capacity of 3 is only an initial size; the response listener adds at most two team
        // rows.
        teamList = new ArrayList<>(3);
        infoList = new ArrayList<>();

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        // Both overlays are raised above the lists so that the progress and retry views draw on
        // top of the RecyclerViews.
        progressOverlay.bringToFront();
        retryView = rootView.findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();

        teamsLayoutManager = new LinearLayoutManager(getActivity());
        infoLayoutManager = new LinearLayoutManager(getActivity());
        squadAdapter = new SquadListAdapter(R.layout.match_information_squad_tuple, teamList) ;
        infoAdapter = new PlayerListAdapter2(R.layout.match_infomation_tuple, infoList);
        teamsRecycler.setAdapter(squadAdapter);
        infoRecycler.setAdapter(infoAdapter);
        // Nested scrolling is turned off on both lists so that they scroll with their parent
        // rather than on their own.
        teamsRecycler.setNestedScrollingEnabled(false);
        infoRecycler.setNestedScrollingEnabled(false);
        teamsRecycler.setLayoutManager(teamsLayoutManager);
        infoRecycler.setLayoutManager(infoLayoutManager);

        // The same StringRequest object is queued for the first load, for timeout retries, for
        // retry-view clicks and for the delayed reload in onResume.
        request = new StringRequest(Request.Method.GET, matchUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String jsonString = (String) response;

                        try {
                            matchJson = new JsonObject(jsonString);
                            // Player ids and names are extracted before the resumed check, so
                            // AppState is updated even when the UI is not refreshed.
                            if (matchJson.has("players")) {
                                matchJson.getArray("players");
                                playersJson = matchJson.getArray("players");
                                playerIds.clear();
                                playerNames.clear();
                                // Each player object must have "id" and "f_name"; if one is
                                // missing, the JSONException path below shows the retry view with
                                // the lists only partly filled.
                                for (itemIndex = 0 ; itemIndex < playersJson.length()
                                        ; itemIndex++) {
                                    playerIds.add(playersJson.getObject(itemIndex)
                                            .getString("id"));
                                    playerNames.add(playersJson.getObject(itemIndex)
                                            .getString("f_name"));
                                }
                                // The same list objects are shared with AppState, so the clear()
                                // calls in onDestroyView() also empty AppState's lists.
                                if (playerIds != null && playerNames != null) {
                                    AppState.playerIds = MatchInfoFragment.this.playerIds;
                                    AppState.playerNames = MatchInfoFragment.this.playerNames;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not JSON shows the retry view.
                            fadeToVisibility(progressOverlay, View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                            return;
                        }

                        // The rows are rebuilt only while the fragment is resumed and attached;
                        // otherwise the parsed JSON is kept, the old rows stay, and the progress
                        // overlay is left as it is.
                        if (isResumed && getContext() != null) {
                            fadeToVisibility(progressOverlay, View.GONE);
                            ((Livescores) getActivity()).maybeLoadAd();
                            try {
                                // Both lists are cleared before refilling, so repeated loads
                                // replace the rows instead of appending duplicates.
                                teamList.clear();
                                infoList.clear();

                                // Team rows are added only when both "team1" and "team2" exist;
                                // each row passes the team name, id, name again and the series_id,
                                // so a response without teams still shows the info rows.
                                if (matchJson.has("team1") && matchJson.has("team2")) {
                                    currentItem = new MatchDetailItem("",
                                            matchJson.getObject("team1").getString("name"),
                                            matchJson.getObject("team1").getString("id"),
                                            matchJson.getObject("team1").getString("name"),
                                            "", matchJson.getString("series_id"));
                                    teamList.add(currentItem);
                                    currentItem = new MatchDetailItem("",
                                            matchJson.getObject("team2").getString("name"),
                                            matchJson.getObject("team2").getString("id"),
                                            matchJson.getObject("team2").getString("name"),
                                            "", matchJson.getString("series_id"));
                                    teamList.add(currentItem);
                                }

                                // From here on, the info rows keep a fixed order: Match, Series,
                                // Date, Time, Toss, any officials, Stadium and Venue. A missing
                                // key throws and ends the sequence, so the rows added before it
                                // are still shown.
                                currentItem = new MatchDetailItem("Match ",
                                        matchJson.getObject("header").getString("match_desc"), "", "", "", "");
                                infoList.add(currentItem);
                                currentItem = new MatchDetailItem("Series ",
                                        matchJson.getString("series_name"), "", "", "", "");
                                infoList.add(currentItem);

                                // start_time is given in seconds
                                calendar.setTime(new Date(1000L * matchJson.getObject("header").getLong("start_time")));
                                currentItem = new MatchDetailItem("Date ",
                                        dateFormat.format(calendar.getTime()), "", "", "", "");
                                infoList.add(currentItem);

                                currentItem = new MatchDetailItem("Time ",
                                        timeFormat.format(calendar.getTime()) + ", Your Time"
                                        , "", "", "", "");
                                infoList.add(currentItem);

                                currentItem = new MatchDetailItem("Toss ",
                                        matchJson.getObject("header").getString("toss"), "", "", "", "");
                                infoList.add(currentItem);

                                // Each official is optional on its own and is rendered as "name
                                // (country)"; an official object without "name" or "country"
                                // throws and skips every later row.
                                if (matchJson.has("official")) {
                                    if (matchJson.getObject("official").has("umpire1")) {
                                        currentItem = new MatchDetailItem("Umpire 1",
                                                matchJson.getObject("official").getObject("umpire1").getString("name") + " ("
                                                        + matchJson.getObject("official").getObject("umpire1").getString("country") + ")",
                                                "", "", "", "");
                                        infoList.add(currentItem);
                                    }
                                    if (matchJson.getObject("official").has("umpire2")) {
                                        currentItem = new MatchDetailItem("Umpire 2",
                                                matchJson.getObject("official").getObject("umpire2").getString("name") + " ("
                                                        + matchJson.getObject("official").getObject("umpire2").getString("country") + ")",
                                                "", "", "", "");
                                        infoList.add(currentItem);
                                    }
                                    if (matchJson.getObject("official").has("umpire3")) {
                                        currentItem = new MatchDetailItem("3rd Umpire ",
                                                matchJson.getObject("official").getObject("umpire3").getString("name") + " ("
                                                        + matchJson.getObject("official").getObject("umpire3").getString("country") + ")",
                                                "", "", "", "");
                                        infoList.add(currentItem);
                                    }
                                    if (matchJson.getObject("official").has("referee")) {
                                        currentItem = new MatchDetailItem("Referee ",
                                                matchJson.getObject("official").getObject("referee").getString("name") + " ("
                                                        + matchJson.getObject("official").getObject("referee").getString("country") + ")",
                                                "", "", "", "");
                                        infoList.add(currentItem);
                                    }
                                }

                                currentItem = new MatchDetailItem("Stadium ",
                                        matchJson.getObject("venue").getString("name"),
                                        "", "", "", "");
                                infoList.add(currentItem);

                                currentItem = new MatchDetailItem("Venue ",
                                        matchJson.getObject("venue").getString("location"),
                                        "", "", "", "");
                                infoList.add(currentItem);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // The section labels become visible only when their list has at least
                            // one row; they are never hidden again here.
                            if (infoList.size() != 0) {
                                infoLabel.setVisibility(View.VISIBLE);
                            }
                            if (teamList.size() != 0) {
                                squadLabel.setVisibility(View.VISIBLE);
                            }

                            squadAdapter.notifyDataSetChanged();
                            infoAdapter.notifyDataSetChanged();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry only on timeouts while the fragment is resumed; other errors
                        // show the retry view.
                        if (error instanceof TimeoutError && requestQueue != null
                                && getActivity().getApplicationContext() != null && isResumed) {
                            requestQueue.add(request);
                        }
                        else if (!(error instanceof TimeoutError) && retryView != null) {
                            fadeToVisibility(progressOverlay, View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }

                    }
                }) {
            // IMMEDIATE priority only orders this request against others in the same queue, and
            // this queue serves only this fragment.
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        // The response is never stored in the disk cache, so every load goes to the network.
        request.setShouldCache(false);
        // This tag lets onDestroyView() cancel the request through requestQueue.cancelAll("match_info").
        request.setTag("match_info");

        // The queue is started before the first add so that the request is dispatched at once.
        requestQueue.start();
        // Without a connection the request is not queued at all, and loading waits for a retry
        // click or the onResume reload.
        if (isNetworkConnecting()) {
            retryView.setVisibility(View.GONE);
            requestQueue.add(request);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
        
        retryView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click repeats the connectivity check; with no network, the retry view
                        // simply stays visible.
                        if (isNetworkConnecting()) {
                            retryView.setVisibility(View.GONE);
                            requestQueue.add(request);
                        } else {
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Cancelling before stop() ensures that no listener for this view hierarchy is
            // delivered after the views are released.
            requestQueue.cancelAll("match_info");
            requestQueue.stop();
        }
        if (handler != null) {
            // Drops any pending delayed reload posted in onResume().
            handler.removeCallbacksAndMessages(null);
        }
        
        // The queue objects are dropped here; onCreateView builds new ones when the view is
        // recreated.
        cache = null;
        network = null;
        request = null;
        requestQueue = null;

        // The player lists may be shared with AppState, so clearing them also empties AppState's
        // copies.
        playerIds.clear();
        playerNames.clear();
        infoList.clear();
        teamList.clear();

        rootView.removeCallbacks(null);

        teamsRecycler.removeAllViews();
        infoRecycler.removeAllViews();

        teamsLayoutManager.removeAllViews();
        infoLayoutManager.removeAllViews();

        // The fades start animations that end by setting GONE; the fields are nulled right after,
        // while the animator listeners keep their own reference to the view.
        fadeToVisibility(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        fadeToVisibility(retryView, View.GONE);
        retryView.removeCallbacks(null);
        retryView = null;

        dateFormat = null;
        timeFormat = null;

        teamsLayoutManager = null;
        infoLayoutManager = null;
        infoAdapter = null;
        squadAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes any response that arrives while paused skip the UI rebuild and
        // stops timeout retries.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // The reload is scheduled only when the fragment is started and AppState.currentPage is 0.
        // On first display onStart has already set isStarted, so this adds a second load about 90
        // ms after the one from onCreateView.
        if (true && isStarted && AppState.currentPage == 0) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The conditions are checked again inside the Runnable, because the
                            // fragment may be paused, stopped or moved off page 0 during the 90 ms
                            // delay.
                            if (isResumed && isStarted && AppState.currentPage == 0) {
                                if (isNetworkConnecting()) {
                                    requestQueue.add(request);
                                    retryView.setVisibility(View.GONE);
                                    // Unlike the first load, this reload fades the progress
                                    // overlay in; the response or error listener fades it out
                                    // again.
                                    fadeToVisibility(progressOverlay, View.VISIBLE);
                                } else {
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 90
            );
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted is set before onResume runs, which lets the onResume reload condition pass on
        // first display.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag stops a pending onResume reload from sending the request once its
        // delay elapses.
        isStarted = false;
    }

    // Connected, but not through a VPN
    public final boolean isNetworkConnecting() {

        // requireNonNull throws when the fragment is detached; callers reach this only from UI
        // callbacks while the view exists.
        ConnectivityManager connManager =
                (ConnectivityManager) Objects.requireNonNull(getActivity())
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeInfo = null;
        if (connManager != null) {
            activeInfo = connManager.getActiveNetworkInfo();
        }

        // The result is true only when there is an active network that is connected or connecting,
        // and no VPN network is reported as connected; a device with no VPN network info counts as
        // no VPN.
        return activeInfo != null && activeInfo.isConnectedOrConnecting()
                && (connManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    public final void fadeToVisibility(final View view, final int visibility) {

        // The flag is derived from the target visibility of whichever view is passed, so fading
        // retryView also overwrites it.
        isOverlayShown = visibility == View.VISIBLE;

        if (isOverlayShown) {
            // A view being shown is set fully transparent first so that the fade always runs from
            // 0 to 1; a view being hidden fades from its current alpha to 0.
            view.setAlpha(0f);
        }

        HtmlHelper.animate(view, View.VISIBLE, 2).
                alpha(isOverlayShown ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The requested visibility is applied only when the animation ends, so a view
                // being hidden keeps its current visibility until the fade completes.
                view.setVisibility(visibility);
            }
        });
    }
}
