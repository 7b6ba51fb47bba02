package at.compass.apo24.helper;

import android.location.Location;

public class DistanceCalculator {
    /**
     * Calculate distance between two points in km
     */
    public static float calculateInKilometers(Location start, Location end) {
        // distanceTo returns metres, e.g. 2500 m becomes 2.5 km.
        return start.distanceTo(end) / 1000;
    }
}
