package app.cricket.model;

/**
 * One highlighted ball: its over, commentary text, score and event type.
 */
public class BallEvent {
    public String inningsId, over, commentary, overScore, eventType;

    /**
     * All five values are kept as the strings passed in, with no parsing or null checks.
     */
    public BallEvent(String inningsId, String over, String commentary, String overScore, String eventType) {
        this.inningsId = inningsId;
        this.over = over;
        this.commentary = commentary;
        this.overScore = overScore;
        this.eventType = eventType;
    }
}
