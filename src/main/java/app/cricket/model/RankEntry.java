package app.cricket.model;

/**
 * One ranking row (a player or a team); a row whose rank is "Rank" holds the column captions.
 */
public class RankEntry {
    public String rank, id, name, detail, rating, points;

    public RankEntry(String rank, String id, String name, String detail, String rating, String points) {
        // A header row passes "Rank" as its rank, so test for that text before reading the row as
        // a player or team.
        this.rank = rank;
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.rating = rating;
        this.points = points;
    }
}
