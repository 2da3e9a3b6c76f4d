package app.cricket.model;

/**
 * One fall of wicket: the batsman out, "score-wicket" and the over.
 */
public class FallOfWicketRow {
    public String playerId, score, over;

    public FallOfWicketRow(String playerId, String score, String over) {
        this.playerId = playerId;
        // score stays one "score-wicket" string and is not split into numbers here.
        this.score = score;
        this.over = over;
    }
}
