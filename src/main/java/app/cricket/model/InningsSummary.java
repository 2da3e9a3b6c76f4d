package app.cricket.model;

/**
 * The key stats of the innings in play: run rates, last balls, partnership, last wicket, overs
 * left, target and projected score.
 */
public class InningsSummary {
    public String title, subtitle, detail, lastBallsCount, lastBalls, partnership, lastWicket, lastWicketDetail, oversLeft, target, projectedScore;

    /**
     * Eleven positional strings are stored as given. lastBallsCount goes with lastBalls, and
     * lastWicket with lastWicketDetail, so pass each pair in that order.
     */
    public InningsSummary(String title, String subtitle, String detail, String lastBallsCount, String lastBalls, String partnership, String lastWicket, String lastWicketDetail, String oversLeft, String target, String projectedScore) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.lastBallsCount = lastBallsCount;
        this.lastBalls = lastBalls;
        this.partnership = partnership;
        this.lastWicket = lastWicket;
        this.lastWicketDetail = lastWicketDetail;
        this.oversLeft = oversLeft;
        this.target = target;
        this.projectedScore = projectedScore;
    }
}
