/*
 * Shows a series statistics table for one stat category. onCreate builds the list, a Volley queue
 * and one GET request whose path carries the intent's series_id and tuple_id, and onResume queues
 * that request after a short delay whenever the device is online. A successful response goes to
 * parseSeriesStats, which rebuilds the shared entries list as a column header row followed by a
 * sub-header and data rows for each of the T20, Odi and Test arrays, then tells the adapter.
 * Timeouts re-queue the same request, while other failures and parse errors swap the progress
 * overlay for a retry view whose tap queues the request again. fadeView drives every overlay
 * transition, and onDestroy cancels the tagged request and pending handler posts before releasing
 * the views.
 */
package com.pelrorex.live.cricket.scores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cricket.scorecard.PlayerHeaderAdapter;
import app.cricket.model.PlayerStatRow;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import lib.json.JsonObject;
import lib.json.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class Match_series_page_statsDetails_BB extends AppCompatActivity
{
    public RecyclerView recyclerView;
    /**
     * Static, so one list is shared by all instances of this activity; onCreate replaces it,
     * parseSeriesStats refills it in place, and onDestroy clears and then nulls it.
     */
    public static List<PlayerStatRow> entries;
    public PlayerStatRow currentRow;
    public  LinearLayoutManager layoutManager;
    /**
     * These hold the arrays from the last parse; t20Matches stays null until a response with a T20
     * key is parsed, and the empty-data check allows for that.
     */
    public JsonArray testMatches, t20Matches, odiMatches;
    public JsonObject seriesStats;
    /**
     * A single field serves as the loop counter for all three category loops in parseSeriesStats.
     */
    public int rowIndex;
    public   PlayerHeaderAdapter adapter;
    public ActionBar actionBar;
    public String url;
    public StringRequest request;
    public Network network;
    public Cache cache;
    public String[] headerColumns;
    public String[] feedHeaderColumns;
    public RequestQueue requestQueue;
    public SwipeRefreshLayout swipeRefresh;
    public Handler handler;
    /**
     * Every fadeView call overwrites this flag, whichever view it fades, so it reflects only the
     * most recent call.
     */
    public boolean overlayVisible;
    public View progressOverlay, noDataView, retryView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_match_series_page_stats_details__bb);
        // The launching intent must carry an extras bundle with tuple_name, series_id and
        // tuple_id, since getExtras() is dereferenced here and below without a check.
        setTitle(getIntent().getExtras().getString("tuple_name"));

        actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        handler = new Handler();
        getSupportActionBar().setElevation( 2.0f );

        network = new BasicNetwork( new HurlStack() );
        // The disk cache is 2 * 1024 * 1024 = 2,097,152 bytes in the app cache directory; a queue
        // built with its constructor does nothing until start() is called below.
        cache = new DiskBasedCache( getApplicationContext().getCacheDir(), 2 * 1024 * 1024 );
        requestQueue = new RequestQueue( cache, network );

        // The path ends in the series id and then the tuple id, so ids 123 and 7 give a path
        // ending in /123/7; a missing extra is appended as the text null.
        url = new StringBuilder("https://mapps.cricbuzz.com/cbzios/statistics/")
                .append(getIntent().getExtras().getString("series_id")).append("/")
                .append(getIntent().getExtras().getString("tuple_id")).toString();



        //SHOW PROGRESS LOADING VIEW
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        // fadeView sets alpha to 0 before making the overlay visible, so it fades in from
        // transparent over 10 ms.
        fadeView(progressOverlay, View.VISIBLE);

        noDataView = findViewById(R.id.no_over_data);
        noDataView.bringToFront();

        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();

        entries = new ArrayList<PlayerStatRow>();
        recyclerView = findViewById(R.id.stats_details_data);
        adapter = new  PlayerHeaderAdapter(R.layout.match_series_page_statsdetails_tuple, entries);

        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter( adapter );
        recyclerView.setNestedScrollingEnabled(false);


        // FETCH STAT CONTENT
        request = new StringRequest( Request.Method.GET, url,
                this::parseSeriesStats, error -> {
            // A timeout re-queues the request with no retry limit and leaves the progress overlay
            // showing, whereas any other error ends the wait and shows the retry view.
            if (error instanceof TimeoutError) {
                if (requestQueue != null && getApplicationContext() != null) {
                    requestQueue.add( request );
                }
            }
            else if (retryView != null) {
                fadeView(progressOverlay, View.GONE);
                retryView.setVisibility(View.VISIBLE);
            }
        })
        {
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        // start() launches the queue's dispatcher threads; requests added before it wait in the
        // queue.
        requestQueue.start();
        // With caching off, every fetch goes to the network and the disk cache keeps no copy of
        // this response.
        request.setShouldCache(false);
        // onDestroy uses this tag to cancel the request with cancelAll.
        request.setTag("StatDetailsBB");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh( ) {
                // A pull only clears the spinner straight away; loading happens through onResume
                // and the retry view.
                swipeRefresh.setRefreshing(false);
            }
        });

        retryView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An offline tap changes nothing, so the retry view stays visible.
                if (checkConnectivity(Match_series_page_statsDetails_BB.this ))
                {
                    retryView.setVisibility(View.GONE);
                    fadeView(progressOverlay, View.VISIBLE);
                    requestQueue.add( request );
                }
            }
        });



    }

    public static boolean checkConnectivity(Match_series_page_statsDetails_BB activity)
    {
        return activity.isConnectedToNetwork();
    }

    @Override
    public void onDestroy( )
    {
        // The handler posts from onResume dereference requestQueue and retryView, so they are
        // removed before those fields are nulled below.
        super.onDestroy();

        //CANCEL HANDLERS AND RUNNABLES
        if (handler != null) handler.removeCallbacksAndMessages( null );
        // CANCEL ALL NETWORK REQUESTS
        if (requestQueue != null && getApplicationContext() != null)
        {
            // Cancelling by tag before stop() means Volley delivers no late response or error to
            // parseSeriesStats or the error listener once the fields are cleared.
            requestQueue.cancelAll("StatDetailsBB");
            requestQueue.stop();
        }

        swipeRefresh.removeAllViews();

        // Clearing empties the shared list object itself, not only this field, before the field is
        // nulled further down.
        entries.clear();
        recyclerView.removeAllViews();
        url = "";

        fadeView(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        fadeView(noDataView, View.GONE);
        noDataView.removeCallbacks(null);
        noDataView = null;

        fadeView(retryView, View.GONE);
        retryView.removeCallbacks(null);
        retryView = null;

        cache = null;
        network = null;
        request = null;
        requestQueue = null;
        swipeRefresh = null;
        entries = null;
        adapter = null;
        url = null;
    }

    @Override
    public void onResume( )
    {
        super.onResume();
        // onCreate never queues the request, so this is what starts the first load; each later
        // resume queues it again and reloads the table.
        if (isConnectedToNetwork())
        {
            // The 60 ms post goes through the handler, so onDestroy can remove it if the screen
            // closes first.
            handler.postDelayed( () ->
            {
                requestQueue.add( request );
                retryView.setVisibility( View.GONE );
            }, 60 );
        }else{
            // The retry view was brought to front last in onCreate, so it sits above the progress
            // overlay, which stays visible.
            retryView.setVisibility( View.VISIBLE );
        }
    }


    @Override
    public boolean onSupportNavigateUp()
    {
        // finish() closes the screen before the default up-navigation handling runs.
        finish();
        return super.onSupportNavigateUp();
    }



    // CHECK FOR INTERNET ACCESS (A CONNECTED VPN COUNTS AS NO ACCESS)
    public final boolean isConnectedToNetwork()
    {
        // Returns true only when an active network is connected or connecting and the TYPE_VPN
        // network is absent or not connected; for example, Wi-Fi up with a VPN connected gives
        // false, and no active network gives false.
        final ConnectivityManager connection =
                (ConnectivityManager) getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = null;

        if (connection != null) activeNetworkInfo = connection.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() &&
                    (connection.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connection.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    // FADE IN OR OUT ANIMATION
    public final void fadeView(final View view, final int visibility )
    {
        overlayVisible = visibility == View.VISIBLE;
        if (overlayVisible) view.setAlpha( 0 );

        // The view is forced to VISIBLE so the alpha change can be seen, and the requested value,
        // such as GONE, is applied only in onAnimationEnd after the 10 ms run.
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(10)
                .alpha( overlayVisible ? 1 : 0 )
                .setListener( new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        view.setVisibility( visibility );
                    }
                });
    }



    /**
     * Expects a series-stats object holding comma-separated header and feedHeader strings plus
     * optional T20, Odi and Test arrays of row objects.
     */
    public void parseSeriesStats( String response )
    {
        try
        {
            if (getApplicationContext() != null)
            {
                // A parse failure is caught below; it hides the progress overlay and shows the retry
                // view, and the adapter is still notified with whatever entries held.
                seriesStats = new JsonObject( response );

                // HIDE PROGRESS LOADING VIEW
                fadeView(progressOverlay, View.GONE);

                // Clearing first means a reload replaces the previous rows instead of adding to
                // them.
                entries.clear();
                // Both comma lists must split into at least six names, because the header row
                // reads indices 0 to 5 and every data row reads feedHeaderColumns 0 to 5.
                headerColumns = seriesStats.getObject("series-stats").getString("header").split(",");
                feedHeaderColumns = seriesStats.getObject("series-stats").getString("feedHeader").split(",");

                //T20 CONTENT
                if (seriesStats.getObject("series-stats").has("T20"))
                {
                    t20Matches = seriesStats.getObject("series-stats").getArray("T20");

                    if (t20Matches.length() != 0)
                    {
                        // A category with rows gets one sub_header marker row whose third field
                        // carries the category label; an empty array gets no marker.
                        currentRow = new PlayerStatRow( "sub_header", "", "T20", "","","","", "");
                        entries.add( currentRow );
                    }

                    for (rowIndex = 0; rowIndex < t20Matches.length(); rowIndex++)
                    {
                        // Each data row takes the object's Id, a category tag and then six values
                        // looked up by the feed header names in order, so with feedHeader
                        // a,b,c,d,e,f the row holds the values of keys a to f.
                        currentRow = new PlayerStatRow( t20Matches.getObject(rowIndex).optString("Id") + "", "T20",
                                t20Matches.getObject(rowIndex).getString(feedHeaderColumns[0]),
                                t20Matches.getObject(rowIndex).optString(feedHeaderColumns[1])+ "",
                                t20Matches.getObject(rowIndex).optString(feedHeaderColumns[2])+ "",
                                t20Matches.getObject(rowIndex).optString(feedHeaderColumns[3])+ "",
                                t20Matches.getObject(rowIndex).optString(feedHeaderColumns[4])+ "",
                                t20Matches.getObject(rowIndex).optString(feedHeaderColumns[5])+ "");

                        entries.add( currentRow );
                    }
                }


                // A missing Odi key becomes an empty array, so the length checks below need no
                // null test.
                odiMatches = seriesStats.getObject("series-stats").has("Odi") ? seriesStats.getObject("series-stats").getArray("Odi") : new JsonArray("[]");
                if (odiMatches.length() != 0)
                {
                    currentRow = new PlayerStatRow( "sub_header", "", "ODI", "","","","", "");
                    entries.add( currentRow );
                }

                for (rowIndex = 0; rowIndex < odiMatches.length(); rowIndex++)
                {
                    currentRow = new PlayerStatRow( odiMatches.getObject(rowIndex).optString("Id") + "", "Test",
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[0])+ "" ,
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[1])+ "",
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[2])+ "",
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[3])+ "",
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[4])+ "",
                            odiMatches.getObject(rowIndex).optString(feedHeaderColumns[5])+ "");
                    entries.add( currentRow );
                }


                testMatches = seriesStats.getObject("series-stats").has("Test") ? seriesStats.getObject("series-stats").getArray("Test") : new JsonArray("[]");
                if (testMatches.length() != 0)
                {
                    currentRow = new PlayerStatRow( "sub_header", "", "Test", "","","","", "");
                    entries.add( currentRow );
                }

                for (rowIndex = 0; rowIndex < testMatches.length(); rowIndex++)
                {
                    currentRow = new PlayerStatRow( testMatches.getObject(rowIndex).optString("Id") + "", "ODI",
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[0])+ "" ,
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[1])+ "",
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[2])+ "",
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[3])+ "",
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[4])+ "",
                            testMatches.getObject(rowIndex).optString(feedHeaderColumns[5])+ "");
                    entries.add( currentRow );
                }

                // The no-data view is faded in only when all three categories are empty; in that
                // case entries stays empty, so no header row is added either.
                if (testMatches.length() == 0 && odiMatches.length() == 0
                        && (t20Matches == null || t20Matches.length() == 0))
                {
                    fadeView(noDataView, View.VISIBLE);
                }

                // The column header row is inserted last, at index 0, ahead of every sub-header;
                // for example, two T20 rows and one Test row give 3 + 2 = 5 entries, then 6 with
                // the header.
                if (entries.size() != 0)
                {
                    currentRow = new PlayerStatRow( "", "", headerColumns[0],
                            headerColumns[1],
                            headerColumns[2],
                            headerColumns[3],
                            headerColumns[4],
                            headerColumns[5]);
                    entries.add( 0, currentRow );
                }

            }
        }catch (JSONException e) { e.printStackTrace();
            fadeView(progressOverlay, View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }


}
