/*
 * Sets the analytics site id to 21 and the tracker endpoint used by every Piwik tracker the app
 * creates.
 */
package at.compass.apo24;

import org.piwik.sdk.PiwikApplication;

public class Application extends PiwikApplication {

    @Override
    public Integer getSiteId() {
        return 21;
    }

    @Override
    public String getTrackerUrl() {
        return "https://analytics.example/piwik.php";
    }

}
