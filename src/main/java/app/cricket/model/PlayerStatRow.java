package app.cricket.model;

/**
 * One row of a statistics list: a player (or a header) and up to five columns.
 */
public class PlayerStatRow {
    public String id, name, firstColumn, secondColumn, thirdColumn, fourthColumn, fifthColumn;

    /** The second value (the format) is not shown anywhere and is not kept. */
    public PlayerStatRow(String id, String format, String name, String firstColumn, String secondColumn, String thirdColumn, String fourthColumn, String fifthColumn) {
        // The ignored format is the second argument, before name, so the first column is the
        // fourth argument.
        this.id = id;
        this.name = name;
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
        this.fourthColumn = fourthColumn;
        this.fifthColumn = fifthColumn;
    }
}
