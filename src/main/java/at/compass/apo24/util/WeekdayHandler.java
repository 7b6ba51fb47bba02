/*
 * Maps day numbers 1 to 7 to German weekday names; any other number throws
 * ArrayIndexOutOfBoundsException.
 */
package at.compass.apo24.util;

public class WeekdayHandler {
    private static final String[] WEEKDAYS = {
            "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"
    };

    /**
     * 1 = Montag ... 7 = Sonntag
     */
    public static String translateWeekday(int day) {
        return WEEKDAYS[day - 1];
    }
}
