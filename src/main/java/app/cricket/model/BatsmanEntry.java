package app.cricket.model;

/**
 * One batsman row of the live tables; onStrike holds the "strike" flag of the feed.
 */
public class BatsmanEntry {
    public String playerId, name, runs, balls, fours, sixes, onStrike, strikeRate;

    /**
     * Arguments follow field order; onStrike keeps the feed's flag text as it came, not a boolean,
     * so callers compare it as a string.
     */
    public BatsmanEntry(String playerId, String name, String runs, String balls, String fours, String sixes, String onStrike, String strikeRate) {
        this.playerId = playerId;
        this.name = name;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.onStrike = onStrike;
        this.strikeRate = strikeRate;
    }
}
