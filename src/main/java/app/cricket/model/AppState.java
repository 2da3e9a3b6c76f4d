package app.cricket.model;

/**
 * Values the screens hand to their fragments and to each other, shared for the whole process.
 */
public final class AppState {
    /** Raw player document, written by PlayerInformation_main for its four tabs. */
    public static String playerData = "";
    /** Tab in view on the player page; -1 once that page is gone. */
    public static int selectedTab;
    /** Raw rankings document, written by Icc_ranking_main for its four tabs. */
    public static String rankingsJson = "";
}
