package com.pelrorex.live.cricket.scores;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import feed.FeedServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;

/** The device as the tests and the start see it: the data service on this machine and a network. */
public final class Device {
    /**
     * One server for the whole run; serve replaces it only when another root is asked for.
     */
    private static FeedServer feed;
    private static File served;

    /** Serves the documents under root, unless they are served already. */
    public static void serve(File root) throws IOException {
        // The same root reuses the running server, so a setUp that serves sample data before every
        // test starts it once. On the first call served is null and never equals root.
        if (!root.equals(served)) {
            if (feed != null) {
                // Stops the old server before the next one starts, so only one answers.
                feed.stop();
            }
            feed = FeedServer.start(root);
            served = root;
        }
    }

    public static void serveSampleData() throws IOException {
        serve(new File("stubs/data"));
    }

    /** Writes a document under root at the path it has on mapps.cricbuzz.com. */
    public static void write(File root, String path, String document) throws IOException {
        // The first folder under root names the host, so a document sits on the same path the app
        // requests.
        File file = new File(root, "mapps.cricbuzz.com/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), document);
    }

    /** Serves no documents: the service answers every request with 404. */
    public static void serveNothing() throws IOException {
        // An empty folder: every path is missing.
        File root = new File("target/no-documents");
        root.mkdirs();
        serve(root);
    }

    /**
     * Wi-Fi connected; a VPN connected too when vpn is true (the screens then count as offline),
     * else no VPN network at all, as on a device that has none.
     */
    public static void setNetwork(boolean vpn) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the active network either way; only the VPN entry changes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Null removes the VPN entry rather than marking it disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, vpn ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The Volley dispatcher threads now running. */
    public static Set<Thread> dispatchers() {
        Set<Thread> running = new HashSet<>();
        // Volley's cache and network dispatchers are Thread subclasses, so they are found by type
        // among all live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) running.add(thread);
        }
        return running;
    }

    /** Opens the screen, closes it, and tells whether every dispatcher thread it started has stopped. */
    public static boolean closingStopsItsQueues(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        Set<Thread> before = dispatchers();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // The screen must start threads that were not running before; otherwise the check after
        // closing would pass without testing anything.
        assertTrue(waitFor(() -> !before.containsAll(dispatchers())));
        controller.pause().stop().destroy();
        // True once every dispatcher still running was already running before the screen opened.
        return waitFor(() -> before.containsAll(dispatchers()));
    }

    /** Waits until the screen has hidden its loading overlay and shows its retry view. */
    public static boolean showsRetry(View screen) throws InterruptedException {
        return waitFor(() -> screen.findViewById(R.id.progress_overlay).getVisibility() == View.GONE
                && screen.findViewById(R.id.progress_retry_connection).getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time and 10 ms real sleep: about 5 s real and 10 s
        // simulated before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more, so a condition met on the last round still counts.
        return condition.getAsBoolean();
    }
}
