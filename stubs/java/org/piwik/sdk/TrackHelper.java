/*
 * Stand-in for the Piwik Android SDK's TrackHelper: builds a screen or event hit and hands it to
 * a Tracker.
 */
package org.piwik.sdk;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Hit screen(String path) {
        return new Hit("screen " + path);
    }

    public Hit event(String category, String action) {
        return new Hit("event " + category + " / " + action);
    }

    public static class Hit {
        private String hit;

        Hit(String hit) {
            this.hit = hit;
        }

        public Hit name(String name) {
            hit += " / " + name;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }
}
