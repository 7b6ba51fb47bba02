/*
 * Stand-in for the Google Maps SDK's GoogleMap: instead of drawing a map it writes into its
 * text view the camera (centre and zoom) and one line per marker (title, snippet, position, pin).
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final TextView view;
    private LatLng center;
    private float zoom;
    private final StringBuilder markers = new StringBuilder();

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.latLng != null) {
            center = update.latLng;
        } else {
            zoom = update.zoom;
        }
        show();
    }

    public void addMarker(MarkerOptions options) {
        markers.append("\n").append(options.getTitle())
                .append(" | ").append(options.getSnippet())
                .append(" | ").append(options.getPosition())
                .append(" | ").append(view.getResources().getResourceEntryName(options.getIcon().getResourceId()));
        show();
    }

    private void show() {
        view.setText("camera " + center + " zoom " + zoom + markers);
    }
}
