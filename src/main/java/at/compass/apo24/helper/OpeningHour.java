package at.compass.apo24.helper;

import java.io.Serializable;

/**
 * One opening slot of a pharmacy. The day runs from 1 (Monday) to 7 (Sunday).
 */
public class OpeningHour implements Serializable {
    private int day;
    private int openHour;
    private int openMinute;
    private int closeHour;
    private int closeMinute;

    public int getDay() {
        return day;
    }

    public int getOpenHour() {
        return openHour;
    }

    public int getOpenMinute() {
        return openMinute;
    }

    public int getCloseHour() {
        return closeHour;
    }

    public int getCloseMinute() {
        return closeMinute;
    }
}
