package app.cricket.model;

/**
 * One finished over: the team score after it, its runs and wickets, its balls and its bowler.
 */
public class OverEntry {
    public String id, score, overNumber, overRuns, wickets, balls, bowlerId;

    /**
     * score is the team total after this over, while overRuns counts only this over's runs; both
     * stay strings.
     */
    public OverEntry(String id, String score, String overNumber, String overRuns, String wickets, String balls, String bowlerId) {
        this.id = id;
        this.score = score;
        this.overNumber = overNumber;
        this.overRuns = overRuns;
        this.wickets = wickets;
        this.balls = balls;
        this.bowlerId = bowlerId;
    }
}
