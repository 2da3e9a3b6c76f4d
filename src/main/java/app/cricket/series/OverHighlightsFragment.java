/*
 * Shows the over-by-over view of one live match. It fetches a mini-commentary JSON feed for the
 * match_id in the fragment arguments, fills four RecyclerView lists (key stats, batsmen, bowlers,
 * overs) and passes team scores and the status text to the hosting Livescores activity. Every load
 * uses one reusable StringRequest on a private Volley queue, added by swipe-to-refresh, the retry
 * view, onResume or a 25-second timer. The visible and resumed flags, set by the lifecycle
 * callbacks, gate the timer and the response handler, so results are shown only while the fragment
 * is on screen and AppState.currentPage is 3. A native banner ad is loaded on the first non-empty
 * response and sometimes reloaded after that.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import app.cricket.model.AppState;
import app.cricket.model.BatsmanEntry;
import app.cricket.model.BowlerEntry;
import app.cricket.model.InningsSummary;
import app.cricket.model.OverEntry;

import app.cricket.scorecard.BatsmanAdapter;
import app.cricket.scorecard.BowlerAdapter;
import app.cricket.scorecard.InningsAdapter;
import app.cricket.scorecard.OverAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrorex.live.cricket.scores.Darkmode;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;

/**
 * All state lives in public fields shared by the lifecycle callbacks, the listeners and the Volley
 * callbacks. Handler posts and Volley's default delivery both run on the main thread, so these
 * fields are read and written with no locking.
 */
public class OverHighlightsFragment extends Fragment {

    /**
     * visible is true only between onResume and onPause, and resumed only between onStart and
     * onStop. The response handler, reloadOnResume, reloadPeriodically and scheduleReload all
     * check visible, and the last three also check resumed. bannerLoaded is reset in
     * onDestroyView, so a recreated view loads an ad again.
     */
    public boolean visible = false, resumed = false, bannerLoaded = false;
    /**
     * Built once per view in onCreateView and added to the queue again for every load, so each
     * load uses the same URL, callbacks, priority and tag.
     */
    public StringRequest stringRequest;

    /**
     * The three overlay views are brought to the front in onCreateView so that, when shown, they
     * cover the scrolling lists.
     */
    public View progressOverlay, noOverData, retryConnectionView, rootView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * news is bound to the batsman adapter, liveballing to the bowler adapter, recycler to the
     * over adapter and keystat to the key-stat adapter.
     */
    public RecyclerView news, liveballing, recycler, keystat;
    public NestedScrollView scrollView;
    public LinearLayoutManager ballingLayoutManager, overLayoutManager, newsLayoutManager, keystatLayoutManager;
    public FloatingActionButton overFab;

    /**
     * A private queue over a disk cache of 1024 * 1024 * 2 = 2,097,152 bytes. The request turns
     * caching off, so the feed itself is never served from this cache.
     */
    public RequestQueue queue;
    /**
     * handler runs the short one-shot delays (refresh 90 ms, retry 40 ms, resume 70 ms), while
     * periodicHandler carries only the 25-second reload loop. Clearing periodicHandler in onPause
     * and in the response handler therefore leaves pending refresh or retry posts in place.
     */
    public Handler handler, periodicHandler;
    /**
     * Scratch flag for animateVisibility, overwritten on every call.
     */
    public boolean fadingIn;
    /**
     * Feed URL built in onCreateView from the match_id argument, so the fragment must be created
     * with arguments.
     */
    public String miniCommentaryUrl;

    /**
     * Hold the response being parsed and are reassigned on every successful response.
     */
    public JsonObject overJson, commentaryJson;
    public JsonArray commLines;

    /**
     * These lists are handed to the adapters when the adapters are built. Each response therefore
     * clears and refills the same instances and then calls notifyDataSetChanged; assigning new
     * lists would leave the adapters bound to the old ones.
     */
    public List<BatsmanEntry> batsmanEntries;
    public List<BowlerEntry> bowlerEntries;
    public List<OverEntry> overEntries, pendingOvers;
    public List<InningsSummary> keystatEntries;
    /**
     * The current banner ad. loadBannerAd destroys the previous one before replacing it, and
     * onAdLoaded ignores callbacks from any ad that is no longer held here.
     */
    public NativeBannerAd bannerAd;
    public NativeAdLayout bannerAdContainer;
    public LinearLayout adsContainer, adLayout;
    public TextView adLabel;

    public BatsmanAdapter battingAdapter;
    public BowlerAdapter ballingAdapter;
    public OverAdapter overAdapter;
    public InningsAdapter keystatAdapter;

    /**
     * Scratch references reused while parsing. Each new entry object is added to its list, so
     * reassigning these leaves rows already added unchanged.
     */
    public OverEntry _OverEntry;
    public BatsmanEntry _BatsmanEntry;
    public BowlerEntry _BowlerEntry;
    public InningsSummary _Keystat;

    /**
     * Loop counters kept as fields; only the parse loops in the response handler use them.
     */
    public int batsmanIndex, bowlerIndex, overIndex, ballIndex;
    /**
     * Passed as the first InningsSummary argument of the single key-stat row.
     */
    public String keystatType = "KEYSTAT";

    /**
     * Key-stat texts, reset to empty strings at the start of every response so that a value
     * missing from a newer feed does not keep the older one.
     */
    public String currentRate, requiredRate, ballDefinition, overSummary, partnership, lastWicketName, lastWicketScore, oversLeft, target, projectedScore;
    /**
     * Ball results of the current over, built in the commentary loop.
     */
    public String overBallsText = "";
    /**
     * Reassigned on every openDarkMode call.
     */
    public Intent darkModeIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, builds the queue, the request and the four lists with their adapters,
     * and wires the refresh, retry, scroll-to-top and scroll listeners. Nothing here adds the
     * request to the queue; a load starts only from those listeners, reloadOnResume or
     * refreshMatch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_livescores_match_over_highlights, container, false);

        // Initialize handler
        handler = new Handler();
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread, because onCreateView runs there.
        periodicHandler = new Handler();

        // Get reference to the views
        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        noOverData = rootView.findViewById(R.id.no_over_data);
        noOverData.bringToFront();

        // Retry Connection view
        retryConnectionView = rootView.findViewById(R.id.progress_retry_connection);
        retryConnectionView.bringToFront();

        // Initializes the ad library before loadBannerAd creates any NativeBannerAd.
        AudienceNetworkAds.initialize(getActivity());

        // init banner ads
        bannerAdContainer = rootView.findViewById(R.id.native_banner_ad_container);
        adLabel = rootView.findViewById(R.id.user_ad_label);
        adsContainer = rootView.findViewById(R.id.ads);

        // instantiate the cache
        DiskBasedCache cache = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024 * 2);
        // Together with the disk cache, this network backs the private queue, which is started at
        // the end of this method and stopped in onDestroyView.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network.
        queue = new RequestQueue(cache, network);

        // getting match data
        miniCommentaryUrl = "https://mapps.cricbuzz.com/cbzios/match/" + getArguments().getString("match_id") + "/mini-commentary.json";

        // scrollView is the outer container; the floating button and the scroll listener below
        // both act on it.
        scrollView = rootView.findViewById(R.id.scroll);
        overFab = rootView.findViewById(R.id.floatingActionButton_over);

        keystat = rootView.findViewById(R.id.keystat);
        recycler = rootView.findViewById(R.id.recycler);
        news = rootView.findViewById(R.id.news);
        liveballing = rootView.findViewById(R.id.liveballing);

        // Only the batsman and bowler lists get divider lines.
        news.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        liveballing.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Each RecyclerView needs its own LinearLayoutManager, because one layout manager cannot
        // be attached to two RecyclerViews.
        overLayoutManager = new LinearLayoutManager(getActivity());
        newsLayoutManager = new LinearLayoutManager(getActivity());
        ballingLayoutManager = new LinearLayoutManager(getActivity());
        keystatLayoutManager = new LinearLayoutManager(getActivity());

        recycler.setLayoutManager(overLayoutManager);
        news.setLayoutManager(newsLayoutManager);
        liveballing.setLayoutManager(ballingLayoutManager);
        keystat.setLayoutManager(keystatLayoutManager);

        // With nested scrolling off, drags and flings scroll the outer NestedScrollView rather
        // than each list on its own.
        recycler.setNestedScrollingEnabled(false);
        news.setNestedScrollingEnabled(false);
        liveballing.setNestedScrollingEnabled(false);
        keystat.setNestedScrollingEnabled(false);

        // Each instance of this fragment has its own lists. Each onCreateView replaces them
        // with new instances.
        overEntries = new ArrayList<>();
        pendingOvers = new ArrayList<>();
        // The capacities 2, 2 and 3 are only starting sizes. The lists grow as rows are added,
        // including the header rows inserted at index 0.
        batsmanEntries = new ArrayList<>(2);
        bowlerEntries = new ArrayList<>(2);
        keystatEntries = new ArrayList<>(3);

        // Each adapter takes its own row layout plus the shared list that the response handler
        // refills.
        keystatAdapter = new InningsAdapter(R.layout.livescore_keystat_tuple, keystatEntries);
        battingAdapter = new BatsmanAdapter(R.layout.livescore_livebatting_tuple, batsmanEntries);
        ballingAdapter = new BowlerAdapter(R.layout.livescore_liveballing_tuple, bowlerEntries);
        overAdapter = new OverAdapter(R.layout.livescore_over_highlights_tuple, overEntries);

        keystat.setAdapter(keystatAdapter);
        news.setAdapter(battingAdapter);
        liveballing.setAdapter(ballingAdapter);
        recycler.setAdapter(overAdapter);

        // findViewById
        overFab = rootView.findViewById(R.id.floatingActionButton_over);

        // swipe view listener
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.black_overlay);
        // The swipe spinner is cleared at once and the progress overlay is used instead. With a
        // network the load is posted 90 ms later through refreshMatch; with none, only the retry
        // view appears.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);

            // check if user has any connection or not
            if (isNetworkAvailable()) {
                handler.postDelayed(this::refreshMatch, 90);
            } else {
                retryConnectionView.setVisibility(View.VISIBLE);
            }
        });

        // retry listener
        retryConnectionView.setOnClickListener(view -> {
            // check if user has any connection or not
            if (isNetworkAvailable()) {

                // reset visibility
                retryConnectionView.setVisibility(View.GONE);

                // perform load after a small delay
                handler.postDelayed(() -> {
                    // show progress
                    animateVisibility(progressOverlay, View.VISIBLE, 10);
                    // Adds the shared request directly, without going through refreshMatch, so a
                    // retry does not touch the menu. When there is no network, a tap leaves the
                    // retry view showing and does nothing else.
                    queue.add(stringRequest);
                }, 40);
            }
        });

        // Success path: it drops the result if the fragment is hidden or detached. Otherwise it
        // restarts the 25-second timer, hides the overlay and asks the activity for an ad, then
        // clears every list and rebuilds it from the feed.
        stringRequest = new StringRequest(Request.Method.GET, miniCommentaryUrl, response -> {
            // visible is false after onPause and getContext() is null once detached. In either
            // case the response is discarded and no new timer is posted, which ends the periodic
            // loop.
            if (!visible || getContext() == null) {
                return;
            }
            // When the load came from reloadPeriodically, that call has already posted the next
            // run. Clearing first leaves exactly one pending run, 25 seconds after this response.
            periodicHandler.removeCallbacksAndMessages(null);
            scheduleReload();
            animateVisibility(progressOverlay, View.GONE, 2);
            ((Livescores) getActivity()).maybeLoadAd();

            ballDefinition = requiredRate = currentRate = overSummary = partnership = lastWicketName = lastWicketScore = "";
            target = oversLeft = projectedScore = "";

            // Clearing before parsing means that a response with fewer rows removes the stale
            // ones.
            overEntries.clear();
            batsmanEntries.clear();
            bowlerEntries.clear();
            keystatEntries.clear();

            try {
                // the parser declares no JSONException; this keeps the catch clause below legal
                if (false) {
                    throw (JSONException) null;
                }

                // Getting root JsonObject
                // root Json Object
                commentaryJson = new JsonObject(response);

                // getting array for commentaries
                commLines = commentaryJson.getArray("comm_lines");
                // With no commentary lines only the empty-data view is shown. Key stats, batsmen
                // and bowlers are still parsed below, but their lists are not made visible in this
                // branch.
                if (commLines.length() == 0) {

                    noOverData.setVisibility(View.VISIBLE);

                } else {

                    noOverData.setVisibility(View.GONE);
                    keystat.setVisibility(View.VISIBLE);
                    news.setVisibility(View.VISIBLE);
                    liveballing.setVisibility(View.VISIBLE);
                    adsContainer.setVisibility(View.VISIBLE);
                    // The first non-empty response after the view is created always loads a
                    // banner.
                    if (!bannerLoaded) {
                        loadBannerAd();
                        bannerLoaded = true;
                    } else {
                        // reload the banner only now and then
                        int n = 1 + new Random().nextInt(24);
                        // n is drawn evenly from 1 to 24 and only 7, 14 and 21 pass. Each later
                        // non-empty response therefore reloads the banner with a probability of
                        // 3/24 = 1/8.
                        if (n % 7 == 0) {
                            loadBannerAd();
                        }
                    }
                }

                // Each optional field is read only when present; absent ones stay as the empty
                // strings set above.
                if (commentaryJson.has("proj_scr")) {
                    projectedScore = commentaryJson.getString("proj_scr");
                }
                if (commentaryJson.has("overs_left")) {
                    oversLeft = commentaryJson.getString("overs_left");
                }
                if (commentaryJson.has("target")) {
                    target = commentaryJson.getString("target");
                }
                if (commentaryJson.has("crr")) {
                    // The run rates are stored as HTML markup: a colored label, then an &nbsp;
                    // entity, then the value. For example, crr 7.5 becomes the label CRR followed
                    // by &nbsp;7.5.
                    currentRate = "<font color='#FAFAFA'>CRR </font> &nbsp;" + commentaryJson.getString("crr");
                }
                if (commentaryJson.has("rrr")) {
                    requiredRate = "<font color='#FAFAFA'>RR </font> &nbsp;" + commentaryJson.getString("rrr") + "&nbsp;&nbsp;|&nbsp;&nbsp; ";
                }
                // rr is checked after rrr, so when the feed has both, the rr text wins, with extra
                // spaces around its separator.
                if (commentaryJson.has("rr")) {
                    requiredRate = "<font color='#FAFAFA'>RR </font> &nbsp;" + commentaryJson.getString("rr") + "  &nbsp;&nbsp;|&nbsp;&nbsp;  ";
                }
                if (commentaryJson.has("prtshp")) {
                    partnership = commentaryJson.getString("prtshp");
                }
                // Both wicket fields are required; if only one is present, neither is set.
                if (commentaryJson.has("last_wkt_name") && commentaryJson.has("last_wkt_score")) {
                    lastWicketName = commentaryJson.getString("last_wkt_name");
                    lastWicketScore = commentaryJson.getString("last_wkt_score");
                }
                // All five over_summary keys must be present, otherwise ballDefinition and
                // overSummary stay empty. For example, runs 8, wickets 1, fours 1 and sixes 0 give
                // "8-1  [ 4's : 1 |  6's : 0 ]".
                if (commentaryJson.has("over_summary")) {
                    if (commentaryJson.getObject("over_summary").has("wickets")) {
                        if (commentaryJson.getObject("over_summary").has("ball_def")) {
                            if (commentaryJson.getObject("over_summary").has("runs")) {
                                if (commentaryJson.getObject("over_summary").has("fours")) {
                                    if (commentaryJson.getObject("over_summary").has("sixes")) {
                                        ballDefinition = commentaryJson.getObject("over_summary").getString("ball_def");
                                        overSummary = commentaryJson.getObject("over_summary").getString("runs") + "-" + commentaryJson.getObject("over_summary").getString("wickets")
                                                + "  [ 4's : " + commentaryJson.getObject("over_summary").getString("fours")
                                                + " |  6's : " + commentaryJson.getObject("over_summary").getString("sixes") + " ]";
                                    }
                                }
                            }
                        }
                    }
                }

                // check if any/all keystat data are available
                if (!commentaryJson.has("crr")
                        && !commentaryJson.has("target")
                        && !commentaryJson.has("prtshp")
                        && !commentaryJson.has("over_summary")) {
                    // The key-stat list is hidden only when crr, target, prtshp and over_summary
                    // are all missing, so a feed with just rr or proj_scr still hides it. The
                    // summary row below is added either way.
                    keystat.setVisibility(View.GONE);
                }

                // Exactly one summary row is built per response, with empty strings where the feed
                // had no value.
                _Keystat = new InningsSummary(keystatType, currentRate, requiredRate, ballDefinition, overSummary, partnership, lastWicketName, lastWicketScore, oversLeft, target, projectedScore);
                keystatEntries.add(_Keystat);
                keystatAdapter.notifyDataSetChanged();

                // batting team score
                if (commentaryJson.has("bat_team") && (Livescores) getContext() != null) {

                    // The batting team's score goes to whichever activity slot, team 1 or team 2,
                    // has the matching id. An id that matches neither leaves both texts unchanged.
                    if (((Livescores) getActivity()).getTeam1Id().equals(commentaryJson.getObject("bat_team").getString("id"))) {

                        // Only one or two innings are handled; any other count updates nothing.
                        // One innings gives the name, four spaces, score/wkts and (overs), then
                        // INN plus the innings id inside three nested small tags. For example,
                        // score 150, wkts 3, overs 20.4 and id 1 give "150/3 (20.4)" then "INN1".
                        switch (commentaryJson.getObject("bat_team").getArray("innings").length()) {
                            case 1:
                                String battingScore = commentaryJson.getObject("bat_team").getString("name")
                                        + "    " + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                        + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                        + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                ((Livescores) getActivity()).setTeam1Text(battingScore);
                                break;
                            case 2:
                                // Two innings are written in ascending innings-id order, and only
                                // the second one written shows its overs. For example, ids 3 then
                                // 1 in array order take the else branch, which writes innings 1
                                // first and then innings 3 with its overs.
                                if (commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getInt("id") < commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getInt("id")) {
                                    String team1Score = commentaryJson.getObject("bat_team").getString("name") + "    "
                                            + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts")
                                            + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam1Text(team1Score);
                                } else {
                                    String team1Score = commentaryJson.getObject("bat_team").getString("name") + "    "
                                            + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                            + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam1Text(team1Score);
                                }
                                break;
                        }
                    } else if (((Livescores) getActivity()).getTeam2Id().equals(commentaryJson.getObject("bat_team").getString("id"))) {

                        // Same formatting as the team 1 branch, written to the team 2 slot.
                        switch (commentaryJson.getObject("bat_team").getArray("innings").length()) {
                            case 1:
                                String battingScore = commentaryJson.getObject("bat_team").getString("name") + "    "
                                        + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                        + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                        + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                ((Livescores) getActivity()).setTeam2Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getInt("id") < commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getInt("id")) {
                                    String team2Score = commentaryJson.getObject("bat_team").getString("name") + "    "
                                            + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts")
                                            + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam2Text(team2Score);
                                } else {
                                    String team2Score = commentaryJson.getObject("bat_team").getString("name") + "    "
                                            + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(1).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")
                                            + " (" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam2Text(team2Score);
                                }
                                break;
                        }
                    }
                }

                // bowling team score
                if (commentaryJson.has("bow_team") && (Livescores) getContext() != null) {

                    // The bowling team is matched by id to a slot and formatted in the same way as
                    // the batting team, so one response can update both slots.
                    if (((Livescores) getActivity()).getTeam1Id().equals(commentaryJson.getObject("bow_team").getString("id"))) {

                        // Same one- and two-innings rules as above; any other innings count leaves
                        // the team 1 slot unchanged.
                        switch (commentaryJson.getObject("bow_team").getArray("innings").length()) {
                            case 1:
                                String battingScore = commentaryJson.getObject("bow_team").getString("name")
                                        + "    " + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                        + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                        + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                ((Livescores) getActivity()).setTeam1Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getInt("id") < commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getInt("id")) {
                                    String team1Score = commentaryJson.getObject("bow_team").getString("name") + "    "
                                            + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts")
                                            + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam1Text(team1Score);
                                } else {
                                    String team1Score = commentaryJson.getObject("bow_team").getString("name") + "    "
                                            + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                            + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam1Text(team1Score);
                                }
                                break;
                        }
                    } else if (((Livescores) getActivity()).getTeam2Id().equals(commentaryJson.getObject("bow_team").getString("id"))) {

                        // Same rules for the team 2 slot.
                        switch (commentaryJson.getObject("bow_team").getArray("innings").length()) {
                            case 1:
                                String battingScore = commentaryJson.getObject("bow_team").getString("name") + "    "
                                        + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                        + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                        + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                ((Livescores) getActivity()).setTeam2Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getInt("id") < commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getInt("id")) {
                                    String team2Score = commentaryJson.getObject("bow_team").getString("name") + "    "
                                            + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts")
                                            + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam2Text(team2Score);
                                } else {
                                    String team2Score = commentaryJson.getObject("bow_team").getString("name") + "    "
                                            + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts")
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(1).getString("id")
                                            + "</small></small></small>, " + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")
                                            + "/" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")
                                            + " (" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>";
                                    ((Livescores) getActivity()).setTeam2Text(team2Score);
                                }
                                break;
                        }
                    }

                }

                // set status if any is received
                if ((Livescores) getContext() != null)
                    ((Livescores) Objects.requireNonNull(getActivity())).setStatusText(commentaryJson.getObject("header").getString("status"));

                // load batsman tuple data
                if (commentaryJson.has("batsman")) {
                    // Reads id, name, r, b, 4s, 6s and strike for each batsman in array order,
                    // with an empty string as the last argument.
                    for (batsmanIndex = 0; batsmanIndex < commentaryJson.getArray("batsman").length(); batsmanIndex++) {
                        _BatsmanEntry = new BatsmanEntry(
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("id"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("name"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("r"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("b"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("4s"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("6s"),
                                commentaryJson.getArray("batsman").getObject(batsmanIndex).getString("strike"), "");
                        batsmanEntries.add(_BatsmanEntry);
                    }
                }

                // A header row is inserted at index 0 only when at least one batsman was read, so
                // a feed without batsmen shows an empty list rather than a lone header. The header
                // puts "SR" in the last argument, where data rows pass an empty string.
                if (batsmanEntries.size() != 0) {
                    _BatsmanEntry = new BatsmanEntry("pid", "Batsman", "R", "B", "4s", "6s", "", "SR");
                    batsmanEntries.add(0, _BatsmanEntry);
                }

                battingAdapter.notifyDataSetChanged();

                // load bowler tuple data
                if (commentaryJson.has("bowler")) {
                    // Each bowler row passes r, o, m and w after id and name, then the id again as
                    // the seventh argument.
                    for (bowlerIndex = 0; bowlerIndex < commentaryJson.getArray("bowler").length(); bowlerIndex++) {
                        _BowlerEntry = new BowlerEntry(
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("id"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("name"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("r"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("o"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("m"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("w"),
                                commentaryJson.getArray("bowler").getObject(bowlerIndex).getString("id"), "");
                        bowlerEntries.add(_BowlerEntry);
                    }
                }

                // As with batsmen, the header row goes first only when at least one bowler was
                // read. It fills the last argument with "ECO", where data rows pass an empty
                // string.
                if (bowlerEntries.size() != 0) {
                    _BowlerEntry = new BowlerEntry("pid", "Bowler", "R", "O", "M", "W", "ID", "ECO");
                    bowlerEntries.add(0, _BowlerEntry);
                }

                ballingAdapter.notifyDataSetChanged();

                // load commentaries
                for (overIndex = 0; overIndex < commLines.length(); overIndex++) {
                    // Walks the commentary lines in feed order, so the over list keeps the order
                    // of comm_lines.
                    overJson = commLines.getObject(overIndex);

                    if (overJson.has("o_summary")) {
                        overBallsText = "";
                        // Appends each ball value followed by ",,". For example, the values 1, 4
                        // and W give "1,,4,,W,,".
                        for (ballIndex = 0; ballIndex < overJson.getArray("o_summary").length(); ballIndex++) {
                            if (ballIndex == overJson.getArray("o_summary").length()) {
                                overBallsText += overJson.getArray("o_summary").get(ballIndex);
                            } else {
                                overBallsText += (overJson.getArray("o_summary").get(ballIndex) + ",,");
                            }
                        }
                    }

                    // load over tuple
                    if (overJson.has("score") && overJson.has("wkts") && overJson.has("runs")) {
                        // An over row is added only when score, wkts and runs are all present. It
                        // also reads timestamp, o_no and the first element of the bowler array,
                        // converted with toString.
                        _OverEntry = new OverEntry(
                                overJson.getString("timestamp"),
                                overJson.getString("score"),
                                overJson.getString("o_no"),
                                overJson.getString("runs"),
                                overJson.getString("wkts"),
                                overBallsText,
                                overJson.getArray("bowler").get(0).toString());
                        overEntries.add(_OverEntry);
                    }
                }

                // A single notifyDataSetChanged after the loop redraws the whole over list at
                // once.
                overAdapter.notifyDataSetChanged();
                keystat.invalidate();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Errors are ignored while the fragment is hidden. Otherwise only the overlay and the
            // swipe spinner are cleared, and the lists keep their last contents. This path neither
            // clears nor posts reload timers.
            if (!visible || getActivity().getApplicationContext() == null) {
                return;
            }
            animateVisibility(progressOverlay, View.GONE, 2);
            refreshLayout.setRefreshing(false);
        }) {
            // IMMEDIATE priority lets Volley take this request ahead of lower-priority requests
            // waiting in the same queue.
            @Override
            public Request.Priority getPriority() {
                return Request.Priority.IMMEDIATE;
            }
        };

        // With caching off, every load goes to the network.
        stringRequest.setShouldCache(false);
        // The tag lets onDestroyView cancel a request that is still in flight.
        stringRequest.setTag("mini_comm");
        // Starts the queue's dispatcher threads, so requests added later run as soon as they are
        // queued.
        queue.start();

        overFab.setOnClickListener(view -> {
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0);
        });

        // The scroll-to-top button shows only from 1000 pixels down: scrollY 999 hides it and
        // scrollY 1000 shows it.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY < 1000) {
                overFab.hide();
            } else {
                overFab.show();
            }
        });

        return rootView;

    }

    /**
     * First cancels and stops the queue and clears both handlers, so no Volley callback or delayed
     * post runs against views being released. Then it destroys the ad, resets bannerLoaded and
     * detaches and nulls the views, layout managers and adapters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancelAll matches the "mini_comm" tag set on the shared request.
        if (queue != null) queue.cancelAll("mini_comm");
        if (queue != null) queue.stop();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (periodicHandler != null) periodicHandler.removeCallbacksAndMessages(null);
        // The container reference is cleared only while it is still attached to a parent.
        if (bannerAdContainer != null && bannerAdContainer.getParent() != null) {
            bannerAdContainer.removeAllViews();
            bannerAdContainer = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // Reset so that the next onCreateView loads a banner on its first non-empty response.
        bannerLoaded = false;

        animateVisibility(progressOverlay, View.GONE, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateVisibility(retryConnectionView, View.GONE, 10);
        retryConnectionView.removeCallbacks(null);
        retryConnectionView = null;
        scrollView.removeAllViews();

        rootView.removeCallbacks(null);

        // The lists are emptied here; the next onCreateView creates new ones.
        pendingOvers.clear();
        overEntries.clear();
        bowlerEntries.clear();
        batsmanEntries.clear();
        keystatEntries.clear();

        refreshLayout.removeAllViews();

        overFab.hide();
        overFab = null;

        newsLayoutManager.removeAllViews();
        newsLayoutManager = null;
        ballingLayoutManager.removeAllViews();
        ballingLayoutManager = null;
        overLayoutManager.removeAllViews();
        overLayoutManager = null;
        keystatLayoutManager.removeAllViews();
        keystatLayoutManager = null;

        recycler.removeAllViews();
        news.removeAllViews();
        liveballing.removeAllViews();
        keystat.removeAllViews();

        recycler = null;
        news = null;
        liveballing = null;
        keystat = null;

        keystatAdapter = null;
        battingAdapter = null;
        ballingAdapter = null;
        overAdapter = null;
    }

    /**
     * Marks the fragment hidden and drops the pending periodic reload. Responses still in flight
     * are then discarded by the visible check.
     */
    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        periodicHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts reloadOnResume 70 ms later, but only after onStart has run and while
     * AppState.currentPage is 3. reloadOnResume checks these conditions again when the post runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        // if page is resumed get updated data
        if (resumed && AppState.currentPage == 3)
            handler.postDelayed(this::reloadOnResume, 70);
    }

    /**
     * resumed is true from onStart until onStop.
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

    // checks for incoming active network
    public final boolean isNetworkAvailable() {

        // requireNonNull throws when the fragment has no activity, so this must only be called
        // while attached.
        ConnectivityManager manager = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Network is present and connected
            isAvailable = true;
        }
        // Returns true only when an active network is connected or connecting and no VPN network
        // is connected. While a VPN is connected the result is false, and the callers then show
        // the retry view.
        return isAvailable && (manager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !manager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    // Animate visibility of views
    public final void animateVisibility(final View view, final int visibility, int duration) {
        // The view is made visible before animating so that a fade-out can be seen, and the
        // requested visibility is applied only when the animation ends. setListener replaces any
        // listener from an earlier call on the same view, so only the newest target visibility is
        // applied.
        fadingIn = visibility == View.VISIBLE;

        // if view is fading in set alpha to 0 so we can fade-in smoothly
        if (fadingIn) {
            // A fade-in starts from alpha 0; a fade-out starts from the view's current alpha.
            view.setAlpha(0f);
        }

        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha((fadingIn) ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                    }
                });

    }

    /**
     * Starts the Darkmode activity with the match id and both teams' ids and names copied from
     * this fragment's arguments, then returns false.
     */
    public boolean openDarkMode(MenuItem item) {
        darkModeIntent = new Intent(getActivity(), Darkmode.class);
        darkModeIntent.putExtra("match_id", getArguments().getString("match_id"));
        darkModeIntent.putExtra("t1id", getArguments().getString("t1id"));
        darkModeIntent.putExtra("t1name", getArguments().getString("t1name"));
        darkModeIntent.putExtra("t2id", getArguments().getString("t2id"));
        darkModeIntent.putExtra("t2name", getArguments().getString("t2name"));
        startActivity(darkModeIntent);
        return false;
    }

    /**
     * Adds the shared request to the queue and shows the overlay. It posts no timer itself; the
     * response handler starts the 25-second loop.
     */
    public void refreshMatch() {
        queue.add(stringRequest);
        animateVisibility(progressOverlay, View.VISIBLE, 2);

        // Adds a "Drive Mode" item to the shared AppState.menu only when the first item is not
        // already titled that and AppState.state is not preview, toss or delay. The item's
        // listener receives this fragment.
        if (!AppState.menu.getItem(0).getTitle().equals("Drive Mode")) {
            if (!AppState.state.equals("preview"))
                if (!AppState.state.equals("toss"))
                    if (!AppState.state.equals("delay"))
                        AppState.menu.add("Drive Mode").setOnMenuItemClickListener(new OverflowMenuItemListener(this));
        }
    }

    /**
     * Resume-time load. It checks the flags again because they may have changed during the 70 ms
     * delay, then either adds the request and shows the overlay or shows the retry view.
     */
    public void reloadOnResume() {
        if (!visible || !resumed || AppState.currentPage != 3) return;

        if (isNetworkAvailable()) {
            retryConnectionView.setVisibility(View.GONE);
            queue.add(stringRequest);
            animateVisibility(progressOverlay, View.VISIBLE, 2);
        } else {
            retryConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One step of the periodic loop. After the same checks as scheduleReload, it adds the request
     * and posts the next run; the response handler later replaces that post with one timed from
     * the response. Without a network it shows the retry view and posts nothing, so the loop stops
     * until another load succeeds.
     */
    public void reloadPeriodically() {
        if (!visible || !resumed || AppState.currentPage != 3 || getContext() == null) return;

        if (isNetworkAvailable()) {
            retryConnectionView.setVisibility(View.GONE);
            queue.add(stringRequest);
            scheduleReload();
            animateVisibility(progressOverlay, View.VISIBLE, 2);
        } else {
            retryConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts reloadPeriodically after 25,000 ms (25 s) on periodicHandler, but only while the
     * fragment is visible, started and attached and AppState.currentPage is 3.
     */
    public final void scheduleReload() {
        if (!visible || !resumed || AppState.currentPage != 3 || getContext() == null) return;
        periodicHandler.postDelayed(this::reloadPeriodically, 25_000);
    }

    /**
     * Destroys any previous ad, creates a new one and requests it. The views are filled only in
     * onAdLoaded; errors, clicks, impressions and media downloads are ignored.
     */
    public final void loadBannerAd() {
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = new NativeBannerAd(getActivity(), "YOUR_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops stale callbacks: after another loadBannerAd call or after onDestroyView,
                // bannerAd no longer refers to this ad.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // The ads container is switched to wrap its content only once an ad has loaded.
                adsContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adsContainer.requestLayout();
                // The last ad was destroyed in loadBannerAd; this one's views are unregistered
                bannerAd.unregisterView();
                // Setup the Native banner Ad layout, in place of the last ad's
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, bannerAdContainer, false);
                // Removes the previous ad layout so the container holds one ad at a time.
                bannerAdContainer.removeAllViews();
                bannerAdContainer.addView(adLayout);
                // Add the Ad choices icon
                RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                // The AdOptionsView carries the ad library's choices icon and is placed first in
                // its container.
                AdOptionsView adOptionsView = new AdOptionsView(getActivity(), bannerAd, bannerAdContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                // Create native Ad views
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);
                // Set the Text
                nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(
                        bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(bannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
                sponsoredLabel.setText(bannerAd.getSponsoredTranslation());
                // adLabel is hidden once an ad's content has been filled in.
                adLabel.setVisibility(View.GONE);
                // Register the Title and Call to Action to the native ad

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Only the title and the call-to-action button are clickable, and the icon view is
                // passed as the ad's icon media view.
                bannerAd.registerViewForInteraction(
                        adLayout,
                        nativeAdIconView,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        bannerAd.setAdListener(nativeAdListener);
        // The listener is attached before loadAd starts the request, so the load's callbacks reach
        // it.
        bannerAd.loadAd();
    }
}
