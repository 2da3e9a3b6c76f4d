/*
 * Holds one match of a series list as plain values, with ids, names, scores and state as strings
 * and the start and end times as epoch seconds. The constructor copies each argument into its
 * field without checks.
 */
package app.cricket.model;

/**
 * One match of a series list; start and end times are epoch seconds.
 */
public class Match {
    public String matchId, seriesId, matchDesc, state, status, venue, team1Id, team1Name, team1FullName, team2Id, team2Name, team2FullName, batTeamScore, bowlTeamScore, batTeamId, bowlTeamId, matchFormat;
    /**
     * Kept as long because epoch seconds are stored as they are; multiplying by 1000 gives the
     * milliseconds that Java date APIs expect.
     */
    public long startTime, endTime;

    /**
     * Nineteen positional arguments in field order; since most are strings, two swapped values
     * still compile, so callers must keep the order exactly.
     */
    public Match(String matchId, String seriesId, String matchDesc, String state, String status, String venue, String team1Id, String team1Name, String team1FullName, String team2Id, String team2Name, String team2FullName, String batTeamScore, String bowlTeamScore, String batTeamId, String bowlTeamId, String matchFormat, long startTime, long endTime) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.matchDesc = matchDesc;
        this.state = state;
        this.status = status;
        this.venue = venue;
        this.team1Id = team1Id;
        this.team1Name = team1Name;
        this.team1FullName = team1FullName;
        this.team2Id = team2Id;
        this.team2Name = team2Name;
        this.team2FullName = team2FullName;
        this.batTeamScore = batTeamScore;
        this.bowlTeamScore = bowlTeamScore;
        this.batTeamId = batTeamId;
        this.bowlTeamId = bowlTeamId;
        this.matchFormat = matchFormat;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
