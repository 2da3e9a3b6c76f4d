package app.util;

import android.text.Html;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

/**
 * Small view and text helpers shared by the screens.
 */
public final class HtmlHelper {
    /** Sets the view's visibility and returns its animator with the given duration. */
    public static ViewPropertyAnimator animate(View view, int visibility, long durationMs) {
        // Visibility is set at once, before any animation runs; the caller only adds the animated
        // properties.
        view.setVisibility(visibility);
        return view.animate().setDuration(durationMs);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends both parts and shows the whole text as HTML. */
    public static void appendAndSetText(StringBuilder builder, String first, String second, TextView view) {
        // The builder is changed in place, so calling twice with the same builder repeats the
        // earlier text.
        view.setText(Html.fromHtml(builder.append(first).append(second).toString()));
    }

    /** Appends both parts and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        // This appends into the caller's builder, as appendAndSetText does.
        return builder.append(first).append(second).toString();
    }
}
