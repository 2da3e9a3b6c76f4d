/*
 * Relays a menu item click to OverHighlightsFragment.openDarkMode and returns false, which leaves
 * the click unconsumed so the platform's normal menu item handling still runs.
 */
package app.cricket.series;

import android.view.MenuItem;

/**
 * Forwards menu item clicks to the host.
 */
public final class OverflowMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final OverHighlightsFragment host;

    public OverflowMenuItemListener(OverHighlightsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.host.openDarkMode(menuItem);
        return false;
    }
}
