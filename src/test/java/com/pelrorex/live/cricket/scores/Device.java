package com.pelrorex.live.cricket.scores;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;

/** The device as the tests and the start see it: the data service on this machine and a network. */
public final class Device {
    private static FeedServer feed;
    private static File served;

    /** Serves the documents under root, unless they are served already. */
    public static void serve(File root) throws IOException {
        if (!root.equals(served)) {
            if (feed != null) {
                feed.stop();
            }
            feed = FeedServer.start(root);
            served = root;
        }
    }

    public static void serveSampleData() throws IOException {
        serve(new File("stubs/data"));
    }

    /** Wi-Fi connected; the VPN connected too when vpn is true (the screens then count as offline). */
    public static void setNetwork(boolean vpn) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                vpn ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_VPN, 0, vpn, vpn ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
