/*
 * Renders the home screen the way the app starts. The splash is created, the main looper is idled
 * past its delay, and the main screen is built from the intent the splash started and waited on
 * until its match list has rows. The decor view is then drawn into a bitmap saved as PNG, and
 * printTexts walks the view tree to list the visible texts.
 */
package com.pelrorex.live.cricket.scores;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, against the sample data in stubs/data: the splash screen,
 * then the home screen it opens. Saves target/start.png and prints the texts on screen.
 * Run with the README's start command; it is left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
    @Test
    public void start() throws Exception {
        Device.serveSampleData();
        Device.setNetwork(false);
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).create().get();
        // 1150 ms lies past the splash delay, which the start test places between 1100 and 1200
        // ms, so the home intent is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
        Intent home = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // waitFor's result is not checked, so the screen is saved whether or not matches arrived.
        Device.waitFor(() -> main.matchList.getChildCount() > 0);

        View screen = main.getWindow().getDecorView();
        // setup has laid out the decor view, so its size is the window set by the qualifiers;
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png; texts on screen:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with its whole subtree, so only what
        // could be seen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and other TextView subclasses print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
