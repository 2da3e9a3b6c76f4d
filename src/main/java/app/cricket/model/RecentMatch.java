package app.cricket.model;

/**
 * One series of a list, with a category line; a tap opens its series page.
 */
public class RecentMatch {
    public String seriesId, seriesName, category;

    /** The fourth value is not shown anywhere and is not kept. */
    public RecentMatch(String seriesId, String seriesName, String category, String unused) {
        // The ignored value comes last, so the three kept values keep their positions.
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.category = category;
    }
}
