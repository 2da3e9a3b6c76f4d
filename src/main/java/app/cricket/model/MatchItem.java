package app.cricket.model;

/**
 * One match of the home screen: its series, teams, scores (a second innings in team1Score2 and
 * team2Score2), state and status line.
 */
public class MatchItem {
    /**
     * There is no constructor: fields start null and are set one by one, as MainActivity.readMatch
     * does.
     */
    public String matchId, seriesId, title, matchDesc, venue, state, statusText;
    public String team1Id, team1Name, team1Short, team1Score, team1Score2;
    public String team2Id, team2Name, team2Short, team2Score, team2Score2;
}
