package app.util;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Small view and text helpers shared by the screens.
 */
public final class HtmlHelper {
    /** Sets the view's visibility and returns its animator with the given duration. */
    public static ViewPropertyAnimator animate(View view, int visibility, long durationMs) {
        view.setVisibility(visibility);
        return view.animate().setDuration(durationMs);
    }
}
