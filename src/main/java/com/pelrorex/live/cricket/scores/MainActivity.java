package com.pelrorex.live.cricket.scores;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.cricket.NativeBannerAdListener;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

/**
 * Home screen: the native banner ad slot and the options menu that opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    // Filled in by NativeBannerAdListener once the banner has loaded.
    public NativeBannerAd nativeBannerAd;
    public LinearLayout adsContainer;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout contentLayout;
    public TextView userAdLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //FACEBOOK ADS
        AudienceNetworkAds.initialize(this);
        adsContainer = findViewById(R.id.ads);
        userAdLabel = findViewById(R.id.user_ad_label);
        nativeBannerAd = new NativeBannerAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeBannerAdListener(this));
        nativeBannerAd.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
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
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
    }
}
