/*
 * Loads the current matches and shows them in two views over one shared list. onCreate starts the
 * native banner ad, sets up the views and a private request queue, then calls loadMatches, which
 * shows progress and queues a GET request. On success the response's matches array goes to
 * showMatches; on failure the retry view appears and a tap calls loadMatches again. showMatches
 * turns each match into a MatchItem through readMatch and scores, fills the static lists of
 * MatchCardAdapter and gives that list to both the card pager and the vertical list. The options
 * menu opens player search, rankings, the point table of the card in view, the schedule and recent
 * series.
 */
package com.pelrorex.live.cricket.scores;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cricket.NativeBannerAdListener;
import app.cricket.model.MatchItem;
import app.cricket.scorecard.CardPagerListener;
import app.cricket.scorecard.MatchCardAdapter;
import app.cricket.scorecard.MatchListAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import lib.json.JsonArray;
import lib.json.JsonObject;

import org.json.JSONException;

/**
 * Home screen: the matches of the day as cards and as a list, the native banner ad slot and the
 * options menu that opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    // Filled in by NativeBannerAdListener once the banner has loaded.
    public NativeBannerAd nativeBannerAd;
    public LinearLayout adsContainer;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout contentLayout;
    public TextView userAdLabel;
    public ViewPager cardPager;
    public RecyclerView matchList;
    /**
     * Null until the first successful load; the point table item checks it before using the card
     * in view.
     */
    public MatchCardAdapter cardAdapter;
    public RequestQueue requestQueue;
    public View progressOverlay, retryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //FACEBOOK ADS
        AudienceNetworkAds.initialize(this);
        adsContainer = findViewById(R.id.ads);
        userAdLabel = findViewById(R.id.user_ad_label);
        nativeBannerAd = new NativeBannerAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        // The listener is handed this activity, which gives it the public ad view fields to work
        // with.
        nativeBannerAd.setAdListener(new NativeBannerAdListener(this));
        nativeBannerAd.loadAd();

        cardPager = findViewById(R.id.match_cards);
        matchList = findViewById(R.id.match_list);
        matchList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not take part in a parent's nested scrolling,
        // so scroll gestures are left to the enclosing layout.
        matchList.setNestedScrollingEnabled(false);
        progressOverlay = findViewById(R.id.progress_overlay);
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.setOnClickListener(view -> loadMatches());
        // A one megabyte disk cache backs the queue, though the home request turns caching off.
        requestQueue = new RequestQueue(new DiskBasedCache(getCacheDir(), 1024 * 1024), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        loadMatches();
    }

    public final void loadMatches() {
        retryView.setVisibility(View.GONE);
        progressOverlay.setVisibility(View.VISIBLE);
        // A fresh request is built on each call, so a retry never re-adds one that has already
        // finished.
        StringRequest request = new StringRequest(Request.Method.GET, "https://mapps.cricbuzz.com/cbzios/match/livematches",
                response -> {
                    progressOverlay.setVisibility(View.GONE);
                    try {
                        // A parse error is only printed; the overlay is already hidden and no
                        // retry view appears, so nothing new is shown.
                        showMatches(new JsonObject(response).getArray("matches"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    progressOverlay.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                });
        request.setShouldCache(false);
        // The tag lets onDestroy cancel a request still in flight.
        request.setTag("home");
        requestQueue.add(request);
    }

    /** Shows the matches as cards (each card keeps a slot in cardViews) and as a list. */
    public final void showMatches(JsonArray matches) throws JSONException {
        // The new adapter reads the static matches and cardViews lists filled below rather than
        // data of its own.
        cardAdapter = new MatchCardAdapter();
        for (int i = 0; i < matches.length(); i++) {
            MatchCardAdapter.matches.add(readMatch(matches.getObject(i)));
            // One null placeholder per match keeps cardViews as long as matches, so index i refers
            // to the same match in both lists.
            MatchCardAdapter.cardViews.add(null);
        }
        cardPager.setAdapter(cardAdapter);
        // Built for its effect on the pager and adapter; no reference to it is kept.
        new CardPagerListener(cardPager, cardAdapter);
        // The list gets the same matches list as the cards, so both views show the same items in
        // the same order.
        matchList.setAdapter(new MatchListAdapter(R.layout.main_horizontal_cardview, MatchCardAdapter.matches));
    }

    /** Reads a match with the keys of a series' match list, plus the series name as its title. */
    public static MatchItem readMatch(JsonObject match) throws JSONException {
        MatchItem item = new MatchItem();
        JsonObject header = match.getObject("header");
        item.matchId = match.getString("match_id");
        item.seriesId = match.getString("series_id");
        item.title = match.getString("series_name");
        item.matchDesc = header.getString("match_desc");
        item.state = header.getString("state");
        item.statusText = header.getString("status");
        item.venue = match.getObject("venue").getString("location");
        JsonObject team1 = match.getObject("team1"), team2 = match.getObject("team2");
        item.team1Id = team1.getString("id");
        item.team1Name = team1.getString("name");
        item.team1Short = team1.getString("s_name");
        item.team2Id = team2.getString("id");
        item.team2Name = team2.getString("name");
        item.team2Short = team2.getString("s_name");
        // Scores are found by team id because the feed files them under the batting and bowling
        // sides, not under team1 and team2.
        String[] scores1 = scores(match, item.team1Id), scores2 = scores(match, item.team2Id);
        item.team1Score = scores1[0];
        item.team1Score2 = scores1[1];
        item.team2Score = scores2[0];
        item.team2Score2 = scores2[1];
        return item;
    }

    /** A team's first and second innings scores from the batting or bowling side, "" when not played. */
    public static String[] scores(JsonObject match, String teamId) throws JSONException {
        // Starts as two empty strings, so a team with no innings, or with no side present, gets ""
        // for both scores.
        String[] scores = {"", ""};
        for (String side : new String[]{"bat_team", "bow_team"}) {
            // Both sides are checked and has() skips an absent one; for example, team id 2 on
            // bow_team with a score array of one entry "150/3" gives {"150/3", ""}.
            if (match.has(side) && match.getObject(side).getString("id").equals(teamId)) {
                JsonArray innings = match.getObject(side).getArray("score");
                // At most two innings are read; any further entry is left out.
                for (int i = 0; i < innings.length() && i < 2; i++) scores[i] = innings.getString(i);
            }
        }
        return scores;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Submitting a query opens player search with the text as p_name; typing alone does
        // nothing.
        SearchView searchView = (SearchView) menu.findItem(R.id.search_player).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, Search_cricket_player.class);
                intent.putExtra("p_name", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves each text change to the search view's default handling.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.icc_rankings) {
            startActivity(new Intent(this, Icc_ranking_main.class));
            return true;
        }
        // Runs only when at least one match is loaded, since it needs the series of the card in
        // view; otherwise the item falls through to super.
        if (item.getItemId() == R.id.point_table && cardAdapter != null && cardAdapter.getCount() > 0) {
            startActivity(new Intent(this, PointTable.class)
                    .putExtra("series_id", MatchCardAdapter.matches.get(cardPager.getCurrentItem()).seriesId));
            return true;
        }
        if (item.getItemId() == R.id.schedule) {
            startActivity(new Intent(this, Schedule_cricket_main.class));
            return true;
        }
        if (item.getItemId() == R.id.recent_series) {
            startActivity(new Intent(this, RecentmatchesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending home request is cancelled before the queue stops, so its listeners do not
        // run for a destroyed activity.
        requestQueue.cancelAll("home");
        requestQueue.stop();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            // Clearing the field after destroy means the destroyed ad cannot be reached through it
            // again.
            nativeBannerAd = null;
        }
    }
}
