/*
 * Stand-in for the Piwik Android SDK's PiwikApplication (the SDK is not served here): an
 * Application that makes the app's one Tracker from its site id and tracker URL.
 */
package org.piwik.sdk;

import android.app.Application;

public abstract class PiwikApplication extends Application {

    private Tracker tracker;

    public abstract Integer getSiteId();

    public abstract String getTrackerUrl();

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker(getTrackerUrl(), getSiteId());
        }
        return tracker;
    }
}
