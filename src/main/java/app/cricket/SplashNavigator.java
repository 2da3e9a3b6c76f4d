/*
 * Runnable that moves from the splash screen to the main activity: it stores the intent on the
 * splash screen, starts it, then finishes the splash so back does not return to it.
 */
package app.cricket;

import android.content.Intent;

import com.pelrorex.live.cricket.scores.MainActivity;
import com.pelrorex.live.cricket.scores.Splashscreen;

public class SplashNavigator implements Runnable {
   public final Splashscreen splashscreen;

   public SplashNavigator(Splashscreen splashscreen) {
      this.splashscreen = splashscreen;
   }

   public void run() {
      Splashscreen screen = this.splashscreen;
      screen.intent = new Intent(screen, MainActivity.class);
      screen = this.splashscreen;
      screen.startActivity(screen.intent);
      this.splashscreen.finish();
   }
}
