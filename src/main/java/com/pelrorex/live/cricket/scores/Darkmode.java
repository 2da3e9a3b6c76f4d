/*
 * Shows one live cricket match. The activity reads team ids and names from its launch extras,
 * fetches a match JSON feed with Volley, and fills the team score lines, a status line, a rate
 * line, recent balls and two RecyclerViews of batsman and bowler rows. Fetches start from
 * onResume, swipe-to-refresh and the retry view, and each successful response schedules the next
 * fetch about 24.5 seconds later on adHandler. onStop and onDestroy cancel that timer chain. A
 * native banner ad loads on the first response and at random on later ones, and animateVisibility
 * fades the progress overlay and retry view around each fetch.
 */
package com.pelrorex.live.cricket.scores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.model.BatsmanEntry;
import app.cricket.model.BowlerEntry;
import app.cricket.scorecard.BatsmanListAdapter;
import app.cricket.scorecard.BowlerOverAdapter;
import lib.json.JsonObject;
import app.util.HtmlHelper;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;

public class Darkmode extends AppCompatActivity {
    /**
     * hasLoaded marks that the first response has already been handled, so the first-load ad
     * branch runs once per activity life. isStarted is true between onStart and onStop and gates
     * the timed refresh.
     */
    public boolean hasLoaded=false,isStarted=false;
    /**
     * mainHandler runs the short delayed fetches from resume, swipe and retry. adHandler carries
     * only the 24.5 second refresh timer, so clearing it stops polling without touching the other
     * posts.
     */
    public Handler mainHandler,adHandler;
    public TextView keyStatText,team1Text,team2Text,recentBallsText,matchStatusText,prevOversLabel,adLabelText;
    public ActionBar actionBar;
    public Cache cache;
    public Network network;
    public RequestQueue requestQueue;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager batLayoutManager,ballLayoutManager;
    public RecyclerView batRecycler,ballRecycler;
    public BatsmanListAdapter batAdapter;
    public BowlerOverAdapter ballAdapter;
    /**
     * Both lists are static, so they are shared by every instance of this activity. The adapters
     * are built over these same list objects, so they are cleared and refilled in place and never
     * replaced.
     */
    public static List<BatsmanEntry> batRows;
    public static List<BowlerEntry> bowlRows;
    public BatsmanEntry lastBatsman;
    public BowlerEntry lastBowler;
    public String matchUrl;
    public int bowlIndex, batIndex;
    public View progressOverlay, retryView;
    /**
     * Holds whether the latest animateVisibility call asked for VISIBLE, whatever view that call
     * was for.
     */
    public boolean overlayVisible;
    public StringRequest request;
    public JsonObject matchJson;
    public LinearLayout adLayout,adsContainer;
    /**
     * Set as soon as any ad load callback arrives, before the check that the ad is still the
     * current one.
     */
    public boolean adLoaded;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout adContainer;

    /**
     * Creates a new NativeBannerAd on each call and replaces the field, then starts loading it.
     * The views are filled only when the listener's onAdLoaded runs for that same object. Load
     * errors are ignored, so the ads container keeps whatever it showed before.
     */
    public final void loadNativeAd(){
        nativeBannerAd =new NativeBannerAd(getApplicationContext(),"YOUR_PLACEMENT_ID");
        NativeAdListener adListener=new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded=true;
                // A load started earlier can call back after a newer ad has replaced the field,
                // and this identity check drops such stale callbacks. The views are only bound for
                // the ad the field still holds.
                if(Darkmode.this.nativeBannerAd==null ||Darkmode.this.nativeBannerAd != ad){return;}
                // The container's height becomes WRAP_CONTENT so it grows to fit the inflated
                // layout, and requestLayout makes that new height take effect.
                adsContainer.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                adsContainer.requestLayout();
                NativeBannerAd _nativeAd = Darkmode.this.nativeBannerAd;
                // Clears any earlier registration of this ad's views before they are registered
                // again at the end of this method.
                _nativeAd.unregisterView();
                adContainer = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // Inflated with attachToRoot false and then added explicitly, in place of the
                // layout of the ad loaded before.
                adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
                adContainer.removeAllViews();
                adContainer.addView(adLayout);

                // The ad-choices view is rebuilt on each load, so its holder is emptied first and
                // the new view is put at index 0.
                RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), _nativeAd, adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(_nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(
                        _nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(_nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(_nativeAd.getAdSocialContext());
                sponsoredLabel.setText(_nativeAd.getSponsoredTranslation());
                // The app's own ad label is hidden once a real ad is bound.
                adLabelText.setVisibility(View.GONE);
                // Only the title and the call-to-action button respond to clicks. The icon is
                // passed separately as the media view.
                List<View> clickableViewsList = new ArrayList<>();
                clickableViewsList.add(nativeAdTitle);
                clickableViewsList.add(nativeAdCallToAction);

                _nativeAd.registerViewForInteraction(
                        adLayout, nativeAdIconView, clickableViewsList);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeBannerAd.setAdListener(adListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Checks once now and again when the timer fires, so a lost connection or a stop that happens
     * during the wait is caught. On a failed check it shows the retry view and schedules nothing
     * further. The timer runnable fetches, calls itself to chain the next 24.5 second timer, and
     * shows the overlay. The response handler clears adHandler before calling this again, so after
     * a response only one timer is pending.
     */
    public final void scheduleRefresh()
    {
        if(!isOnline() || getApplicationContext()==null||!isStarted){retryView.setVisibility(View.VISIBLE);return;}
        adHandler.postDelayed(()->{
            if(!isOnline() || getApplicationContext()==null||!isStarted){retryView.setVisibility(View.VISIBLE);return;}
            requestQueue.add(request);
            scheduleRefresh();
            animateVisibility(progressOverlay,View.VISIBLE);
            retryView.setVisibility(View.GONE);
        },24500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darkmode);
        // Initialises the ad SDK before any NativeBannerAd is created in loadNativeAd.
        AudienceNetworkAds.initialize(this);
        FirebaseAnalytics.getInstance(this);
        adLabelText =findViewById(R.id.user_ad_label);
        adsContainer=findViewById(R.id.ads);
        synchronized (Darkmode.this) {
            team1Text = findViewById(R.id.team1);
            team2Text = findViewById(R.id.team2);
            matchStatusText = findViewById(R.id.match_status);
            keyStatText = findViewById(R.id.keystat);
            // The team ids go into the TextView tags. The id extras are also read again in the
            // response handler to decide which TextView a batting or bowling team's score goes to.
            team1Text.setTag(getIntent().getExtras().getString("t1id"));
            team2Text.setTag(getIntent().getExtras().getString("t2id"));
            team1Text.setText(getIntent().getExtras().getString("t1name"));
            team2Text.setText(getIntent().getExtras().getString("t2name"));
        }
        team1Text.setText(Objects.requireNonNull(getIntent().getExtras()).getString("t1name"));
        team2Text.setText(Objects.requireNonNull(getIntent().getExtras()).getString("t2name"));

        // From API 27 the activity's own methods make it show over the lock screen and wake the
        // display. Older versions use the window flags below, which also dismiss the keyguard and
        // make the window fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        mainHandler = new Handler();
        adHandler=new Handler();
        actionBar=getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // The colour string is fully opaque black, used as the action bar background.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF000000")));

        progressOverlay = findViewById(R.id.progress_overlay);
        // The overlay and retry view are raised above their siblings so that, when shown, they
        // cover the score content.
        progressOverlay.bringToFront();
        // The feed address is built from the match_id extra, and this request is reused for every
        // fetch.
        matchUrl = "https://mapps.cricbuzz.com/cbzios/match/" + getIntent().getExtras().getString("match_id") + "/leanback.json";
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        animateVisibility(progressOverlay, View.VISIBLE);

        batRecycler = findViewById(R.id.bat);
        ballRecycler = findViewById(R.id.ball);
        recentBallsText = findViewById(R.id.rballs);
        prevOversLabel = findViewById(R.id.textView7);

        // Capacities of 3 and 2 are only starting sizes. The lists grow to however many rows the
        // feed sends, plus one header row each.
        batRows = new ArrayList<>(3);
        bowlRows = new ArrayList<>(2);

        network = new BasicNetwork(new HurlStack());
        // A 2 MiB disk cache in the app cache directory. The match request itself opts out of
        // caching below.
        cache = new DiskBasedCache(getApplicationContext().getCacheDir(), 2 * 1024 * 1024);
        // A queue built by hand like this does no work until start() is called, which happens once
        // the request is set up.
        requestQueue = new RequestQueue(cache, network);

        batLayoutManager = new LinearLayoutManager(getApplicationContext());
        ballLayoutManager = new LinearLayoutManager(getApplicationContext());
        batAdapter = new BatsmanListAdapter(R.layout.darkmode_bat_tuple, batRows);
        ballAdapter = new BowlerOverAdapter(R.layout.darkmode_ball_tuple, bowlRows);
        batRecycler.setLayoutManager(batLayoutManager);
        ballRecycler.setLayoutManager(ballLayoutManager);
        batRecycler.setAdapter(batAdapter);
        ballRecycler.setAdapter(ballAdapter);
        // Nested scrolling is turned off so the lists scroll with the surrounding layout and not
        // on their own.
        batRecycler.setNestedScrollingEnabled(false);
        ballRecycler.setNestedScrollingEnabled(false);

        refreshLayout = findViewById(R.id.backswipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, and the progress overlay shows the fetch
            // instead. When offline no fetch is made and only the retry view appears.
            refreshLayout.setRefreshing(false);
            if(!isOnline() ){retryView.setVisibility(View.VISIBLE); return;}
            mainHandler.postDelayed(() -> {
                animateVisibility(progressOverlay, View.VISIBLE);
                requestQueue.add(request);
                retryView.setVisibility(View.GONE);

            }, 40);
        });

        // On success the handler clears both row lists, decides about an ad, hides the overlay and
        // restarts the refresh timer before parsing. It then updates each part of the screen only
        // when its key is present in the feed.
        request = new StringRequest(Request.Method.GET, matchUrl, (responce) -> {
            // Guards against late responses by checking the application context before touching
            // the views.
            if(getApplicationContext()==null){return;}
            batRows.clear();
            bowlRows.clear();
            // The first response always shows an ad. After that, nextInt(25)+1 gives 1 to 25 and
            // only 8, 16 and 24 are divisible by 8, so each later response has a 3 in 25 chance of
            // loading a new ad.
            if(!hasLoaded){adsContainer.setVisibility(View.VISIBLE);loadNativeAd();hasLoaded=true;}
            else {
                if(((new Random().nextInt(25)+1)%8)==0)
                 { adsContainer.setVisibility(View.VISIBLE);loadNativeAd();}
            }
            animateVisibility(progressOverlay, View.GONE);
            // Drops any pending refresh timer before scheduling a fresh one, so a response from a
            // manual fetch does not leave two timers running.
            adHandler.removeCallbacksAndMessages(null);
            scheduleRefresh();
            try {
                matchJson = new JsonObject(responce);
                matchStatusText.setText(matchJson.getObject("header").getString("status"));
                // These checks run in order and each later match overwrites the text, so the last
                // one that applies wins. For example, a feed with crr, rrr, proj_scr and target
                // ends as CRR, RR and TAR, while one with crr and rrr only ends as CRR and RR.
                if(matchJson.has("crr")){
                    keyStatText.setText(Html.fromHtml("<b>CRR</b>" + "&nbsp;&nbsp;" + matchJson.getString("crr")));}
                if( matchJson.has("crr") && matchJson.has("rrr")){
                    keyStatText.setText(Html.fromHtml("<b>CRR</b>" + "&nbsp;&nbsp;" + matchJson.getString("crr") + "&nbsp;|&nbsp;" + "<b>RR</b>" + "&nbsp;&nbsp;" + matchJson.getString("rrr")));
                }
                if(matchJson.has("crr") && matchJson.has("proj_scr")){
                    keyStatText.setText(Html.fromHtml("<b>CRR</b>" + "&nbsp;&nbsp;" + matchJson.getString("crr") + "&nbsp;|&nbsp;" + "<b>PROJ SCR</b>" + "&nbsp;&nbsp;" + matchJson.getString("proj_scr")));
                }
                if(matchJson.has("crr") && matchJson.has("rrr") && matchJson.has("proj_scr")){
                    keyStatText.setText(Html.fromHtml("<b>CRR</b>" + "&nbsp;&nbsp;" + matchJson.getString("crr") + "&nbsp;|&nbsp;" + "<b>RR</b>" + "&nbsp;&nbsp;" + matchJson.getString("rrr")+ "&nbsp;|&nbsp;" + "<b>PROJ SCR</b>" + "&nbsp;&nbsp;" + matchJson.getString("proj_scr")));
                }
                if(matchJson.has("crr") && matchJson.has("rrr") && matchJson.has("target")) {
                    keyStatText.setText(Html.fromHtml("<b>CRR</b>" + "&nbsp;&nbsp;" + matchJson.get("crr") + "&nbsp;|&nbsp;" + "<b>RR</b>" + "&nbsp;&nbsp;" + matchJson.get("rrr") + "&nbsp;|&nbsp;" + "<b>TAR</b>" + "&nbsp;&nbsp;" + matchJson.get("target")));
                }
                // The team whose id equals the t1id extra goes to the first team line, and t2id
                // goes to the second. With one innings the line reads name, four spaces,
                // score/wkts (overs) and INN plus the innings id in small text, for example score
                // 150, wkts 3, overs 20.0 and id 1 give "150/3 (20.0)INN1". With two innings the
                // first is shown without overs, then a comma and the second with overs. Any other
                // innings count leaves the line unchanged.
                if(matchJson.has("bat_team")) {
                    if(getIntent().getExtras().getString("t1id").equals(matchJson.getObject("bat_team").getString("id"))){
                        switch (matchJson.getObject("bat_team").getArray("innings").length()){
                            case 1 : team1Text.setText(Html.fromHtml(matchJson.getObject("bat_team").getString("name")+ "    " + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")+ " (" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>"));
                                break;
                            case 2 : team1Text.setText(Html.fromHtml(matchJson.getObject("bat_team").getString("name")+ "    " + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")+ "<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + " (" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>"));
                                break;
                        }
                    }
                    else if(getIntent().getExtras().getString("t2id").equals(matchJson.getObject("bat_team").getString("id"))){
                        switch (matchJson.getObject("bat_team").getArray("innings").length()){
                            case 1 : team2Text.setText(Html.fromHtml(matchJson.getObject("bat_team").getString("name")+ "    " + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")+ " (" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>"));
                                break;
                            case 2 : team2Text.setText(Html.fromHtml(matchJson.getObject("bat_team").getString("name")+ "    " + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("wkts")+ "<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("score")+ "/" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("wkts") + " (" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bat_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>"));
                                break;
                        }
                    }
                }

                // Same layout as the batting team above. It runs second, so if both entries
                // carried the same id, this one's text would be the one shown.
                if(matchJson.has("bow_team")) {
                    if(getIntent().getExtras().getString("t1id").equals(matchJson.getObject("bow_team").getString("id"))){
                        switch (matchJson.getObject("bow_team").getArray("innings").length()){
                            case 1 : team1Text.setText(Html.fromHtml(matchJson.getObject("bow_team").getString("name")+ "    " + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")+ " (" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>"));
                                break;
                            case 2 : team1Text.setText(Html.fromHtml(matchJson.getObject("bow_team").getString("name")+ "    " + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")+ "<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + " (" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>"));
                                break;
                        }
                    }
                    else if(getIntent().getExtras().getString("t2id").equals(matchJson.getObject("bow_team").getString("id"))){
                        switch (matchJson.getObject("bow_team").getArray("innings").length()){
                            case 1 : team2Text.setText(Html.fromHtml(matchJson.getObject("bow_team").getString("name")+ "    " + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")+ " (" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>"));
                                break;
                            case 2 : team2Text.setText(Html.fromHtml(matchJson.getObject("bow_team").getString("name") + "    " + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("wkts")+ "<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(0).getString("id") + "</small></small></small>, " + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("score")+ "/" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("wkts") + " (" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("overs") + ")<small><small><small>INN" + matchJson.getObject("bow_team").getArray("innings").getObject(1).getString("id") + "</small></small></small>"));
                                break;
                        }
                    }
                }
                // Each batsman object gives id, name, r, b, 4s, 6s and strike in that order, plus
                // an empty last argument. Any key missing from an object throws JSONException and
                // ends this update.
                if(matchJson.has("batsman")) {
                    for (batIndex = 0; batIndex < matchJson.getArray("batsman").length(); batIndex++) {
                       lastBatsman= new BatsmanEntry(matchJson.getArray("batsman").getObject(batIndex).getString("id"), matchJson.getArray("batsman").getObject(batIndex).getString("name"), matchJson.getArray("batsman").getObject(batIndex).getString("r"), matchJson.getArray("batsman").getObject(batIndex).getString("b"), matchJson.getArray("batsman").getObject(batIndex).getString("4s"), matchJson.getArray("batsman").getObject(batIndex).getString("6s"), matchJson.getArray("batsman").getObject(batIndex).getString("strike"),"");
                        batRows.add(lastBatsman);
                    }
                }
                // Each bowler object gives id, name, r, o, m and w, then id again, plus an empty
                // last argument.
                if(matchJson.has("bowler")) {
                    for (bowlIndex = 0; bowlIndex < matchJson.getArray("bowler").length(); bowlIndex++) {
                       lastBowler= new BowlerEntry(matchJson.getArray("bowler").getObject(bowlIndex).getString("id"), matchJson.getArray("bowler").getObject(bowlIndex).getString("name"), matchJson.getArray("bowler").getObject(bowlIndex).getString("r"), matchJson.getArray("bowler").getObject(bowlIndex).getString("o"), matchJson.getArray("bowler").getObject(bowlIndex).getString("m"), matchJson.getArray("bowler").getObject(bowlIndex).getString("w"), matchJson.getArray("bowler").getObject(bowlIndex).getString("id"),"");
                        bowlRows.add(lastBowler);
                    }
                }
                if(matchJson.has("prev_overs")){
                    // The previous-overs label is only ever made visible here, and the text is the
                    // feed's string as it is.
                    prevOversLabel.setVisibility(View.VISIBLE);
                    recentBallsText.setText(matchJson.getString("prev_overs"));
                }

                //Header rows go first in each list

                if(batRows.size()!=0) {
                    // Header rows are added only when real rows exist, so an innings break with no
                    // players shows empty lists and not a lone header. The header's last argument
                    // holds SR or ECO, while data rows pass an empty string there.
                    lastBatsman = new BatsmanEntry("pid", "Batsman", "R", "B", "4s", "6s", "","SR");
                      batRows.add(0, lastBatsman);
                }
                if(bowlRows.size()!=0) {
                    lastBowler = new BowlerEntry("pid", "Bowler", "R", "O", "M", "W","ID","ECO");
                     bowlRows.add(0, lastBowler);
                    }
                // The adapters read the shared lists directly, so the lists must be fully rebuilt
                // before these calls.
                batAdapter.notifyDataSetChanged();
                ballAdapter.notifyDataSetChanged();

            }
            catch (JSONException e)
            {
                // A parse error or missing key skips the rest of the update, including the adapter
                // notifications, even though both lists were already cleared above. The refresh
                // timer was scheduled before parsing, so polling goes on.
                e.printStackTrace();
            }

        }, (error) -> {
            // On a network or HTTP error the overlay is hidden and the retry view shown. No timer
            // is scheduled here, so polling waits for a retry, a swipe or the next resume.
            if(getApplicationContext()==null) {
                return;
            }
            animateVisibility(progressOverlay, View.GONE);
            retryView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);

        }){
        @Override
        public Priority getPriority() {
            // HIGH priority puts this request ahead of lower-priority requests waiting in the same
            // queue.
            return Priority.HIGH;

        }
        };
        // The response is not cached, so each poll goes to the network and never shows an older
        // score from disk.
        request.setShouldCache(false);
        // The tag lets onDestroy cancel every in-flight copy of this request with one call.
        request.setTag("backlean");
        requestQueue.start();

        retryView.setOnClickListener(v ->
        {
            // Like the swipe handler, when offline this only shows the retry view again. Otherwise
            // it fetches after 40 ms and hides the retry view.
            if(!isOnline()){retryView.setVisibility(View.VISIBLE); return;}
            mainHandler.postDelayed(() -> {
                requestQueue.add(request);
                animateVisibility(progressOverlay, View.VISIBLE);
                retryView.setVisibility(View.GONE);
            }, 40);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flags and clears both handlers first so no delayed runnable or timer fires
        // against views that are about to be set to null.
        hasLoaded=false;
        isStarted=false;
        if(mainHandler!=null)
            mainHandler.removeCallbacksAndMessages(null);
        if(adHandler!=null)
            adHandler.removeCallbacksAndMessages(null);
        // Pending requests with the tag are cancelled before the queue is stopped, so their
        // listeners do not run after teardown.
        if(requestQueue!=null)
            requestQueue.cancelAll("backlean");
        if(requestQueue!=null)
            requestQueue.stop();

            //Ad Code
        if (adContainer != null && adContainer.getParent() != null) {
                adContainer.removeAllViews();
                adContainer = null;
            }
        // Destroying the ad releases the SDK's resources for it. The field is then set to null,
        // which also makes onAdLoaded's identity check reject any late callback.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        cache=null;
        network=null;
        request=null;
        requestQueue=null;
        // The lists are static, so they are emptied here rather than left holding this match's
        // rows for the next instance.
        bowlRows.clear();
        batRows.clear();
        refreshLayout.removeAllViews();
        batLayoutManager.removeAllViews();
        ballLayoutManager.removeAllViews();
        // The fade-out finishes through an animator listener that holds its own reference to the
        // view, so setting the field to null right after does not stop it.
        animateVisibility(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay =null;
        animateVisibility(retryView, View.GONE);
        retryView.removeCallbacks(null);
        retryView =null;
        team1Text=null;
        team2Text=null;
        matchStatusText=null;
        recentBallsText=null;

        batLayoutManager=null;
        ballLayoutManager=null;
        batAdapter=null;
        ballAdapter=null;

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts one fetch 25 ms later when online. Its response then restarts the
        // timed refresh, because onStart has already set isStarted.
        if(!isOnline()){retryView.setVisibility(View.VISIBLE);return;}
            mainHandler.postDelayed(() -> {
                if(getApplicationContext()==null) {
                    return;
                }
                requestQueue.add(request);
                animateVisibility(progressOverlay, View.VISIBLE);
                retryView.setVisibility(View.GONE);
            }, 25);
    }

    @Override
    public void onStart() {
        // isStarted is set before super.onStart(), so the flag is already true when onResume
        // schedules its fetch.
        isStarted=true;
        super.onStart();
    }

    @Override
      public void onStop() {
        isStarted=false;
        // Only the refresh timer is cleared. A fetch already queued can still finish, and its
        // response calls scheduleRefresh, which does nothing further while isStarted is false.
        adHandler.removeCallbacksAndMessages(null);
          super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity before the default up navigation runs.
        finish();
        return super.onSupportNavigateUp();
    }
    // Connected to a network and not going through a VPN
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {netInfo = cm.getActiveNetworkInfo();}
        // A true result needs an active network that is connected or connecting, and either no
        // VPN-type network info or one that is not connected. When the ConnectivityManager is
        // missing, netInfo stays null and the result is false.
        return netInfo != null && netInfo.isConnectedOrConnecting() && (cm.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }
    /**
     * Fades a view in or out. When showing, alpha is set to 0 first so it fades up to 1. When
     * hiding, it fades to 0 from its current alpha. The requested visibility is applied only when
     * the animation ends, so a GONE view still takes up space during the fade.
     */
    public final void animateVisibility(final View view, final int newVisibility) {
        overlayVisible = newVisibility == View.VISIBLE;
        if (overlayVisible) {
            view.setAlpha(0f);
        }
        // HtmlHelper.animate is given View.VISIBLE whatever the target, so the view is visible
        // while it fades. The listener then sets the final visibility.
        HtmlHelper.animate(view, View.VISIBLE, 10)
                .alpha(overlayVisible ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(newVisibility);
                    }
                });
    }
}
