/*
 * Stand-in for the Piwik Android SDK's Tracker: it writes each hit to the log (tag "Piwik")
 * instead of sending it to the analytics server, which cannot be had here.
 */
package org.piwik.sdk;

import android.util.Log;

public class Tracker {

    private static final String TAG = "Piwik";
    private final String trackerUrl;
    private final int siteId;

    Tracker(String trackerUrl, int siteId) {
        this.trackerUrl = trackerUrl;
        this.siteId = siteId;
    }

    void track(String hit) {
        Log.i(TAG, "site " + siteId + " (" + trackerUrl + "): " + hit);
    }
}
