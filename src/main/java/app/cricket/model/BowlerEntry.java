package app.cricket.model;

/**
 * One bowler row of the live tables.
 */
public class BowlerEntry {
    public String playerId, name, runs, overs, maidens, wickets, economy;

    /** The seventh value (the id again, or "ID" in the header) is not shown anywhere and is not kept. */
    public BowlerEntry(String playerId, String name, String runs, String overs, String maidens, String wickets, String unused, String economy) {
        // Arguments are positional: the ignored seventh sits between wickets and economy, so
        // economy must be passed eighth.
        this.playerId = playerId;
        this.name = name;
        this.runs = runs;
        this.overs = overs;
        this.maidens = maidens;
        this.wickets = wickets;
        this.economy = economy;
    }
}
