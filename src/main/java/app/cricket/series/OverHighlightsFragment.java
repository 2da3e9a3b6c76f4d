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

import g.a.a_2;
import g.a.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;

public class OverHighlightsFragment extends Fragment {

    public boolean visible = false, resumed = false, bannerLoaded = false;
    public StringRequest stringRequest;

    public View progressOverlay, noOverData, retryConnectionView, rootView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView news, liveballing, recycler, keystat;
    public NestedScrollView scrollView;
    public LinearLayoutManager ballingLayoutManager, overLayoutManager, newsLayoutManager, keystatLayoutManager;
    public FloatingActionButton overFab;

    public RequestQueue queue;
    public Handler handler, periodicHandler;
    public boolean fadingIn;
    public String miniCommentaryUrl;

    public b_2 overJson, commentaryJson;
    public a_2 commLines;

    public static List<BatsmanEntry> batsmanEntries;
    public static List<BowlerEntry> bowlerEntries;
    public static List<OverEntry> overEntries, pendingOvers;
    public static List<InningsSummary> keystatEntries;
    public NativeBannerAd bannerAd;
    public NativeAdLayout bannerAdContainer;
    public LinearLayout adsContainer, adLayout;
    public TextView adLabel;

    public BatsmanAdapter battingAdapter;
    public BowlerAdapter ballingAdapter;
    public OverAdapter overAdapter;
    public InningsAdapter keystatAdapter;

    public OverEntry _OverEntry;
    public BatsmanEntry _BatsmanEntry;
    public BowlerEntry _BowlerEntry;
    public InningsSummary _Keystat;

    public int batsmanIndex, bowlerIndex, overIndex, ballIndex;
    public String keystatType = "KEYSTAT";

    public String currentRate, requiredRate, ballDefinition, overSummary, partnership, lastWicketName, lastWicketScore, oversLeft, target, projectedScore;
    public String overBallsText = "";
    public Intent darkModeIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_livescores_match_over_highlights, container, false);

        // Initialize handler
        handler = new Handler();
        periodicHandler = new Handler();

        // Get reference to the views
        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();

        noOverData = rootView.findViewById(R.id.no_over_data);
        noOverData.bringToFront();

        // Retry Connection view
        retryConnectionView = rootView.findViewById(R.id.progress_retry_connection);
        retryConnectionView.bringToFront();

        AudienceNetworkAds.initialize(i());

        // init banner ads
        bannerAdContainer = rootView.findViewById(R.id.native_banner_ad_container);
        adLabel = rootView.findViewById(R.id.user_ad_label);
        adsContainer = rootView.findViewById(R.id.ads);

        // instantiate the cache
        DiskBasedCache cache = new DiskBasedCache(i().getApplicationContext().getCacheDir(), 1024 * 1024 * 2);
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network.
        queue = new RequestQueue(cache, network);

        // getting match data
        miniCommentaryUrl = "https://mapps.cricbuzz.com/cbzios/match/" + g.getString("match_id") + "/mini-commentary.json";

        scrollView = rootView.findViewById(R.id.scroll);
        overFab = rootView.findViewById(R.id.floatingActionButton_over);

        keystat = rootView.findViewById(R.id.keystat);
        recycler = rootView.findViewById(R.id.recycler);
        news = rootView.findViewById(R.id.news);
        liveballing = rootView.findViewById(R.id.liveballing);

        news.addItemDecoration(new DividerItemDecoration(i(), DividerItemDecoration.VERTICAL));
        liveballing.addItemDecoration(new DividerItemDecoration(i(), DividerItemDecoration.VERTICAL));

        overLayoutManager = new LinearLayoutManager(i());
        newsLayoutManager = new LinearLayoutManager(i());
        ballingLayoutManager = new LinearLayoutManager(i());
        keystatLayoutManager = new LinearLayoutManager(i());

        recycler.setLayoutManager(overLayoutManager);
        news.setLayoutManager(newsLayoutManager);
        liveballing.setLayoutManager(ballingLayoutManager);
        keystat.setLayoutManager(keystatLayoutManager);

        // Nested scrolling is turned off so that the outer NestedScrollView does all the scrolling
        // for the stacked lists.
        recycler.setNestedScrollingEnabled(false);
        news.setNestedScrollingEnabled(false);
        liveballing.setNestedScrollingEnabled(false);
        keystat.setNestedScrollingEnabled(false);

        // These lists are static, so every instance of this fragment shares them. Each
        // onCreateView replaces them with new instances.
        overEntries = new ArrayList<>();
        pendingOvers = new ArrayList<>();
        batsmanEntries = new ArrayList<>(2);
        bowlerEntries = new ArrayList<>(2);
        keystatEntries = new ArrayList<>(3);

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
        refreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped right away, and the progress overlay from refreshMatch shows
            // loading instead.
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
                    // The retry path adds the request but does not call scheduleReload. Periodic
                    // reloads start again only after a response arrives.
                    queue.add(stringRequest);
                }, 40);
            }
        });

        // One request object is reused for every load. The swipe, retry, resume and periodic paths
        // all add this same instance to the queue.
        stringRequest = new StringRequest(Request.Method.GET, miniCommentaryUrl, response -> {
            // Responses that arrive after the fragment has paused are dropped. This keeps the view
            // and ad code from running while the page is off screen.
            if (!visible || l() == null) {
                return;
            }
            // Drops any pending periodic reload before scheduling a new one, so each successful
            // response leaves at most one 25-second reload queued instead of piling up extra
            // reloads.
            periodicHandler.removeCallbacksAndMessages(null);
            scheduleReload();
            animateVisibility(progressOverlay, View.GONE, 2);
            ((Livescores) i()).maybeLoadAd();

            // Every text field is reset to empty before parsing, so a key that is missing from
            // this response does not keep showing the value from the previous one.
            ballDefinition = requiredRate = currentRate = overSummary = partnership = lastWicketName = lastWicketScore = "";
            target = oversLeft = projectedScore = "";

            // The lists are cleared in place rather than replaced, because the adapters were built
            // around these same list instances in onCreateView.
            overEntries.clear();
            batsmanEntries.clear();
            bowlerEntries.clear();
            keystatEntries.clear();

            try {
                // the parser declares no JSONException; this keeps the catch clause below legal
                if (false) {
                    // This branch never runs. It exists only so the catch clause below has a
                    // JSONException that can be thrown, and removing it while keeping that catch
                    // would not compile.
                    throw (JSONException) null;
                }

                // Getting root JsonObject
                // root Json Object
                commentaryJson = new b_2(response);

                // getting array for commentaries
                commLines = commentaryJson.e("comm_lines");
                // An empty commentary list shows the placeholder but does not return. The key
                // stats, the team scores and the status below are still parsed from the same
                // response.
                if (commLines.f() == 0) {

                    noOverData.setVisibility(View.VISIBLE);

                } else {

                    noOverData.setVisibility(View.GONE);
                    keystat.setVisibility(View.VISIBLE);
                    news.setVisibility(View.VISIBLE);
                    liveballing.setVisibility(View.VISIBLE);
                    adsContainer.setVisibility(View.VISIBLE);
                    // The first response that has commentary always loads a banner. Later ones
                    // reload it only when a draw from 1 to 24 is divisible by 7, which matches 7,
                    // 14 and 21, so about 3 in 24 refreshes.
                    if (!bannerLoaded) {
                        loadBannerAd();
                        bannerLoaded = true;
                    } else {
                        // reload the banner only now and then
                        int n = 1 + new Random().nextInt(24);
                        if (n % 7 == 0) {
                            loadBannerAd();
                        }
                    }
                }

                if (commentaryJson.i("proj_scr")) {
                    projectedScore = commentaryJson.h("proj_scr");
                }
                if (commentaryJson.i("overs_left")) {
                    oversLeft = commentaryJson.h("overs_left");
                }
                if (commentaryJson.i("target")) {
                    target = commentaryJson.h("target");
                }
                if (commentaryJson.i("crr")) {
                    currentRate = "<font color='#FAFAFA'>CRR </font> &nbsp;" + commentaryJson.h("crr");
                }
                if (commentaryJson.i("rrr")) {
                    requiredRate = "<font color='#FAFAFA'>RR </font> &nbsp;" + commentaryJson.h("rrr") + "&nbsp;&nbsp;|&nbsp;&nbsp; ";
                }
                // When both keys are present this one is read second, so its value overwrites the
                // one set just above.
                if (commentaryJson.i("rr")) {
                    requiredRate = "<font color='#FAFAFA'>RR </font> &nbsp;" + commentaryJson.h("rr") + "  &nbsp;&nbsp;|&nbsp;&nbsp;  ";
                }
                if (commentaryJson.i("prtshp")) {
                    partnership = commentaryJson.h("prtshp");
                }
                // Both parts are needed together. If only one is present, both fields stay empty.
                if (commentaryJson.i("last_wkt_name") && commentaryJson.i("last_wkt_score")) {
                    lastWicketName = commentaryJson.h("last_wkt_name");
                    lastWicketScore = commentaryJson.h("last_wkt_score");
                }
                // The over summary is filled only when all five nested values are present.
                // Otherwise ballDefinition and overSummary stay empty.
                if (commentaryJson.i("over_summary")) {
                    if (commentaryJson.f("over_summary").i("wickets")) {
                        if (commentaryJson.f("over_summary").i("ball_def")) {
                            if (commentaryJson.f("over_summary").i("runs")) {
                                if (commentaryJson.f("over_summary").i("fours")) {
                                    if (commentaryJson.f("over_summary").i("sixes")) {
                                        ballDefinition = commentaryJson.f("over_summary").h("ball_def");
                                        overSummary = commentaryJson.f("over_summary").h("runs") + "-" + commentaryJson.f("over_summary").h("wickets")
                                                + "  [ 4's : " + commentaryJson.f("over_summary").h("fours")
                                                + " |  6's : " + commentaryJson.f("over_summary").h("sixes") + " ]";
                                    }
                                }
                            }
                        }
                    }
                }

                // check if any/all keystat data are available
                if (!commentaryJson.i("crr")
                        && !commentaryJson.i("target")
                        && !commentaryJson.i("prtshp")
                        && !commentaryJson.i("over_summary")) {
                    keystat.setVisibility(View.GONE);
                }

                // Exactly one key stats row is added on each response, even when every field in it
                // is empty.
                _Keystat = new InningsSummary(keystatType, currentRate, requiredRate, ballDefinition, overSummary, partnership, lastWicketName, lastWicketScore, oversLeft, target, projectedScore);
                keystatEntries.add(_Keystat);
                keystatAdapter.notifyDataSetChanged();

                // batting team score
                if (commentaryJson.i("bat_team") && (Livescores) l() != null) {

                    // The batting side is matched against team 1 first, then team 2. If neither id
                    // matches, no score text is updated.
                    if (((Livescores) i()).getTeam1Id().equals(commentaryJson.f("bat_team").h("id"))) {

                        // Only one or two innings are handled. Any other count leaves the team
                        // text as it was.
                        switch (commentaryJson.f("bat_team").e("innings").f()) {
                            case 1:
                                String battingScore = commentaryJson.f("bat_team").h("name")
                                        + "    " + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                        + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                        + " (" + commentaryJson.f("bat_team").e("innings").c(0).h("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id") + "</small></small></small>";
                                ((Livescores) i()).setTeam1Text(battingScore);
                                break;
                            case 2:
                                // With two innings, the one with the lower id is written first,
                                // and only the later innings shows its overs. For example, ids 1
                                // and 3 give "score/wkts INN1, score/wkts (overs) INN3".
                                if (commentaryJson.f("bat_team").e("innings").c(0).d("id") < commentaryJson.f("bat_team").e("innings").c(1).d("id")) {
                                    String team1Score = commentaryJson.f("bat_team").h("name") + "    "
                                            + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bat_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(1).h("wkts")
                                            + " (" + commentaryJson.f("bat_team").e("innings").c(1).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(1).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam1Text(team1Score);
                                } else {
                                    String team1Score = commentaryJson.f("bat_team").h("name") + "    "
                                            + commentaryJson.f("bat_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(1).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(1).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                            + " (" + commentaryJson.f("bat_team").e("innings").c(0).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam1Text(team1Score);
                                }
                                break;
                        }
                    } else if (((Livescores) i()).getTeam2Id().equals(commentaryJson.f("bat_team").h("id"))) {

                        switch (commentaryJson.f("bat_team").e("innings").f()) {
                            case 1:
                                String battingScore = commentaryJson.f("bat_team").h("name") + "    "
                                        + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                        + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                        + " (" + commentaryJson.f("bat_team").e("innings").c(0).h("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id") + "</small></small></small>";
                                ((Livescores) i()).setTeam2Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.f("bat_team").e("innings").c(0).d("id") < commentaryJson.f("bat_team").e("innings").c(1).d("id")) {
                                    String team2Score = commentaryJson.f("bat_team").h("name") + "    "
                                            + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bat_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(1).h("wkts")
                                            + " (" + commentaryJson.f("bat_team").e("innings").c(1).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(1).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam2Text(team2Score);
                                } else {
                                    String team2Score = commentaryJson.f("bat_team").h("name") + "    "
                                            + commentaryJson.f("bat_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(1).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(1).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bat_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bat_team").e("innings").c(0).h("wkts")
                                            + " (" + commentaryJson.f("bat_team").e("innings").c(0).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bat_team").e("innings").c(0).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam2Text(team2Score);
                                }
                                break;
                        }
                    }
                }

                // bowling team score
                if (commentaryJson.i("bow_team") && (Livescores) l() != null) {

                    if (((Livescores) i()).getTeam1Id().equals(commentaryJson.f("bow_team").h("id"))) {

                        switch (commentaryJson.f("bow_team").e("innings").f()) {
                            case 1:
                                String battingScore = commentaryJson.f("bow_team").h("name")
                                        + "    " + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                        + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                        + " (" + commentaryJson.f("bow_team").e("innings").c(0).h("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id") + "</small></small></small>";
                                ((Livescores) i()).setTeam1Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.f("bow_team").e("innings").c(0).d("id") < commentaryJson.f("bow_team").e("innings").c(1).d("id")) {
                                    String team1Score = commentaryJson.f("bow_team").h("name") + "    "
                                            + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bow_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(1).h("wkts")
                                            + " (" + commentaryJson.f("bow_team").e("innings").c(1).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(1).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam1Text(team1Score);
                                } else {
                                    String team1Score = commentaryJson.f("bow_team").h("name") + "    "
                                            + commentaryJson.f("bow_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(1).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(1).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                            + " (" + commentaryJson.f("bow_team").e("innings").c(0).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam1Text(team1Score);
                                }
                                break;
                        }
                    } else if (((Livescores) i()).getTeam2Id().equals(commentaryJson.f("bow_team").h("id"))) {

                        switch (commentaryJson.f("bow_team").e("innings").f()) {
                            case 1:
                                String battingScore = commentaryJson.f("bow_team").h("name") + "    "
                                        + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                        + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                        + " (" + commentaryJson.f("bow_team").e("innings").c(0).h("overs") + ")"
                                        + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id") + "</small></small></small>";
                                ((Livescores) i()).setTeam2Text(battingScore);
                                break;
                            case 2:
                                if (commentaryJson.f("bow_team").e("innings").c(0).d("id") < commentaryJson.f("bow_team").e("innings").c(1).d("id")) {
                                    String team2Score = commentaryJson.f("bow_team").h("name") + "    "
                                            + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bow_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(1).h("wkts")
                                            + " (" + commentaryJson.f("bow_team").e("innings").c(1).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(1).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam2Text(team2Score);
                                } else {
                                    String team2Score = commentaryJson.f("bow_team").h("name") + "    "
                                            + commentaryJson.f("bow_team").e("innings").c(1).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(1).h("wkts")
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(1).h("id")
                                            + "</small></small></small>, " + commentaryJson.f("bow_team").e("innings").c(0).h("score")
                                            + "/" + commentaryJson.f("bow_team").e("innings").c(0).h("wkts")
                                            + " (" + commentaryJson.f("bow_team").e("innings").c(0).h("overs") + ")"
                                            + "<small><small><small>INN" + commentaryJson.f("bow_team").e("innings").c(0).h("id") + "</small></small></small>";
                                    ((Livescores) i()).setTeam2Text(team2Score);
                                }
                                break;
                        }
                    }

                }

                // set status if any is received
                if ((Livescores) l() != null)
                    ((Livescores) Objects.requireNonNull(i())).setStatusText(commentaryJson.f("header").h("status"));

                // load batsman tuple data
                if (commentaryJson.i("batsman")) {
                    for (batsmanIndex = 0; batsmanIndex < commentaryJson.e("batsman").f(); batsmanIndex++) {
                        _BatsmanEntry = new BatsmanEntry(
                                commentaryJson.e("batsman").c(batsmanIndex).h("id"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("name"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("r"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("b"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("4s"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("6s"),
                                commentaryJson.e("batsman").c(batsmanIndex).h("strike"), "");
                        batsmanEntries.add(_BatsmanEntry);
                    }
                }

                // The header row is added only when there is at least one real entry, and it is
                // inserted at index 0 so it sits above them.
                if (batsmanEntries.size() != 0) {
                    _BatsmanEntry = new BatsmanEntry("pid", "Batsman", "R", "B", "4s", "6s", "", "SR");
                    batsmanEntries.add(0, _BatsmanEntry);
                }

                battingAdapter.notifyDataSetChanged();

                // load bowler tuple data
                if (commentaryJson.i("bowler")) {
                    for (bowlerIndex = 0; bowlerIndex < commentaryJson.e("bowler").f(); bowlerIndex++) {
                        _BowlerEntry = new BowlerEntry(
                                commentaryJson.e("bowler").c(bowlerIndex).h("id"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("name"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("r"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("o"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("m"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("w"),
                                commentaryJson.e("bowler").c(bowlerIndex).h("id"), "");
                        bowlerEntries.add(_BowlerEntry);
                    }
                }

                // Like the batsman table, the header goes in front and only when the list is not
                // empty.
                if (bowlerEntries.size() != 0) {
                    _BowlerEntry = new BowlerEntry("pid", "Bowler", "R", "O", "M", "W", "ID", "ECO");
                    bowlerEntries.add(0, _BowlerEntry);
                }

                ballingAdapter.notifyDataSetChanged();

                // load commentaries
                for (overIndex = 0; overIndex < commLines.f(); overIndex++) {
                    overJson = commLines.c(overIndex);

                    if (overJson.i("o_summary")) {
                        // The ball text is reset only when an over has a ball summary. An over
                        // without one reuses the text from the previous over in this loop.
                        overBallsText = "";
                        for (ballIndex = 0; ballIndex < overJson.e("o_summary").f(); ballIndex++) {
                            if (ballIndex == overJson.e("o_summary").f()) {
                                overBallsText += overJson.e("o_summary").a(ballIndex);
                            } else {
                                // Balls are joined with ",," as the separator.
                                overBallsText += (overJson.e("o_summary").a(ballIndex) + ",,");
                            }
                        }
                    }

                    // load over tuple
                    if (overJson.i("score") && overJson.i("wkts") && overJson.i("runs")) {
                        _OverEntry = new OverEntry(
                                overJson.h("timestamp"),
                                overJson.h("score"),
                                overJson.h("o_no"),
                                overJson.h("runs"),
                                overJson.h("wkts"),
                                overBallsText,
                                overJson.e("bowler").a(0).toString());
                        overEntries.add(_OverEntry);
                    }
                }

                overAdapter.notifyDataSetChanged();
                keystat.invalidate();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Errors are ignored once the fragment has paused, and the same applies to successful
            // responses.
            if (!visible || i().getApplicationContext() == null) {
                return;
            }
            animateVisibility(progressOverlay, View.GONE, 2);
            refreshLayout.setRefreshing(false);
        }) {
            @Override
            public Request.Priority getPriority() {
                return Request.Priority.IMMEDIATE;
            }
        };

        // Caching is turned off so that every reload fetches live data instead of an older copy
        // held by the disk cache.
        stringRequest.setShouldCache(false);
        // This tag is what teardown uses to cancel any request that is still in flight.
        stringRequest.setTag("mini_comm");
        // The queue is built by hand here rather than through a helper, so it has to be started
        // explicitly before any request can be dispatched.
        queue.start();

        overFab.setOnClickListener(view -> {
            scrollView.q(View.FOCUS_UP);
            scrollView.C(0, 0);
        });

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The button to jump back to the top appears only after the view has scrolled 1000 px
            // or more.
            if (scrollY < 1000) {
                overFab.hide();
            } else {
                overFab.show();
            }
        });

        return rootView;

    }

    @Override
    public void D() {
        super.D();

        // Teardown first cancels the in-flight request and any pending posts, so no callback
        // reaches views that are about to be nulled below.
        if (queue != null) queue.cancelAll("mini_comm");
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (periodicHandler != null) periodicHandler.removeCallbacksAndMessages(null);
        if (bannerAdContainer != null && bannerAdContainer.getParent() != null) {
            bannerAdContainer.removeAllViews();
            bannerAdContainer = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // Reset so that the next view creation loads a fresh banner on its first response.
        bannerLoaded = false;

        animateVisibility(progressOverlay, View.GONE, 10);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;
        animateVisibility(retryConnectionView, View.GONE, 10);
        retryConnectionView.removeCallbacks(null);
        retryConnectionView = null;
        scrollView.removeAllViews();

        rootView.removeCallbacks(null);

        pendingOvers.clear();
        overEntries.clear();
        bowlerEntries.clear();
        batsmanEntries.clear();
        keystatEntries.clear();

        refreshLayout.removeAllViews();

        overFab.hide();
        overFab = null;

        newsLayoutManager.C0();
        newsLayoutManager = null;
        ballingLayoutManager.C0();
        ballingLayoutManager = null;
        overLayoutManager.C0();
        overLayoutManager = null;
        keystatLayoutManager.C0();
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

    @Override
    public void onPause() {
        super.onPause();
        // Clearing visible makes the response handlers and every reload path return early until
        // the next onResume.
        visible = false;
        // Stops the 25-second reload loop while the fragment is paused.
        periodicHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        // if page is resumed get updated data
        if (resumed && AppState.matchState == 3)
            handler.postDelayed(this::reloadOnResume, 70);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The resumed flag follows the start and stop callbacks, not resume and pause. Together
        // with visible, it guards all the reload paths.
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    // checks for incoming active network
    public final boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) Objects.requireNonNull(i()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable && !Objects.requireNonNull(manager.getNetworkInfo(ConnectivityManager.TYPE_VPN)).isConnected();
    }

    // Animate visibility of views
    public final void animateVisibility(final View view, final int visibility, int duration) {
        // This shared field is overwritten on every call, so it holds whichever animation was
        // started most recently.
        fadingIn = visibility == View.VISIBLE;

        // if view is fading in set alpha to 0 so we can fade-in smoothly
        if (fadingIn) {
            view.setAlpha(0f);
        }

        // The view is made visible before the animation in both directions. A fade-out therefore
        // animates toward alpha 0, and the view is hidden only when the animation ends.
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

    public boolean openDarkMode(MenuItem item) {
        darkModeIntent = new Intent(i(), Darkmode.class);
        darkModeIntent.putExtra("match_id", g.getString("match_id"));
        darkModeIntent.putExtra("t1id", g.getString("t1id"));
        darkModeIntent.putExtra("t1name", g.getString("t1name"));
        darkModeIntent.putExtra("t2id", g.getString("t2id"));
        darkModeIntent.putExtra("t2name", g.getString("t2name"));
        startActivity(darkModeIntent);
        // Returning false leaves the click open for other handlers.
        return false;
    }

    public void refreshMatch() {
        queue.add(stringRequest);
        animateVisibility(progressOverlay, View.VISIBLE, 2);

        // The extra menu item is added only once, when the first item's title is not already that
        // text, and only when the match status is not preview, toss or delay.
        if (!AppState.optionsMenu.getItem(0).getTitle().equals("Drive Mode")) {
            if (!AppState.matchStatus.equals("preview"))
                if (!AppState.matchStatus.equals("toss"))
                    if (!AppState.matchStatus.equals("delay"))
                        AppState.optionsMenu.add("Drive Mode").setOnMenuItemClickListener(new OverflowMenuItemListener(this));
        }
    }

    public void reloadOnResume() {
        // The same guards as scheduleReload apply, so a delayed post that runs after pause or stop
        // does nothing.
        if (!visible || !resumed || AppState.matchState != 3) return;

        if (isNetworkAvailable()) {
            retryConnectionView.setVisibility(View.GONE);
            queue.add(stringRequest);
            animateVisibility(progressOverlay, View.VISIBLE, 2);
        } else {
            retryConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each run schedules the next one, so the loop goes on every 25 seconds while the guards hold.
     * A response also reschedules it, after first clearing any pending reload.
     */
    public void reloadPeriodically() {
        if (!visible || !resumed || AppState.matchState != 3 || l() == null) return;

        if (isNetworkAvailable()) {
            retryConnectionView.setVisibility(View.GONE);
            queue.add(stringRequest);
            scheduleReload();
            animateVisibility(progressOverlay, View.VISIBLE, 2);
        } else {
            retryConnectionView.setVisibility(View.VISIBLE);
        }
    }

    public final void scheduleReload() {
        if (!visible || !resumed || AppState.matchState != 3 || l() == null) return;
        // The interval is 25,000 ms, which is 25 seconds.
        periodicHandler.postDelayed(this::reloadPeriodically, 25_000);
    }

    public final void loadBannerAd() {
        bannerAd = new NativeBannerAd(i(), "YOUR_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from an older ad that has since been replaced or destroyed, so
                // only the newest request fills the container.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // The ads area is switched to wrap its content only once an ad has loaded.
                adsContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adsContainer.requestLayout();
                // Unregister last ad
                bannerAd.unregisterView();
                // Setup the Native banner Ad layout
                LayoutInflater inflater = LayoutInflater.from(i());
                adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, bannerAdContainer, false);
                bannerAdContainer.addView(adLayout);
                // Add the Ad choices icon
                RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(i(), bannerAd, bannerAdContainer);
                adChoicesContainer.removeAllViews();
                // The ad choices view is inserted at index 0 after the container has been cleared,
                // so there is only ever one of them.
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
                adLabel.setVisibility(View.GONE);
                // Register the Title and Call to Action to the native ad

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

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
        bannerAd.loadAd();
    }
}
