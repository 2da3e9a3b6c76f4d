package app.cricket.model;

/**
 * One powerplay of an innings: its type, "from-to" overs and the runs made in it.
 */
public class PowerplayRow {
    public String name, over, score;

    public PowerplayRow(String name, String over, String score) {
        this.name = name;
        // over stays one "from-to" string such as "1-6" and is not split here.
        this.over = over;
        this.score = score;
    }
}
