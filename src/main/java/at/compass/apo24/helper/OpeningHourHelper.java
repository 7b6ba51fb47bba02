package at.compass.apo24.helper;

public class OpeningHourHelper  {

    /**
     * Format 2-digit hour on 24h scale with opening and closing time
     * @param oh
     * @return Example: 18:00 - 20:15
     */
    public static String formatOpeningHours(OpeningHour oh) {
        // Each field is zero-padded to two digits, e.g. 8, 5, 17, 30 becomes "08:05 - 17:30".
        return String.format(
                "%02d:%02d - %02d:%02d",
                oh.getOpenHour(), oh.getOpenMinute(),
                oh.getCloseHour(), oh.getCloseMinute()
        );
    }
}
