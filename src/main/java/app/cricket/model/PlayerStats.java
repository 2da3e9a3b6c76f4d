package app.cricket.model;

/**
 * One table row: a label and up to five values; rows with an empty label are headers.
 */
public class PlayerStats {
    public String label, value1, value2, value3, value4, value5;

    public PlayerStats(String label, String value1, String value2, String value3, String value4, String value5) {
        // An empty label marks a header, so a data row needs a non-empty label.
        this.label = label;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }
}
