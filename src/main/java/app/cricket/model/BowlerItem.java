package app.cricket.model;

/**
 * One bowler row of a scorecard innings.
 */
public class BowlerItem {
    /**
     * The order differs from BowlerEntry: here overs comes before maidens and runs, and no-balls
     * and wides are kept too.
     */
    public String playerId, overs, maidens, runs, wickets, noBalls, wides, economy;

    /** The last three values are always empty and are not kept. */
    public BowlerItem(String playerId, String overs, String maidens, String runs, String wickets, String noBalls, String wides, String economy, String unused1, String unused2, String unused3) {
        this.playerId = playerId;
        this.overs = overs;
        this.maidens = maidens;
        this.runs = runs;
        this.wickets = wickets;
        this.noBalls = noBalls;
        this.wides = wides;
        this.economy = economy;
    }
}
