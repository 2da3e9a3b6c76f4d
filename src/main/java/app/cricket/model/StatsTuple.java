package app.cricket.model;

/**
 * One statistic of a series: the id of its list ("bestBowling" or a filter id) and its title.
 */
public class StatsTuple {
    public String seriesId, tupleId, tupleName;

    public StatsTuple(String seriesId, String tupleId, String tupleName) {
        this.seriesId = seriesId;
        // tupleId is either "bestBowling" or a filter id, so test for that text first.
        this.tupleId = tupleId;
        this.tupleName = tupleName;
    }
}
