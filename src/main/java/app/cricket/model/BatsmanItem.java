package app.cricket.model;

/**
 * One batsman row of a scorecard innings; status is the dismissal text.
 */
public class BatsmanItem {
    /**
     * Unlike BatsmanEntry, this row has no name field: the batsman is known only by playerId.
     */
    public String playerId, status, runs, balls, fours, sixes, strikeRate;

    /** The last three values are always empty and are not kept. */
    public BatsmanItem(String playerId, String status, String runs, String balls, String fours, String sixes, String strikeRate, String unused1, String unused2, String unused3) {
        // The three ignored values come last, so the seven kept ones take the first seven
        // positions.
        this.playerId = playerId;
        this.status = status;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.strikeRate = strikeRate;
    }
}
