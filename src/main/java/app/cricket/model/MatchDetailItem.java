package app.cricket.model;

/**
 * One title / information row; team rows also carry the team and series they open.
 */
public class MatchDetailItem {
    public String title, information, teamId, teamName, seriesId;

    /** The fifth value is not shown anywhere and is not kept. */
    public MatchDetailItem(String title, String information, String teamId, String teamName, String unused, String seriesId) {
        // Arguments are positional: the ignored fifth sits between teamName and seriesId, so
        // seriesId must be passed sixth.
        this.title = title;
        this.information = information;
        this.teamId = teamId;
        this.teamName = teamName;
        this.seriesId = seriesId;
    }
}
