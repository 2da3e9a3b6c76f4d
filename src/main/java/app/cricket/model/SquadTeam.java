package app.cricket.model;

/**
 * One team of a series with its captain; a tap opens that team's squad and matches.
 */
public class SquadTeam {
    public String teamId, teamName, captain, seriesId;

    public SquadTeam(String teamId, String teamName, String captain, String seriesId) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.captain = captain;
        // seriesId is kept with the team because its squad and matches are read for that series.
        this.seriesId = seriesId;
    }
}
