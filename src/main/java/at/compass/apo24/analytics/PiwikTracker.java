/*
 * Wraps the Piwik tracker with the app's analytics calls. Screen views are recorded as paths under
 * /android/. User actions are sent as events in the android category, named after the pharmacy id
 * when a pharmacy is involved. Each call builds a fresh TrackHelper request and dispatches it
 * through the tracker taken from the application once, at construction.
 */
package at.compass.apo24.analytics;

import at.compass.apo24.helper.Pharmacy;
import at.compass.apo24.helper.State;

import org.piwik.sdk.PiwikApplication;
import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class PiwikTracker {

    public static final String EVENT_CATEGORY = "android";
    private PiwikApplication application;
    private Tracker tracker;

    public PiwikTracker(PiwikApplication application) {
        this.application = application;
        tracker = application.getTracker();
    }

    public void trackStatesView() {
        trackScreenView("bundeslaender");
    }

    public void trackStateView(State state) {
        trackScreenView("bundesland/" + state.getId());
    }

    public void trackPharmacyView(Pharmacy pharmacy) {
        trackScreenView("apotheke/" + pharmacy.getPharmacyId());
    }

    public void trackTryToFindNextCard() {
        TrackHelper
                .track()
                .event(EVENT_CATEGORY, "Apotheke per GPS finden")
                .with(tracker);
    }

    public void trackPharmacyCall(Pharmacy pharmacy) {
        trackPharmacyEvent(pharmacy, "Anruf");
    }

    public void trackPharmacyEmailRecommendation(Pharmacy pharmacy) {
        trackPharmacyEvent(pharmacy, "E-Mail Empfehlung");
    }

    /**
     * A state with id 9, for example, is recorded as the screen /android/bundesland/9.
     */
    private void trackScreenView(String screen) {
        TrackHelper
                .track()
                .screen("/android/" + screen)
                .with(tracker);
    }

    /**
     * A call on pharmacy 42 sends action Anruf with the name Apotheke - 42.
     */
    private void trackPharmacyEvent(Pharmacy pharmacy, String action) {
        TrackHelper
                .track()
                .event(EVENT_CATEGORY, action)
                .name("Apotheke - " + pharmacy.getPharmacyId())
                .with(tracker);
    }

}
