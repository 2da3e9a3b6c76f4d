/*
 * Holds one commentary line as plain strings, kept exactly as passed with no parsing or checks;
 * only over-break entries have meaningful over summary, team score and player fields.
 */
package app.cricket.model;

/**
 * One commentary line; an "over-break" type carries the over summary with the team score and the
 * players' ids and figures.
 */
public class CommentaryEntry {
    public String timestamp, over, text, type, runs, wickets, overSummary, overRuns, strikerId, nonStrikerId, bowlerId, strikerScore, nonStrikerScore, bowlerScore;

    /**
     * Arguments are positional in field order, so callers must keep each of the striker,
     * non-striker and bowler ids in step with its score string.
     */
    public CommentaryEntry(String timestamp, String over, String text, String type, String runs, String wickets, String overSummary, String overRuns, String strikerId, String nonStrikerId, String bowlerId, String strikerScore, String nonStrikerScore, String bowlerScore) {
        this.timestamp = timestamp;
        this.over = over;
        this.text = text;
        this.type = type;
        this.runs = runs;
        this.wickets = wickets;
        this.overSummary = overSummary;
        this.overRuns = overRuns;
        this.strikerId = strikerId;
        this.nonStrikerId = nonStrikerId;
        this.bowlerId = bowlerId;
        this.strikerScore = strikerScore;
        this.nonStrikerScore = nonStrikerScore;
        this.bowlerScore = bowlerScore;
    }
}
