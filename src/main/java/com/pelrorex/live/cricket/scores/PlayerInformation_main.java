/*
 * Shows one player's details in four tabs. onCreate builds a hand-made Volley queue, one GET
 * request for the intent's player_id, a banner ad and a ViewPager backed by four fragment
 * instances, and onResume queues the request when the device is online. The response string is
 * stored in AppState.playerData, and only then does the pager receive its adapter, so tab pages
 * are built after the data is stored. Timeouts re-queue the request, other errors and offline
 * resumes show the retry view, and a retry tap queues the request again. The selected tab position
 * goes to AppState.selectedTab, which onDestroy resets to -1 while also cancelling the tagged
 * request and pending handler posts.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cricket.series.PlayerBattingFragment;
import app.cricket.series.PlayerCarrierFragment;
import app.cricket.series.PlayerProfileFragment;
import app.cricket.series.PlayerStatsFragment;
import app.cricket.model.AppState;

import com.android.volley.Cache;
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class PlayerInformation_main extends AppCompatActivity
{

    public Network network;
    public Cache cache;
    public RequestQueue requestQueue;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public View progressOverlay, retryView;
    public Handler handler;
    public boolean overlayVisible;
    public String url;
    public StringRequest request;
    /**
     * These four pages are created once in onCreate and handed out by TabPagerAdapter.getItem for
     * positions 0 to 3.
     */
    public PlayerProfileFragment infoFragment;
    public PlayerStatsFragment battingFragment;
    public PlayerBattingFragment bowlingFragment;
    public PlayerCarrierFragment carrierFragment;
    public AdView adView;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_player_information );

        AudienceNetworkAds.initialize(this);
        // The banner is added to banner_container here, and onDestroy releases it with destroy().
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle("Player Info");

        network = new BasicNetwork( new HurlStack() );
        cache = new DiskBasedCache( getApplicationContext().getCacheDir(), 2 * 1024 * 1024 );
        requestQueue = new RequestQueue( cache, network );
        handler = new Handler();

        // The player_id extra is appended to the base path, so id 42 gives a path ending in
        // /player/42; getExtras() must not be null.
        url = new StringBuilder("https://mapps.cricbuzz.com/cbzios/stats/player/")
                .append(getIntent().getExtras().getString("player_id")).toString();

        // SHOW PROGRESS LOADING VIEW
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        retryView = findViewById(R.id.progress_retry_connection);
        retryView.bringToFront();
        // The retry view is brought to front after the overlay, so it draws above the overlay when
        // both are visible.
        fadeView(progressOverlay, View.VISIBLE);

        request = new StringRequest( Request.Method.GET, url,
                new Response.Listener()
                {
                    @Override
                    public void onResponse( Object object )
                    {
                        // The untyped listener receives the response as an Object; the cast
                        // matches the String that StringRequest delivers.
                        String response = (String)object;
                        if (getApplicationContext() != null)
                        {
                            // HIDE PROGRESS LOADING VIEW
                            fadeView(progressOverlay, View.GONE);
                            // The response is stored before setAdapter, so pages are created with
                            // AppState.playerData already set; every later successful load sets
                            // the adapter again.
                            AppState.playerData = response;
                            viewPager.setAdapter(pagerAdapter);
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse( VolleyError error )
            {
                // Only timeouts re-queue, with no limit on retries; other errors hide the overlay
                // and show the retry view.
                if (error instanceof TimeoutError)
                {
                    if (requestQueue != null && getApplicationContext() != null)
                    {
                        requestQueue.add( request );
                    }
                }
                else if (retryView != null)
                {
                    fadeView(progressOverlay, View.GONE);
                    retryView.setVisibility( View.VISIBLE );
                }
            }
        })
        {
            @Override
            public Priority getPriority()
            {
                return Priority.HIGH;
            }
        };
        // A queue built with its constructor stays idle until start(), which launches its
        // dispatcher threads.
        requestQueue.start();
        // onDestroy cancels by this tag, and with caching off every load goes to the network.
        request.setTag("profile");
        request.setShouldCache( false );

        infoFragment = new PlayerProfileFragment();
        battingFragment = new PlayerStatsFragment();
        bowlingFragment = new PlayerBattingFragment();
        carrierFragment = new PlayerCarrierFragment();
        tabLayout = findViewById( R.id.player_tab_layout );
        viewPager = findViewById( R.id.player_viewpager );
        pagerAdapter = new TabPagerAdapter( getSupportFragmentManager());
        // A limit of 4 with four pages keeps every page alive once built, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit( 4 );
        // setupWithViewPager builds the tabs from the pager's adapter, so the tabs fill in once a
        // successful response sets it.
        tabLayout.setupWithViewPager( viewPager );



        retryView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (checkConnectivity(PlayerInformation_main.this ))
                {
                    // The 80 ms post runs on the handler that onDestroy clears, so a tap just
                    // before the screen closes does not reach the nulled queue.
                    handler.postDelayed( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestQueue.add( request );
                            fadeView(progressOverlay, View.VISIBLE);
                            retryView.setVisibility( View.GONE );
                        }
                    }, 80 );
                }else{
                    // When offline, the tap leaves the retry view showing and queues nothing.
                    retryView.setVisibility( View.VISIBLE );
                }
            }
        });

        tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener()
        {
            // Each selection writes the position, 0 to 3, to the shared AppState.selectedTab.
            @Override public void onTabSelected(TabLayout.Tab tab) { AppState.selectedTab = tab.getPosition(); }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        } );


    }


    public static boolean checkConnectivity( PlayerInformation_main activity )
    {
        return activity.isConnectedToNetwork();
    }

    @Override
    public void onDestroy( )
    {
        super.onDestroy();
        // Resetting to -1, a value outside the 0 to 3 tab range, leaves no tab of this screen
        // recorded as selected.
        AppState.selectedTab = -1;

        //CANCEL HANDLERS AND RUNNABLES
        if (handler != null) handler.removeCallbacksAndMessages( null );
        // CANCEL ALL NETWORK REQUESTS
        if (requestQueue != null) requestQueue.cancelAll( "profile" );
        // Handler posts are removed first, since those runnables call requestQueue.add and the
        // queue is nulled below.
        if (requestQueue != null) requestQueue.stop();
        if (adView != null) adView.destroy();

        requestQueue = null;
        request = null;
        network = null;
        cache = null;
        viewPager.removeAllViews();
        tabLayout.removeAllTabs();
        tabLayout.removeAllViews();
        viewPager.removeAllViews();

        if (progressOverlay != null)
        {
            fadeView(progressOverlay, View.GONE);
            progressOverlay.removeCallbacks( null );
            progressOverlay = null;
        }

        if (retryView != null)
        {
            fadeView(retryView, View.GONE);
            retryView.removeCallbacks( null );
            retryView = null;
        }

    }

    @Override
    public void onResume( )
    {
        super.onResume();
        // onCreate never queues the request, so the first load starts here after 80 ms; every
        // resume reloads and, on success, sets the pager adapter again.
        if (isConnectedToNetwork() && getApplicationContext() != null)
        {
            handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    requestQueue.add( request );
                    fadeView(progressOverlay, View.VISIBLE);
                    retryView.setVisibility( View.GONE );
                }
            }, 80 );

        }else{
            retryView.setVisibility( View.VISIBLE );
        }
    }



    /**
     * Serves the four prebuilt fragments in a fixed order with matching tab titles; positions
     * outside 0 to 3 would give null or an empty title, but getCount of 4 keeps the pager from
     * asking for them.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter( FragmentManager fm )
        {
            super( fm, 1 );
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0: return infoFragment;
                case 1: return battingFragment;
                case 2: return bowlingFragment;
                case 3: return carrierFragment;
                default:return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0: return "INFO";
                case 1: return "BATTING";
                case 2: return "BOWLING";
                case 3: return "CARRIER";
                default:return "";
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return super.onSupportNavigateUp();
    }


    // CHECK FOR INTERNET ACCESS (A CONNECTED VPN COUNTS AS NO ACCESS)
    public final boolean isConnectedToNetwork()
    {
        // Returns true only for an active network that is connected or connecting while TYPE_VPN
        // is absent or not connected; for example, mobile data with a connected VPN gives false.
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
        // Every call overwrites this flag, for whichever view it fades, so it reflects only the
        // most recent call.
        overlayVisible = visibility == View.VISIBLE ? true : false;
        if (overlayVisible) view.setAlpha( 0 );

        // The view is made VISIBLE so the 10 ms alpha change shows, and the requested visibility
        // is applied when the animation ends.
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


}
