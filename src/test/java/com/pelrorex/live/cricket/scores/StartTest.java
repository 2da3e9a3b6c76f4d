/*
 * Checks the splash timing and the home screen it opens: nothing is started at 1100 ms, and by
 * 1200 ms the main screen is started and the splash is finishing. The main screen then has its
 * banner ad, its ads container and a match list of three.
 */
package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeWithTheMatchesOfTheDay() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).create();
        // Idling 1100 ms and then 100 more brackets the splash delay between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(home.nativeBannerAd != null);
        assertEquals(home.findViewById(R.id.ads), home.adsContainer);
        // The sample data holds three matches, and the list and the adapter must agree on that
        // count.
        LiveMatchTest.list(home.matchList, R.id.match_list, 3);
        assertEquals(3, home.cardAdapter.getCount());
    }
}
