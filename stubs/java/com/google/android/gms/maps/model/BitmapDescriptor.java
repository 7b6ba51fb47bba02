/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: the drawable resource of a marker's pin.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
