/*
 * Shows a match's live commentary screen: it downloads a commentary feed and a second feed for the
 * same match id, fills four lists (key stats, batsmen, bowlers and commentary lines), and pushes
 * team scores and the status line up to the hosting Livescores activity. onCreateView builds a
 * private Volley queue and three requests. Each commentary response rebuilds every list from
 * scratch, while the second feed's response (onResponse1) updates the prev_overs text and
 * schedules the next poll 25 seconds later through handler n. The flags resumecheck and isStarted,
 * kept by the lifecycle methods, gate the response handlers, polls and retries. onDestroyView
 * clears pending posts, cancels the tagged requests and releases the views.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.AppState;
import app.cricket.model.BatsmanEntry;
import app.cricket.model.BowlerEntry;
import app.cricket.model.CommentaryEntry;
import app.cricket.model.InningsSummary;
import app.cricket.scorecard.BatsmanAdapter;
import app.cricket.scorecard.BowlerAdapter;
import app.cricket.scorecard.InningsAdapter;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrorex.live.cricket.scores.Darkmode;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.PlayerInformation_main;
import com.pelrorex.live.cricket.scores.R;
import com.pelrorex.live.cricket.scores.adapters.Livescore_live_commentary_adpter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

import lib.json.JsonArray;
import lib.json.JsonObject;

    /**
     * The hosting activity must be a Livescores, because the commentary response casts
     * getActivity() to it for ads, team text and status text. The arguments bundle must carry
     * match_id, and openDarkModeActivity also reads t1id, t1name, t2id and t2name from it.
     */
    public class LiveCommentaryFragment extends Fragment {
        /**
         * All four lists sit on one scrolling page: newsRecycler shows batsmen,
         * liveBallingRecycler shows bowlers, commentaryRecycler shows the commentary rows in
         * newsList, and keyStatRecycler shows the single key-stat row.
         */
        public RecyclerView newsRecycler,keyStatRecycler,liveBallingRecycler,commentaryRecycler;
        /**
         * Scratch holders reused by the parse loops. Each iteration overwrites them before adding
         * them to a list, so afterwards they hold only the last entry built, or a header row.
         */
        public BatsmanEntry mBatsmanEntry;
        public BowlerEntry mBowlerEntry;

        /**
         * Loading overlay, shown and hidden only through animateView so that it fades rather than
         * jumping.
         */
        public View mProgressBar;
        public CardView  momCard,mosCard;
        public NestedScrollView scroll;
        /**
         * Each intent is rebuilt on every click or menu action, so it always carries the current
         * tag or argument values.
         */
        public Intent MOMintent,MOSintent,darkModeIntent;
        public  InningsAdapter InningsSummaryAdapter;
        public  BatsmanAdapter BatsmanEntryAdapter;
        public  BowlerAdapter BowlerEntryAdapter;
        public com.pelrorex.live.cricket.scores.adapters.Livescore_live_commentary_adpter livescore_live_commentary_adpter;
        public InningsSummary InningsSummaryItem;
        /**
         * Scratch holder for the commentary loop; it is overwritten for each comm_lines element
         * that matches a pattern.
         */
        public CommentaryEntry commentary;
        /**
         * Each instance of this fragment has its own lists. Each onCreateView replaces them, and
         * the adapters created there hold that new instance.
         */
        public List<BatsmanEntry> batsmanList;
        public List<BowlerEntry> bowlerList;
        /**
         * Holds the CommentaryEntry rows shown by commentaryRecycler, in the same order as
         * comm_lines in the latest response.
         */
        public List<CommentaryEntry>newsList;
        /**
         * After a commentary response reaches the key-stat step, this list holds exactly one row,
         * because it is cleared first and then one InningsSummary is added.
         */
        public List<InningsSummary> InningsSummaryList;
        /**
         * One layout manager per RecyclerView; onDestroyView empties each of them before the
         * recyclers are released.
         */
        public LinearLayoutManager newsLayoutManager,liveBallingLayoutManager,recycleLayoutManager,keyStatLayoutManager;
        public FloatingActionButton fab;
        public Network network;
        public Cache cache;
        /**
         * A queue private to this fragment. It is created in each onCreateView and stopped and
         * nulled in onDestroyView, so requests never outlive the view.
         */
        public RequestQueue queue;
        public TextView ballsTextview,new_ball,momName,mosName;
        public ImageView momImage,mosImage;
        /**
         * All three share the tag "commentry", which onDestroyView passes to cancelAll.
         * commentaryReq and SeriesReq run at HIGH priority and skip the cache.
         */
        public StringRequest commentaryReq,LeanBackReq,SeriesReq;
        /**
         * True from onResume until onPause. Every response handler checks it, so a response that
         * arrives while the fragment is paused is dropped without touching views or lists.
         */
        public boolean resumecheck = false;
        /**
         * True between onStart and onStop. Polls and retries require it, but the response handlers
         * check only resumecheck and attachment.
         */
        public boolean isStarted = false;
        /**
         * Overwritten by both response handlers. It holds whichever response was parsed most
         * recently, and is not read across calls.
         */
        public JsonObject jsonArticle;
        public JsonObject currentArticle;
        /**
         * Loop counters kept as fields: i walks the batsmen, j the bowlers and l the comm_lines
         * elements.
         */
        public int i,j,l;
        /**
         * h carries the short one-off delays (swipe refresh, retry button and onResume retry). n
         * carries only the 25-second poll, so onPause and onResponse1 can cancel polls without
         * touching the other posts.
         */
        public Handler h,n;
        public View myFragmentView;
        /**
         * Holds the comm_lines array of the latest commentary response; the loop at the end of
         * that handler walks it.
         */
        public JsonArray array;
        public View refresh;
        public SwipeRefreshLayout swipeRefreshLayout;
        /**
         * url1 and url2 are built from the match_id argument for the commentary and second feed.
         * url3 is a fixed page address used only by SeriesReq.
         */
        public String url1,url2,url3;
        /**
         * Overwritten on every animateView call, so it reflects only the direction of the most
         * recent call.
         */
        public boolean isShowing;
        /**
         * All of these are reset to "" at the start of each commentary response. A field missing
         * from a later response therefore shows blank instead of a stale value.
         */
        public String crrval,rrrval,runwicketval,last5val,mPartership,
                mLastWicket,mOversRemaining,mProjectedScore,mLastWicketScore,mTarget;
        /**
         * Passed as the first argument of every InningsSummary built in the commentary handler.
         */
        public String InningsSummaryType="KEYSTAT";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Only calls super. All setup lives in onCreateView, so it is redone whenever the view
            // is recreated.
            super.onCreate(savedInstanceState);

        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching to container; the fragment framework attaches the
            // returned view.
            myFragmentView = inflater.inflate(R.layout.fragment_livescore_match_commentary, container, false);
            // A fresh queue is built for each view, with a disk cache of 1024 * 1024 * 2 =
            // 2,097,152 bytes in the app cache directory and an HttpURLConnection-based network.
            // Nothing is sent until queue.start() near the end of this method.
            network = new BasicNetwork(new HurlStack());
            cache = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 1024 * 1024 * 2); // 2mb cap
            queue = new RequestQueue(cache, network);
            // Both handlers are created on the main thread here, so their posted runnables run on
            // the UI thread and may touch views.
            n= new Handler();
            h= new Handler();


            // getArguments() must be non-null here, since both feed addresses embed its match_id
            // value.
            url1="https://mapps.cricbuzz.com/cbzios/match/"+getArguments().getString("match_id")+"/commentary.json";
            url2="https://mapps.cricbuzz.com/cbzios/match/"+getArguments().getString("match_id")+"/leanback.json";
            url3="https://m.cricbuzz.com/cricket-series";
            ballsTextview= (TextView) myFragmentView.findViewById(R.id.rballs);
            new_ball=(TextView) myFragmentView.findViewById(R.id.recent_ball_label);
            momName=(TextView) myFragmentView.findViewById(R.id.valueman);
            momImage=(ImageView) myFragmentView.findViewById(R.id.profile);
            mosName=(TextView) myFragmentView.findViewById(R.id.seriesvalueman);
            mosImage=(ImageView) myFragmentView.findViewById(R.id.seriesprofile);
            mProgressBar = myFragmentView.findViewById(R.id.progress_overlay);
            // Raised above the lists so the overlay covers them while it is visible.
            mProgressBar.bringToFront();
            // The overlay fades in while the first load runs.
            animateView(mProgressBar, View.VISIBLE);
            // A retry view shown when a refresh finds no connection. Clicking it retries only if a
            // connection is then available.
            refresh = myFragmentView.findViewById(R.id.progress_retry_connection);
            refresh.bringToFront();


            // The numbers are only initial capacities; the lists grow as the parse adds rows and
            // header entries.
            batsmanList = new ArrayList<>(2);
            bowlerList = new ArrayList<>(2);
            newsList = new ArrayList<>();
            InningsSummaryList= new ArrayList<>(3);
            //Cards
            momCard=(CardView) myFragmentView.findViewById(R.id.main_tuple);
            mosCard=(CardView) myFragmentView.findViewById(R.id.seies_main_tuple);

            //scroll
            scroll= (NestedScrollView) myFragmentView.findViewById(R.id.scroll);

            //FAB
            fab= (FloatingActionButton) myFragmentView.findViewById(R.id.floatingActionButton);






            //Adapters
            BatsmanEntryAdapter=new BatsmanAdapter(R.layout.livescore_livebatting_tuple,batsmanList);
            // The lists created above are handed to the adapters here. Afterwards they are only
            // cleared and refilled, followed by notifyDataSetChanged, and that is how each
            // adapter's rows change.
            BowlerEntryAdapter=new BowlerAdapter(R.layout.livescore_liveballing_tuple,bowlerList);
            livescore_live_commentary_adpter=new com.pelrorex.live.cricket.scores.adapters.Livescore_live_commentary_adpter(R.layout.livescore_commentary_main_tuple,newsList);
            InningsSummaryAdapter = new InningsAdapter(R.layout.livescore_keystat_tuple,InningsSummaryList);

            newsRecycler =(RecyclerView) myFragmentView.findViewById(R.id.news);
            liveBallingRecycler=(RecyclerView) myFragmentView.findViewById(R.id.liveballing);
            commentaryRecycler=(RecyclerView) myFragmentView.findViewById(R.id.recycle);
            keyStatRecycler=(RecyclerView) myFragmentView.findViewById(R.id.keystat);
            // Dividers are added only to the batsman and bowler lists.
            newsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            liveBallingRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));



            newsLayoutManager=new LinearLayoutManager(getActivity());
            liveBallingLayoutManager=new LinearLayoutManager(getActivity());
            recycleLayoutManager = new LinearLayoutManager(getActivity());
            keyStatLayoutManager=new LinearLayoutManager(getActivity());
            newsRecycler.setLayoutManager(newsLayoutManager);
            liveBallingRecycler.setLayoutManager(liveBallingLayoutManager);
            commentaryRecycler.setLayoutManager(recycleLayoutManager);
            keyStatRecycler.setLayoutManager(keyStatLayoutManager);
            // newsRecycler gets the batsman adapter and commentaryRecycler gets the commentary
            // adapter, matching the lists they were given.
            newsRecycler.setAdapter(BatsmanEntryAdapter);
            liveBallingRecycler.setAdapter(BowlerEntryAdapter);
            commentaryRecycler.setAdapter(livescore_live_commentary_adpter);
            keyStatRecycler.setAdapter(InningsSummaryAdapter);


            // Nested scrolling is turned off so the outer NestedScrollView scrolls all four lists
            // as one page. The FAB logic below reads that scroll's offset.
            newsRecycler.setNestedScrollingEnabled(false);
            liveBallingRecycler.setNestedScrollingEnabled(false);
            commentaryRecycler.setNestedScrollingEnabled(false);
            keyStatRecycler.setNestedScrollingEnabled(false);


            swipeRefreshLayout = (SwipeRefreshLayout) myFragmentView.findViewById(R.id.swipeToRefresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.black_overlay);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Refresh your data after it was swiped down
                swipeRefreshLayout.setRefreshing(false);

                // The swipe spinner is stopped at once, and the overlay shows progress instead.
                // When connected, addDriveModeMenuItem runs 90 ms later on h and queues both
                // feeds; otherwise the retry view appears.
                if (isOnMobileNetwork()) {
                    h.postDelayed(LiveCommentaryFragment.this::addDriveModeMenuItem, 90);
                } else {
                    refresh.setVisibility(View.VISIBLE);
                }
            });
            // The click acts only when connected; with no connection it does nothing and the retry
            // view stays visible. The 40 ms post on h shows the overlay and queues commentary
            // ahead of the second feed.
            refresh.setOnClickListener(v -> {
                if (isOnMobileNetwork()) {
                    refresh.setVisibility(View.GONE);

                    h.postDelayed(() -> {
                        animateView(mProgressBar, View.VISIBLE);
                        queue.add(commentaryReq);//load commentary first
                        queue.add(LeanBackReq);
                    }, 40);
                }
            });

            // The listeners above refer to these request fields, but they read them only when they
            // run, after this method has assigned them. Success goes to onResponse1. A timeout
            // re-adds the same request unless the fragment is detached, and any other error is
            // dropped without a retry.
            LeanBackReq = new StringRequest(Request.Method.GET, url2,
                    this::onResponse1,
                    error -> {
                        if (error instanceof TimeoutError) {
                            if (getContext() == null)
                                return;
                            queue.add(LeanBackReq);
                        }
                    });
            // Queued only after a commentary timeout. Its body is never read: a success requeues
            // both feeds when resumed and attached, and its own timeout requeues it. Repeated
            // timeouts therefore keep retrying through this request.
            SeriesReq = new StringRequest(Request.Method.GET, url3,
                    response -> {
                        if (resumecheck && getContext() != null) {
                            queue.add(LeanBackReq);
                            queue.add(commentaryReq);
                        }
                    },
                    error -> {
                        if (error instanceof TimeoutError) {
                            if (getContext() == null)
                                return;
                            queue.add(SeriesReq);
                        }
                    }) {
                // HIGH priority lets Volley dispatch this request ahead of normal-priority
                // requests waiting in the queue, such as LeanBackReq.
                @Override
                public Priority getPriority() {
                    return Priority.HIGH;
                }
            };
            // Marked as not cached and tagged, so onDestroyView's cancelAll removes it with the
            // other two requests.
            SeriesReq.setShouldCache(false);
            SeriesReq.setTag("commentry");

            commentaryReq = new StringRequest(Request.Method.GET, url1,
                    response -> {
                        try {
                            // A response that arrives while paused or detached is ignored
                            // entirely, leaving the previous lists on screen.
                            if (resumecheck && getContext() != null) {

                                // Every key-stat string and all four lists are reset before
                                // parsing, so each response rebuilds the screen instead of
                                // appending to it.
                                crrval = "";
                                rrrval = "";
                                runwicketval = "";
                                last5val = "";
                                mPartership = "";
                                mLastWicket = "";
                                mLastWicketScore ="";
                                mOversRemaining = "";
                                mProjectedScore = "";
                                mTarget="";
                                batsmanList.clear();
                                bowlerList.clear();
                                newsList.clear();
                                InningsSummaryList.clear();

                                ((Livescores) getActivity()).maybeLoadAd();

                                // If any read below throws JSONException, the catch only prints
                                // it. Everything after the failing read is skipped, the lists keep
                                // what was added so far, and the later notifyDataSetChanged calls
                                // in this handler do not run.
                                jsonArticle = new JsonObject(response);
                                // The header's state string is handed to AppState.updateState
                                // before any other field is read.
                                AppState.updateState((jsonArticle.getObject("header").getString("state")));

                                array = jsonArticle.getArray("comm_lines");


                                if (jsonArticle.has("proj_scr")) {
                                    mProjectedScore = jsonArticle.getString("proj_scr");
                                }
                                if (jsonArticle.has("overs_left")) {
                                    mOversRemaining = jsonArticle.getString("overs_left");
                                }

                                if (jsonArticle.has("target")) {
                                    mTarget= jsonArticle.getString("target");
                                }
                                // With crr "5.40", crrval becomes the font-tagged "CRR " label,
                                // then " &nbsp;", then "5.40". These values carry HTML markup, not
                                // plain text.
                                if (jsonArticle.has("crr")) {
                                    crrval = ("<font color='#FAFAFA'>CRR </font> &nbsp;" + jsonArticle.getString("crr"));
                                }
                                // rr is checked after rrr, so when both keys are present the rr
                                // value replaces the rrr one. The two forms differ only in the
                                // spacing around the trailing separator.
                                if (jsonArticle.has("rrr")) {
                                    rrrval = (("<font color='#FAFAFA'>RR </font> &nbsp;" + jsonArticle.getString("rrr")) + "&nbsp;&nbsp;|&nbsp;&nbsp; ");
                                }
                                if (jsonArticle.has("rr")) {
                                    rrrval = (("<font color='#FAFAFA'>RR </font> &nbsp;" + jsonArticle.getString("rr")) + "  &nbsp;&nbsp;|&nbsp;&nbsp;  ");
                                }
                                if (jsonArticle.has("prtshp")) {
                                    mPartership = jsonArticle.getString("prtshp");
                                }
                                // Both last-wicket fields are taken only when both keys exist. If
                                // either key is missing, both stay empty.
                                if (jsonArticle.has("last_wkt_name")&&jsonArticle.has("last_wkt_score")) {
                                    mLastWicket = jsonArticle.getString("last_wkt_name");
                                    mLastWicketScore = jsonArticle.getString("last_wkt_score");
                                }
                                // over_summary is used only when it has all five keys. Example:
                                // runs "34", wickets "1", fours "3" and sixes "1" give last5val
                                // "34-1  [ 4's : 3 |  6's : 1 ]", and runwicketval takes ball_def
                                // unchanged.
                                if (jsonArticle.has("over_summary")&&jsonArticle.getObject("over_summary").has("wickets")&&jsonArticle.getObject("over_summary").has("ball_def")&&jsonArticle.getObject("over_summary").has("runs")&&jsonArticle.getObject("over_summary").has("fours")&&jsonArticle.getObject("over_summary").has("sixes")){
                                    runwicketval = jsonArticle.getObject("over_summary").getString("ball_def");
                                    last5val = jsonArticle.getObject("over_summary").getString("runs") + "-" +
                                            jsonArticle.getObject("over_summary").getString("wickets") + "  [ 4's : " +
                                            jsonArticle.getObject("over_summary").getString("fours") + " |  6's : " +
                                            jsonArticle.getObject("over_summary").getString("sixes") + " ]";

                                }


                                // The row is hidden only when crr, target, prtshp and over_summary
                                // are all absent. The summary item is built and added in either
                                // case, so the list holds one row from this point on.
                                if (!jsonArticle.has("crr") && !jsonArticle.has("target") && !jsonArticle.has("prtshp")&& !jsonArticle.has("over_summary")) {

                                    keyStatRecycler.setVisibility(View.GONE);
                                }
                                else {
                                    keyStatRecycler.setVisibility(View.VISIBLE);
                                }
                                InningsSummaryItem = new InningsSummary(InningsSummaryType,crrval,rrrval,runwicketval,last5val,mPartership,mLastWicket,mLastWicketScore,mOversRemaining,mTarget,mProjectedScore);
                                InningsSummaryList.add(InningsSummaryItem);
                                // The overlay fades out here, once the key stats are set, before
                                // the rest of the response is parsed.
                                InningsSummaryAdapter.notifyDataSetChanged();
                                animateView(mProgressBar, View.GONE);

                                // The card is shown only when both mom and momNames exist, using
                                // element 0 of each. The id is kept as the name view's tag for the
                                // click handler. Nothing here hides the card again, so once shown
                                // it stays visible across later responses.
                                if (jsonArticle.getObject("header").has("mom") && jsonArticle.getObject("header").has("momNames")) {
                                    momCard.setVisibility(View.VISIBLE);

                                    (Glide.with(getContext()).load("https://i.cricketcb.com/stats/img/faceImages/" + jsonArticle.getObject("header").getArray("mom").get(0).toString() + ".jpg")
                                            .apply(RequestOptions.circleCropTransform())
                                            .placeholder(R.color.white))
                                            .into(momImage);
                                    momName.setText(String.valueOf(jsonArticle.getObject("header").getArray("momNames").get(0)));
                                    momName.setTag(String.valueOf(jsonArticle.getObject("header").getArray("mom").get(0)));
                                }

                                // This listener is set on every response, whether or not the card
                                // was filled. It reads the player id from momName's tag only when
                                // the card is clicked.
                                momCard.setOnClickListener(view -> {
                                    MOMintent = new Intent(getActivity(), PlayerInformation_main.class);
                                    MOMintent.putExtra("player_id", String.valueOf(momName.getTag()));
                                    startActivity(MOMintent);
                                });

                                // Same pattern for the series card, except that its click listener
                                // is set only inside this branch, so it exists only once mos data
                                // has arrived.
                                if (jsonArticle.getObject("header").has("mos") && jsonArticle.getObject("header").has("mosNames")) {
                                    mosCard.setVisibility(View.VISIBLE);

                                    (Glide.with(getContext())
                                            .load("https://i.cricketcb.com/stats/img/faceImages/" + jsonArticle.getObject("header").getArray("mos").get(0).toString() + ".jpg")
                                            .apply(RequestOptions.circleCropTransform())
                                            .placeholder(R.color.white))
                                            .into(mosImage);
                                    mosName.setText(jsonArticle.getObject("header").getArray("mosNames").get(0).toString());
                                    mosName.setTag(String.valueOf(jsonArticle.getObject("header").getArray("mos").get(0)));
                                    mosCard.setOnClickListener(view -> {

                                        MOSintent = new Intent(getActivity(), PlayerInformation_main.class);
                                        MOSintent.putExtra("player_id", String.valueOf(mosName.getTag()));
                                        startActivity(MOSintent);

                                    });
                                }
                                // The batting team's id is compared with the activity's team 1 id
                                // and then its team 2 id; a team matching neither leaves the
                                // header text unchanged. Only innings counts of 1 and 2 produce
                                // text, and any other count writes nothing.
                                if (jsonArticle.has("bat_team")) {
                                    if (getContext() != null) {
                                        if (((Livescores) getActivity()).getTeam1Id().equals(jsonArticle.getObject("bat_team").getString("id"))) {
                                            switch (jsonArticle.getObject("bat_team").getArray("innings").length()) {
                                                // One innings gives the name, then score/wkts, then
                                                // overs in parentheses, then a small INN tag with
                                                // the innings id.
                                                case 1:
                                                    ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");

                                                    break;
                                                case 2:
                                                    // Two innings are written in ascending id order, and
                                                    // only the later one shows overs. Example: ids 1 and
                                                    // 3 with 250/10 and 120/4 (30.2) give "250/10 INN1,
                                                    // 120/4 (30.2) INN3", ignoring the small-tag markup.
                                                    if (jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getInt("id") < jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getInt("id"))
                                                        ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>");
                                                    else
                                                        ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                            }
                                        } else if (((Livescores) getActivity()).getTeam2Id().equals(jsonArticle.getObject("bat_team").getString("id"))) {
                                            switch (jsonArticle.getObject("bat_team").getArray("innings").length()) {
                                                case 1:
                                                    ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                                case 2:
                                                    if (jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getInt("id") < jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getInt("id"))
                                                        ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>");
                                                    else
                                                        ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bat_team").getString("name") + "    " + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                            }
                                        }
                                    }
                                }

                                // The bowling team goes through the same matching. After both
                                // blocks, both header lines reflect this response, whichever side
                                // is batting.
                                if (jsonArticle.has("bow_team")) {
                                    if ((Livescores) getContext() != null) {
                                        if (((Livescores) getActivity()).getTeam1Id().equals(jsonArticle.getObject("bow_team").getString("id"))) {
                                            switch (jsonArticle.getObject("bow_team").getArray("innings").length()) {
                                                case 1:
                                                    ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");

                                                    break;
                                                case 2:
                                                    if (jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getInt("id") < jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getInt("id"))
                                                        ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>");
                                                    else
                                                        ((Livescores) getActivity()).setTeam1Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                            }
                                        } else if (((Livescores) getActivity()).getTeam2Id().equals(jsonArticle.getObject("bow_team").getString("id"))) {
                                            switch (jsonArticle.getObject("bow_team").getArray("innings").length()) {
                                                case 1:
                                                    ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                                case 2:
                                                    if (jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getInt("id") < jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getInt("id"))
                                                        ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>");
                                                    else
                                                        ((Livescores) getActivity()).setTeam2Text(jsonArticle.getObject("bow_team").getString("name") + "    " + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + "<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>, " + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("score") + "/" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("wkts") + " (" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + jsonArticle.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>");
                                                    break;
                                            }
                                        }
                                    }
                                }

                                // The status comes from header.status, which is read without a
                                // has() check, unlike the optional sections above.
                                if (getContext() != null)
                                    ((Livescores) getActivity()).setStatusText(jsonArticle.getObject("header").getString("status"));



                                // Each batsman object must carry id, name, r, b, 4s, 6s and
                                // strike. strike fills the seventh argument, and the eighth is
                                // left empty.
                                if (jsonArticle.has("batsman")) {

                                    for (i = 0; i < jsonArticle.getArray("batsman").length(); i++) {
                                        mBatsmanEntry = new BatsmanEntry(jsonArticle.getArray("batsman").getObject(i).getString("id"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("name"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("r"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("b"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("4s"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("6s"),
                                                jsonArticle.getArray("batsman").getObject(i).getString("strike"), "");

                                        batsmanList.add(mBatsmanEntry);

                                    }
                                }

                                // A header row is inserted at index 0 only when at least one
                                // batsman was added, so an empty list stays empty instead of
                                // showing a lone header. The header carries "SR" in the eighth
                                // argument.
                                if (batsmanList.size() != 0) {
                                    mBatsmanEntry = new BatsmanEntry("pid", "Batsman", "R", "B", "4s", "6s", "", "SR");//header
                                    batsmanList.add(0, mBatsmanEntry);
                                }
                                BatsmanEntryAdapter.notifyDataSetChanged();
                                // Bowler rows read id, name, r, o, m and w, and pass id again as
                                // the seventh argument.
                                if (jsonArticle.has("bowler")) {
                                    for (j = 0; j < jsonArticle.getArray("bowler").length(); j++) {

                                        mBowlerEntry = new BowlerEntry(jsonArticle.getArray("bowler").getObject(j).getString("id"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("name"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("r"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("o"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("m"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("w"),
                                                jsonArticle.getArray("bowler").getObject(j).getString("id"), "");

                                        bowlerList.add(mBowlerEntry);


                                    }
                                }
                                // The bowler header follows the same rule as the batsman header:
                                // it is added only when the list is non-empty, with "ECO" as its
                                // last argument.
                                if (bowlerList.size() != 0) {
                                    mBowlerEntry = new BowlerEntry("pid", "Bowler", "R", "O", "M", "W", "ID", "ECO");//header
                                    bowlerList.add(0, mBowlerEntry);
                                }

                                BowlerEntryAdapter.notifyDataSetChanged();

                                // The four key patterns below exclude one another: the first needs
                                // comm absent, the other three need it present; the second needs
                                // o_no absent, the last two need it; the third needs evt and the
                                // fourth needs it absent. Each element therefore adds at most one
                                // entry, and an element matching none is skipped.
                                for (l = 0; l < array.length(); l++) {
                                    currentArticle = array.getObject(l);


                                    // Over-summary rows have no comm text but do have every score
                                    // key. Besides the checked keys, the constructor also reads
                                    // wkts and the batsman and bowler fields directly. Example:
                                    // bat_s_runs "45" with bat_s_balls "30" gives "45 (30)", and
                                    // bowler 4, 0, 28, 2 gives "4-0-28-2".
                                    if ((!currentArticle.has("comm")) && (currentArticle.has("timestamp")) && (currentArticle.has("o_no")) && (currentArticle.has("i_id")) && (currentArticle.has("score")) && (currentArticle.has("evt")) && (currentArticle.has("o_summary")) && (currentArticle.has("runs")))
                                    {

                                        commentary = new CommentaryEntry(currentArticle.getString("timestamp"),
                                                currentArticle.getString("o_no"),
                                                "",
                                                currentArticle.getString("evt"),
                                                currentArticle.getString("score"),
                                                currentArticle.getString("wkts"),
                                                currentArticle.getString("o_summary"),
                                                currentArticle.getString("runs"),
                                                currentArticle.getString("bat_s_name"),
                                                currentArticle.getString("bat_ns_name"),
                                                currentArticle.getString("bowl_name"),
                                                currentArticle.getString("bat_s_runs")+" ("+currentArticle.getString("bat_s_balls")+")",
                                                currentArticle.getString("bat_ns_runs")+" ("+currentArticle.getString("bat_ns_balls")+")",
                                                currentArticle.getString("bowl_overs")+"-"+currentArticle.getString("bowl_maidens")+"-"+currentArticle.getString("bowl_runs")+"-"+currentArticle.getString("bowl_wickets")
                                        );

                                        newsList.add(commentary);
                                    }
                                    // Plain text with a timestamp and no ball data. Only timestamp
                                    // and comm are kept, and the other twelve arguments are empty.
                                    if ((currentArticle.has("comm")) && (currentArticle.has("timestamp")) && !(currentArticle.has("o_no")) && !(currentArticle.has("i_id")) && !(currentArticle.has("score")) && !(currentArticle.has("evt"))) {

                                        commentary = new CommentaryEntry(currentArticle.getString("timestamp"),
                                                "",
                                                currentArticle.getString("comm"),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "");
                                        newsList.add(commentary);
                                    }
                                    // A ball with an event: timestamp, o_no, comm and evt are kept
                                    // and the rest are empty. o_summary must be absent, otherwise
                                    // the element belongs to no pattern because comm is present.
                                    if ((currentArticle.has("comm")) && (currentArticle.has("timestamp")) && (currentArticle.has("o_no")) && (currentArticle.has("i_id")) && (currentArticle.has("score")) && (currentArticle.has("evt")) && !(currentArticle.has("o_summary"))) {

                                        commentary = new CommentaryEntry(currentArticle.getString("timestamp"),
                                                currentArticle.getString("o_no"),
                                                currentArticle.getString("comm"),
                                                currentArticle.getString("evt"),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                ""
                                        );
                                        newsList.add(commentary);
                                    }

                                    // A ball without an event: timestamp, o_no and comm are kept.
                                    // runs must also be absent for the element to match.
                                    if ((currentArticle.has("comm")) && (currentArticle.has("timestamp")) && (currentArticle.has("o_no")) && (currentArticle.has("i_id")) && (currentArticle.has("score")) && !(currentArticle.has("evt")) && !(currentArticle.has("o_summary")) && !(currentArticle.has("runs"))) {

                                        commentary = new CommentaryEntry(currentArticle.getString("timestamp"),
                                                currentArticle.getString("o_no"),
                                                currentArticle.getString("comm"),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "");
                                        newsList.add(commentary);
                                    }

                                }

                                // A single notify after the loop redraws all commentary rows at
                                // once.
                                livescore_live_commentary_adpter.notifyDataSetChanged();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // isResumed() is checked before anything else, then attachment. A commentary
                        // timeout falls back to SeriesReq rather than retrying the commentary
                        // request directly.
                        if (!isResumed() || getContext() == null)
                            return;
                        if (error instanceof TimeoutError) {
                            if (getContext() == null)
                                return;
                            queue.add(SeriesReq);
                        }
                        // Any error that passes the guard, timeout or not, hides the overlay and
                        // stops the swipe spinner, so a failed load does not leave them showing.
                        animateView(mProgressBar, View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                    }) {
                // Same HIGH priority as SeriesReq, ahead of the normal-priority LeanBackReq.
                @Override
                public Priority getPriority() {
                    return Priority.HIGH;
                }


            };
            // Not cached and tagged, so cancelAll in onDestroyView removes it.
            commentaryReq.setShouldCache(false);
            commentaryReq.setTag("commentry");

            // Commentary is added first and has HIGH priority, so it is dispatched ahead of
            // LeanBackReq. The first load begins only when start() launches the queue's
            // dispatchers.
            queue.add(commentaryReq);//load commentary first
            queue.add(LeanBackReq);
            LeanBackReq.setShouldCache(false);
            LeanBackReq.setTag("commentry");
            queue.start();

            // The FAB is hidden while the scroll offset is below 2100 px and shown at 2100 or
            // more. For example, scrollY 2099 hides it and scrollY 2100 shows it.
            scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY < 2100) {
                    fab.hide();
                } else {
                    fab.show();
                }
            });


            // Returns to the top: fullScroll moves focus up, and smoothScrollTo(0, 0) animates to
            // offset zero.
            fab.setOnClickListener(view -> {
                scroll.fullScroll(NestedScrollView.FOCUS_UP);
                scroll.smoothScrollTo(0, 0);
            });

            return myFragmentView;
        }
        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // Both handlers are cleared first, so no delayed refresh, retry or poll runs against
            // the views released below.
            if(h!=null)
                h.removeCallbacksAndMessages(null);

            if(n!=null)
                n.removeCallbacksAndMessages(null);
            // Only requests tagged "commentry" are cancelled here, the probe request among them.
            if(queue!=null)
                queue.cancelAll("commentry");
            // stop() halts the dispatchers. The queue is then nulled, and onCreateView builds a
            // new one if the view is created again.
            if(queue!=null)
                queue.stop();
            cache=null;
            network=null;
            queue=null;
            commentaryReq=null;
            darkModeIntent=null;
            // Glide's memory cache is cleared and the image views are emptied before the name
            // views are released.
            if(momImage.getContext()!=null) {
                Glide.get(getActivity()).clearMemory();
                momImage.setImageDrawable(null);
                momName=null;
            }


            if(mosImage.getContext()!=null) {
                Glide.get(getActivity()).clearMemory();
                mosImage.setImageDrawable(null);
                mosName=null;
            }
            // The overlay and the retry view are faded out before the fields are nulled. The
            // animation end listener keeps its own reference to each view.
            animateView(mProgressBar, View.GONE);
            mProgressBar.removeCallbacks(null);
            mProgressBar=null;
            animateView(refresh, View.GONE);
            refresh.removeCallbacks(null);
            refresh=null;
            swipeRefreshLayout=null;

            // Layout managers and recyclers are emptied before their fields are nulled.
            newsLayoutManager.removeAllViews();
            liveBallingLayoutManager.removeAllViews();
            recycleLayoutManager.removeAllViews();
            keyStatLayoutManager.removeAllViews();

            commentaryRecycler.removeAllViews();
            newsRecycler.removeAllViews();
            liveBallingRecycler.removeAllViews();
            keyStatRecycler.removeAllViews();

            myFragmentView.removeCallbacks(null);

            // The lists are cleared rather than nulled, so a view created again by this
            // instance starts empty.
            newsList.clear();
            bowlerList.clear();
            batsmanList.clear();
            InningsSummaryList.clear();

            // Removes the scroll's child, detaching the whole content tree inflated in
            // onCreateView.
            scroll.removeAllViews();

            fab=null;
            ballsTextview=null;
            new_ball=null;

            momCard=null;
            mosCard=null;

            commentaryRecycler=null;
            newsRecycler=null;
            liveBallingRecycler=null;
            keyStatRecycler=null;


            // The adapters are dropped, but the list objects survive, empty, with this instance.
            InningsSummaryAdapter=null;
            BatsmanEntryAdapter=null;
            BowlerEntryAdapter=null;
            livescore_live_commentary_adpter=null;
        }
        @Override
        public void onPause() {
            super.onPause();
            // Clearing resumecheck turns later responses into no-ops. Only the polls on n are
            // cancelled; posts already waiting on h are left in place.
            resumecheck=false;
            n.removeCallbacksAndMessages(null);

        }

        // polls the live data again every 25 seconds while the match is live
        public final void scheduleLeanbackRefresh() {
            // Polling happens only while resumed, started, attached and with AppState.currentPage
            // equal to 1. Each call posts one refresh 25,000 ms, or 25 s, later.
            if (resumecheck && isStarted && AppState.currentPage == 1 && getContext() != null)
                n.postDelayed(this::refreshLive, 25000);
        }
        @Override
        public void onResume() {
            super.onResume();
            // onStart runs before onResume, so isStarted is normally already true here. The retry
            // waits 90 ms on h and checks the flags again when it runs.
            resumecheck=true;

            if (resumecheck && isStarted && AppState.currentPage == 1) {
                h.postDelayed(this::retryIfConnected, 90);
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            // Set here and cleared in onStop. Polls and retries started while it is false return
            // without queueing anything.
            isStarted = true;
        }

        @Override
        public void onStop() {
            super.onStop();

            // Stopping blocks further polls and retries. Requests already queued still complete,
            // and their handlers check only resumecheck and attachment.
            isStarted = false;
        }


        // true when a network is connected and no VPN network is connected
        public final boolean isOnMobileNetwork() {
            // The fragment must be attached, because getActivity() supplies the system service
            // here.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, and the method returns false.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No VPN network info means no VPN is connected. The result is true for a connecting
            // network as well as a connected one.
            return (ni != null && ni.isConnectedOrConnecting() && (cm.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected()));
        }
        // fades the view in or out and applies the visibility when the animation ends
        public final void animateView(final View view,
                               final int visibility) {
            // Records this call's direction, which the alpha target below reads.
            isShowing = (visibility == View.VISIBLE);
            if (isShowing) {
                // A fade-in starts from full transparency; a fade-out starts from the view's
                // current alpha.
                view.setAlpha(0.0F);
            }
            // The view is made visible in both cases so the fade is drawn. The requested
            // visibility, such as GONE, is applied only when the animation ends.
            view.setVisibility(View.VISIBLE);
            // With a duration of 2 ms the change is nearly immediate. Each call sets a new
            // listener on the view's animator, replacing the previous call's listener.
            view.animate().setDuration(2)
                    .alpha(isShowing ? 1.0F : 0.0F)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(visibility);
                        }
                    });
        }
        public boolean openDarkModeActivity(MenuItem item) {

            // Copies five values from this fragment's arguments into the intent. A missing key
            // gives a null extra.
            darkModeIntent = new Intent(getActivity(), Darkmode.class);
            darkModeIntent.putExtra("match_id",getArguments().getString("match_id"));
            darkModeIntent.putExtra("t1id",getArguments().getString("t1id"));
            darkModeIntent.putExtra("t1name",getArguments().getString("t1name"));
            darkModeIntent.putExtra("t2id",getArguments().getString("t2id"));
            darkModeIntent.putExtra("t2name",getArguments().getString("t2name"));
            startActivity(darkModeIntent);

            // Returns false after starting the activity.
            return false;
        }
        public void addDriveModeMenuItem() {
            // Requeues both feeds and shows the overlay, whatever the match state or the menu
            // check below decides.
            queue.add(commentaryReq);//load commentary first
            queue.add(LeanBackReq);
            animateView(mProgressBar, View.VISIBLE);

            // The item is added only when the first menu item's title is not "Drive Mode" and
            // AppState.state is none of preview, toss or delay. AppState.menu must already hold at
            // least one item for getItem(0).
            if (!AppState.menu.getItem(0).getTitle().equals("Drive Mode")&&!AppState.state.equals("preview") && !AppState.state.equals("toss") && !AppState.state.equals("delay")) {

                    AppState.menu.add("Drive Mode").setOnMenuItemClickListener(new NavMenuItemListener(this));

            }
        }

        public void onResponse1(String response) {
            try {
                if (resumecheck && getContext() != null) {
                    // Pending polls on n are removed before one new poll is scheduled, so however
                    // many responses arrive, at most one poll waits at a time.
                    n.removeCallbacksAndMessages(null);
                    scheduleLeanbackRefresh();
                    jsonArticle = new JsonObject(response);
                    // When prev_overs is present, the label and text are shown with its value.
                    // When it is absent, nothing here changes their visibility or text.
                    if (jsonArticle.has("prev_overs")) {
                        new_ball.setVisibility(View.VISIBLE);
                        ballsTextview.setVisibility(View.VISIBLE);
                        ballsTextview.setText(jsonArticle.getString("prev_overs"));

                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void retryIfConnected() {
            // Unlike refreshLive, this method does not check getContext and does not schedule a
            // poll itself. Polling resumes through onResponse1 once the second feed answers.
            if (resumecheck && isStarted && AppState.currentPage == 1) {
                if (isOnMobileNetwork()) {
                    refresh.setVisibility(View.GONE);
                    queue.add(commentaryReq);//load commentary first
                    queue.add(LeanBackReq);
                    animateView(mProgressBar, View.VISIBLE);
                } else {
                    refresh.setVisibility(View.VISIBLE);
                }
            }
        }
        public void refreshLive() {
            // Run by n 25 s after scheduling. When connected, it requeues both feeds and schedules
            // the next poll itself, so polling continues even without a response; onResponse1
            // later replaces that pending poll. With no connection, it shows the retry view and
            // schedules nothing, ending the poll chain until a retry or resume.
            if (resumecheck && isStarted && AppState.currentPage == 1 && getContext() != null) {
                if (isOnMobileNetwork()) {
                    refresh.setVisibility(View.GONE);
                    queue.add(commentaryReq);//load commentary first
                    queue.add(LeanBackReq);

                    scheduleLeanbackRefresh();
                    animateView(mProgressBar, View.VISIBLE);
                } else {
                    refresh.setVisibility(View.VISIBLE);
                }
            }
        }
    }
