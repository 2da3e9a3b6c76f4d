package app.cricket.model;

import android.view.Menu;

import java.util.ArrayList;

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
    /** Tab in view on the series page (0 matches .. 4 point table); the page opens on STATS. */
    public static int currentTab = 2;
    /** Tab in view on the schedule (0 international .. 3 women). */
    public static int scheduleTab;
    /** Raw schedule document, written by Schedule_cricket_main for its four tabs. */
    public static String scheduleResponse = "";
    /** Page in view on the live match screen (0 info .. 4 innings highlights). */
    public static int currentPage;
    /** State of the match opened last ("preview", "inprogress", "complete", ...). */
    public static String state = "";
    /** The live match screen's options menu. */
    public static Menu menu;
    /** Player ids and names of the match opened last, in the same order. */
    public static ArrayList<String> playerIds = new ArrayList<>(), playerNames = new ArrayList<>();

    /**
     * Stores the text as given, with no check or case change; before any match is opened the value
     * is an empty string.
     */
    public static void updateState(String newState) {
        state = newState;
    }
}
