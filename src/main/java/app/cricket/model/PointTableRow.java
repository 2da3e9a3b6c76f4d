package app.cricket.model;

/**
 * One row of a points table; teamId "-1" marks the column header and "-2" a group title.
 */
public class PointTableRow {
    public String teamId, teamName, matches, wins, losses, interrupted, points, netRunRate;

    public PointTableRow(String teamId, String teamName, String matches, String wins, String losses, String interrupted, String points, String netRunRate) {
        // The markers "-1" and "-2" are text like every other field, so compare teamId with
        // equals, not as a number.
        this.teamId = teamId;
        this.teamName = teamName;
        this.matches = matches;
        this.wins = wins;
        this.losses = losses;
        this.interrupted = interrupted;
        this.points = points;
        this.netRunRate = netRunRate;
    }
}
